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

    /** An equal-principal loan repays the principal in equal monthly parts, kept to the cent. */
    @Test
    public void equalPrincipalLoanKeepsThePrincipalsFraction() {
        CalcActivity calc = openCalc();
        click(calc, "llBusinessType");
        RepaymentActivity repayment = host.runUntil(RepaymentActivity.class, 5000);
        click(repayment, "llBase");
        host.runUntil(CalcActivity.class, 5000);
        assertEquals("等额本金", text(calc, "tvBusinessType"));
        type(calc, "etBusinessNum", "100");
        click(calc, "btnSubmit");
        LoanActivity loan = host.runUntil(LoanActivity.class, 5000);
        // 1,000,000 / 240 = 4166.67 of principal plus 1,000,000 × 4.9% / 12 = 4083.33 of interest
        assertEquals("8250.00元", text(loan, "tvFirstPay"));
    }

    /** A combined loan repays its business part at the business rate and its fund part at the fund rate. */
    @Test
    public void combinedLoanAddsBothParts() {
        CalcActivity calc = openCalc();
        click(calc, "tvGroup");
        type(calc, "etGroupNum", "60");
        type(calc, "etGroupPublicNum", "40");
        click(calc, "btnSubmit");
        LoanActivity loan = host.runUntil(LoanActivity.class, 5000);
        assertEquals("100.0（万元）", text(loan, "tvLoanCount"));
        assertEquals("6195.45元", text(loan, "tvMonthPay"));
    }
}
