/*
 * Shows the agent's balance and a withdrawal form, checks the entered amount and bank fields, and
 * sends them as a withdrawal request. onCreate builds the views and prefills the form. Name and
 * city come from the current port user, and the card, bank, city and branch come from the last
 * successful withdrawal cached in TinyDb. It then fetches the balance. The withdraw button only
 * gets its click listener once the balance arrives, so withdrawMoney always has moneyBlance to
 * compare against. Bank and city come back from picker activities through onActivityResult into
 * withDrawModel, which genParams reads. A successful request rewrites the cache, notifies
 * listeners and closes the page.
 */
package com.valtavan.port.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.app.base.TopBaseActivity;
import com.valtavan.common.network.QFBaseVolleryRequset;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.PortUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortAgentBaseInfo;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.operate.GetBalanceHelper;
import com.valtavan.port.util.PortManager;
import com.valtavan.port.util.PortUtil;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 代理提现页
 *
 */
public class WithdrawMoneyActivity extends TopBaseActivity implements View.OnClickListener, View.OnTouchListener {
    private TextView balanceText;
    private TextView openCityText;
    private TextView bankText;
    private EditText moneyEdit;
    private TextView personNameEdit;
    private EditText cardNoEdit;
    private EditText openBranchEdit;
    private ScrollView mScrollView;
    /**
     * Holds the values sent in the request; picker results, prefilled data and the checked form
     * fields are all copied in here before doWithdraw reads it.
     */
    private ModelWrapper.WithdrawModel withDrawModel = new ModelWrapper.WithdrawModel();
    /**
     * Balance parsed from the balance request; stays null until onSuccess runs, which is also when
     * the withdraw button becomes clickable.
     */
    private Double moneyBlance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        PortUtil.onPortAnalysis(this);
        initViews();
        // The balance request runs after initViews so balanceText exists when onSuccess writes to
        // it.
        requestBalance();
    }

    @Override
    public String getTopTitle() {
        return getString(R.string.withdraw);
    }

    /**
     * 初始化view
     */
    private void initViews() {
        balanceText = (TextView) findViewById(R.id.tv_money_balance);
        openCityText = (TextView) findViewById(R.id.tv_bank_account_city);
        bankText = (TextView) findViewById(R.id.tv_bank_name);
        moneyEdit = (EditText) findViewById(R.id.et_money);
        personNameEdit = (TextView) findViewById(R.id.tv_card_person_name);
        cardNoEdit = (EditText) findViewById(R.id.et_card_no);
        openBranchEdit = (EditText) findViewById(R.id.et_bank_branch);
        mScrollView = (ScrollView) findViewById(R.id.mScrollView);
        initData();
        // Touching any of the three input fields triggers changeScrollView so the form scrolls to
        // its bottom.
        moneyEdit.setOnTouchListener(this);
        cardNoEdit.setOnTouchListener(this);
        openBranchEdit.setOnTouchListener(this);
        findViewById(R.id.ll_bank_account_city).setOnClickListener(this);
        findViewById(R.id.ll_bank_name).setOnClickListener(this);
    }

    /**
     * 给提现页面其他view初始化数据
     */
    private void initData() {
        //用户名和城市先取当前用户信息，其它信息取最后一次输入的信息缓存
        if (PortManager.getInstance().getPortUserInfo() != null) {
            PortAgentBaseInfo userInfo = PortManager.getInstance().getPortUserInfo();
            if (!TextUtils.isEmpty(userInfo.name)) {
                personNameEdit.setText(userInfo.name);
                withDrawModel.name = userInfo.name;
            }
            if (!TextUtils.isEmpty(userInfo.city)) {
                openCityText.setText(userInfo.city);
                withDrawModel.openCity = userInfo.city;
            }
        }
        //卡号，银行，开户城市，开户行的值，拿最后一次的缓存
        ArrayList<String> vList = MyApplication.getInstance().getTinyDb().getListString(getCacheKey());
        if (vList.size() > 0) {
            cardNoEdit.setText(vList.get(0));
            withDrawModel.cardNo = vList.get(0);
            bankText.setText(vList.get(1));
            withDrawModel.bank = vList.get(1);
            openCityText.setText(vList.get(2));
            withDrawModel.openCity = vList.get(2);
            openBranchEdit.setText(vList.get(3));
            withDrawModel.openBranch = vList.get(3);
        }
    }

    /**
     * 请求余额
     */
    private void requestBalance() {
        new GetBalanceHelper(this, R.string.get_balance_ing, new GetBalanceHelper.GetBalanceListener() {
            @Override
            public void onSuccess(String money) {
                // Double.valueOf throws on text that is not a number, in which case the withdraw
                // listener below is not registered.
                moneyBlance = Double.valueOf(money);
                balanceText.setText(money);
                //当确定拿到余额的时候才给提现按钮注册事件
                findViewById(R.id.btn_withdraw).setOnClickListener(WithdrawMoneyActivity.this);
            }

            @Override
            public void onFail() {
            }
        }).doRequest();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_bank_name:
                // 10052 is the request code onActivityResult matches for the bank picker; both
                // places must use the same value.
                SystemUtil.gotoActivityForResult(this, ChooseBankActivity.class, false, null, 10052);
                break;
            case R.id.ll_bank_account_city:
                SystemUtil.gotoActivityForResult(this, ChooseProvinceCityActivity.class, false, null, ChooseProvinceCityActivity.REQUEST_PROVICE_CITY);
                break;
            case R.id.btn_withdraw:
                withdrawMoney();
                break;
        }
    }

    /**
     * 滚动页面线程控制
     */
    Handler h = new Handler() {
        public void handleMessage(Message msg) {
        };
    };

    /**
     * 控制滚动页面
     */
    private void changeScrollView() {
        // ScrollView clamps a scroll by its full height to the bottom of its content; the 300 ms
        // delay runs it after the current touch has been handled.
        h.postDelayed(new Runnable() {
            public void run() {
                mScrollView.scrollTo(0, mScrollView.getHeight());
            }
        }, 300);
    }

    /**
     * 提现操作
     */
    private void withdrawMoney() {
        Utils.hideKeyboard(this);
        //提现金额
        String moneyStr = moneyEdit.getText().toString().trim();
        if (TextUtils.isEmpty(moneyStr)) {
            ToastHelper.ToastSht(R.string.tixian_money_hint, getApplicationContext());
            return;
        } else {
            int money;
            try {
                // Only whole numbers are accepted; text like "12.5" or a number beyond int range
                // fails parsing and shows the amount hint.
                money = Integer.parseInt(moneyStr);
            } catch (NumberFormatException e) {
                ToastHelper.ToastSht(R.string.tixian_money_hint, getApplicationContext());
                return;
            }
            if (money == 0) {
                ToastHelper.ToastSht("请输入大于0的提现金额", getApplicationContext());
                return;
            }
            // The int is widened to double for the comparison, so an amount equal to the balance
            // passes; e.g. a balance of 200.0 allows 200 but not 210.
            if (money > moneyBlance) {
                ToastHelper.ToastSht("提现金额必须小于当前余额", getApplicationContext());
                return;
            }
            // Example: 150 % 10 is 0 and passes, while 155 % 10 is 5 and is rejected.
            if (money % 10 != 0) {
                ToastHelper.ToastSht("提现金额必须为10的整数倍", getApplicationContext());
                return;
            }
        }

        //银行卡号
        String cardNo = cardNoEdit.getText().toString().trim();
        if (TextUtils.isEmpty(cardNo)) {
            ToastHelper.ToastSht(R.string.card_no_hint, getApplicationContext());
            return;
        }
        //银行名称
        if (TextUtils.isEmpty(withDrawModel.bank)) {
            ToastHelper.ToastSht(R.string.bank_name_hint, getApplicationContext());
            return;
        }
        //开户银行城市
        if (TextUtils.isEmpty(withDrawModel.openCity)) {
            ToastHelper.ToastSht(R.string.bank_account_city_hint, getApplicationContext());
            return;
        }
        //开户银行支行
        String openBrahch = openBranchEdit.getText().toString().trim();
        if (TextUtils.isEmpty(openBrahch)) {
            ToastHelper.ToastSht(R.string.bank_branch_hint, getApplicationContext());
            return;
        }

        //点击提现的时候，刷新model
        withDrawModel.money = Integer.parseInt(moneyStr);
        withDrawModel.cardNo = cardNo;
        withDrawModel.openBranch = openBrahch;

        doWithdraw();
    }

    /**
     * 提现操作后，吧当次的银行数据缓存起来下次默认取显示，这个是缓存key需要按不同用户缓存
     * 规则：如果取到人员id就用人员id，否则用null,
     *
     * @return
     */
    private String getCacheKey() {
        // Without a user or with an empty userID, string concatenation turns the null into "null",
        // giving the key "null_withdraw_cache" for all such cases.
        String personId = null;
        if (PortManager.getInstance().getPortUserInfo() != null) {
            if (!TextUtils.isEmpty(PortManager.getInstance().getPortUserInfo().userID))
                personId = PortManager.getInstance().getPortUserInfo().userID;
        }
        return personId + "_withdraw_cache";
    }

    /**
     * 执行提现请求
     */
    private void doWithdraw() {
        QFBaseVolleryRequset<String> request = new QFBaseVolleryRequset<String>(this, R.string.loading, portIp + PortUrls.GET_WITHDRAW) {
            @Override
            public void onNormalResult(PortReturnResult<String> data) {
                // Only this success path writes the cache, so initData prefills from the last
                // accepted withdrawal rather than from a failed attempt.
                ToastHelper.ToastSht("提现成功", WithdrawMoneyActivity.this.getApplicationContext());
                // The list order must match the indexes initData reads back.
                MyApplication.getInstance().getTinyDb().putListString(getCacheKey(), new ArrayList<String>(Arrays.asList(withDrawModel.cardNo, withDrawModel.bank, withDrawModel.openCity, withDrawModel.openBranch)));
                // Success is announced both as a broadcast and as an EventBus event, so receivers
                // of either kind can refresh before the page closes.
                WithdrawMoneyActivity.this.sendBroadcast(new Intent("com.android.qfangjoin.withdraw_sucess"));
                EventBus.getDefault().post(new EventMessage.PortWithdrawSuccessEvent());
                SystemUtil.goBack(WithdrawMoneyActivity.this);
            }

            @Override
            public Type getParseType() {
                return new TypeToken<PortReturnResult<String>>() {
                }.getType();
            }

            @Override
            public Map<String, String> genParams() {
                Map<String, String> params = new HashMap<String, String>();
                // genParams reads withDrawModel when the request is built, after withdrawMoney
                // refreshed money, card number and branch; name stays whatever initData set.
                params.put("money", String.valueOf(withDrawModel.money));
                params.put("name", withDrawModel.name);
                params.put("cardNo", withDrawModel.cardNo);
                params.put("bank", withDrawModel.bank);
                params.put("openCity", withDrawModel.openCity);
                params.put("openBranch", withDrawModel.openBranch);
                return params;
            }
        };
        request.execute();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        // Any other result code, such as a cancelled picker, leaves the previous bank and city in
        // place.
        if (resultcode == RESULT_OK) {
            if (requestCode == ChooseProvinceCityActivity.REQUEST_PROVICE_CITY) {
                // Both picker results are read as serializable extras and cast to String.
                String openCity = (String) data.getSerializableExtra("city");
                openCityText.setText(openCity);
                withDrawModel.openCity = openCity;
            }
            if (requestCode == 10052) {
                String bank = (String) data.getSerializableExtra("bank");
                bankText.setText(bank);
                withDrawModel.bank = bank;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        changeScrollView();
        // Returning false leaves the touch unconsumed so the EditText still takes focus and
        // handles input as usual.
        return false;
    }
}
