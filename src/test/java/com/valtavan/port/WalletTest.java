package com.valtavan.port;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garvalix.customview.progress.KProgressListView;
import com.valtavan.port.activity.ChooseBankActivity;
import com.valtavan.port.activity.ChooseProvinceCityActivity;
import com.valtavan.port.activity.PortMainActivity;
import com.valtavan.port.activity.PortWithXPTWalletActivity;
import com.valtavan.port.activity.WithdrawMoneyActivity;
import com.valtavan.xinpantong.ui.activity.AddBankCardActivity;
import com.valtavan.xinpantong.ui.activity.CashoutActivity;
import com.valtavan.xinpantong.ui.activity.MyBankCardActivity;
import com.valtavan.xinpantong.ui.activity.SelectBankActivity;
import com.valtavan.xinpantong.ui.activity.SelectBankCardCity;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job "wallet": a bank card added shows in the card list; a cash-out of a typed amount lowers the
 * balance the server keeps, and one above the balance is refused. Nothing in the app opens the
 * wallet screen (PortWithXPTWalletActivity), so the tests start there after the login.
 */
public class WalletTest extends PortScreens {

    /** The balance the server keeps for the broker. */
    private static BigDecimal balance() {
        return new BigDecimal(record("portBrokers", ACCOUNT).get("balance").getAsString());
    }

    /** The wallet screen shows the balance the server keeps; its button opens the cash-out form. */
    private WithdrawMoneyActivity openWithdraw() {
        loginPort();
        host.start(new Intent(host.application(), PortWithXPTWalletActivity.class));
        PortWithXPTWalletActivity wallet = host.runUntil(PortWithXPTWalletActivity.class, 5000);
        host.run(1500);
        assertEquals(balance().toPlainString() + "元", text(wallet, "tv_account_blance"));
        click(wallet, "btn_withdraw");
        WithdrawMoneyActivity withdraw = host.runUntil(WithdrawMoneyActivity.class, 5000);
        host.run(1500);
        return withdraw;
    }

    @Test
    public void leavingTheWalletBeforeItsBalanceArrivesReturnsToThePortHome() {
        loginPort();
        host.start(new Intent(host.application(), PortWithXPTWalletActivity.class)).finish();
        host.run(1500); // the balance and the trade list answer after the wallet is gone
        assertTrue(host.describe(), host.current() instanceof PortMainActivity);
    }

    @Test
    public void cashOutLowersTheBalanceTheServerKeeps() {
        WithdrawMoneyActivity withdraw = openWithdraw();
        BigDecimal before = balance();
        type(withdraw, "et_money", "200");
        type(withdraw, "et_card_no", "6222020200112233445");
        click(withdraw, "ll_bank_name");
        ChooseBankActivity bank = host.runUntil(ChooseBankActivity.class, 5000);
        host.run(1000);
        clickRow((ListView) view(bank, "list"), "招商银行");
        host.runUntil(WithdrawMoneyActivity.class, 5000);
        click(withdraw, "ll_bank_account_city");
        ChooseProvinceCityActivity city = host.runUntil(ChooseProvinceCityActivity.class, 5000);
        host.run(1000);
        clickRow((ListView) view(city, "listView1"), "深圳");
        host.runUntil(WithdrawMoneyActivity.class, 5000);
        type(withdraw, "et_bank_branch", "车公庙支行");
        click(withdraw, "btn_withdraw");
        host.run(1500);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals(before.subtract(new BigDecimal("200")), balance());
    }

    @Test
    public void cashOutAboveTheBalanceIsRefusedWithTheScreensMessage() {
        WithdrawMoneyActivity withdraw = openWithdraw();
        BigDecimal before = balance();
        type(withdraw, "et_money", before.add(BigDecimal.TEN).toBigInteger().toString());
        click(withdraw, "btn_withdraw");
        host.run(300);
        assertEquals("提现金额必须小于当前余额", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance());
    }

    @Test
    public void cashOutOfADecimalAmountIsRefusedWithoutACrash() {
        WithdrawMoneyActivity withdraw = openWithdraw();
        BigDecimal before = balance();
        type(withdraw, "et_money", "25.5");
        click(withdraw, "btn_withdraw");
        host.run(300);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        assertEquals(before, balance());
    }

    @Test
    public void bankCardAddedShowsInTheCardList() {
        loginPort();
        host.start(new Intent(host.application(), MyBankCardActivity.class));
        MyBankCardActivity cards = host.runUntil(MyBankCardActivity.class, 5000);
        host.run(1000);
        click(cards, "titlebar_right_imageview");
        AddBankCardActivity add = host.runUntil(AddBankCardActivity.class, 5000);
        type(add, "name", "刘洋");
        type(add, "bankcardNo", "6225880112345678");
        click(add, "bankcard_name_ll");
        SelectBankActivity banks = host.runUntil(SelectBankActivity.class, 5000);
        host.run(1500);
        clickRow(((KProgressListView) view(banks, "kprogresslistview")).getListView(), "招商银行");
        host.runUntil(AddBankCardActivity.class, 5000);
        click(add, "bankcard_city_ll");
        SelectBankCardCity city = host.runUntil(SelectBankCardCity.class, 5000);
        host.run(1500);
        View cities = view(city, "bankcard_cities");
        int list = city.getResources().getIdentifier("shouchang_listveiw", "id", city.getPackageName());
        clickRow(((KProgressListView) cities.findViewById(list)).getListView(), "深圳");
        host.runUntil(AddBankCardActivity.class, 5000);
        click(add, "submit_bt");
        host.runUntil(MyBankCardActivity.class, 5000);
        host.run(1500);
        assertTrue(host.describe(), host.texts().contains("招商银行") && host.texts().contains("尾号 5678"));
    }

    @Test
    public void cashOutWithoutABankCardAsksForACard() {
        loginPort();
        host.start(new Intent(host.application(), CashoutActivity.class).putExtra("ApplyMoney", 500f));
        CashoutActivity cashout = host.runUntil(CashoutActivity.class, 5000);
        host.run(1500);
        type(cashout, "cachout_money_tv", "100");
        click(cashout, "cashout_submit_bt");
        host.run(300);
        assertEquals("请添加银行卡", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof CashoutActivity);
    }
}
