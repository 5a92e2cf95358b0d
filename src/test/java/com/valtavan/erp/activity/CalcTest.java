package com.valtavan.erp.activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

/** Job "calculators": the loan calculator of the home tile, with the server's base rates. */
public class CalcTest extends SelfScreens {

    private CalcActivity openCalc() {
        click(main(), "rl_calc");
        CalcActivity calc = host.runUntil(CalcActivity.class, 10000);
        host.run(1000);
        return calc;
    }

    @Test
    public void loanOfTypedAmountGivesMonthlyRepaymentAndInterest() {
        CalcActivity calc = openCalc();
        assertEquals("基准利率  4.9%", text(calc, "tvBusinessTip"));
        type(calc, "etBusinessNum", "100");
        click(calc, "btnSubmit");
        LoanActivity loan = host.runUntil(LoanActivity.class, 5000);
        assertEquals("6544.44元", text(loan, "tvMonthPay"));
        assertEquals("57.067（万元）", text(loan, "tvInterest"));
    }

    @Test
    public void emptyAmountIsRefusedWithTheFormsPrompt() {
        CalcActivity calc = openCalc();
        click(calc, "btnSubmit");
        host.run(300);
        assertEquals("请输入贷款金额", ShadowToast.getTextOfLatestToast());
        assertSame(calc, host.current());
    }

    /** A rate picked from the rate list scales the base rate: 1.1 times 4.9% on 100万 over 20 years. */
    @Test
    public void pickedRateChangesTheRepayment() {
        CalcActivity calc = openCalc();
        click(calc, "llBusinessRate");
        RateActivity rates = host.runUntil(RateActivity.class, 5000);
        android.widget.ListView lv = (android.widget.ListView) view(rates, "lvRate");
        lv.performItemClick(null, 6, 6);
        host.runUntil(CalcActivity.class, 5000);
        assertEquals("基准利率1.1倍", text(calc, "tvBusinessRate"));
        type(calc, "etBusinessNum", "100");
        click(calc, "btnSubmit");
        LoanActivity loan = host.runUntil(LoanActivity.class, 5000);
        assertEquals("6816.89元", text(loan, "tvMonthPay"));
    }
}
