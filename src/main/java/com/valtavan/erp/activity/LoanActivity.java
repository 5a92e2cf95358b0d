/*
 * Shows the result screen of a loan calculation: it reads a LoanBean passed in the Intent under
 * CalcActivity.EXTR_LOAN, writes its amounts, rates and payments into text views, and hides the
 * rows that do not apply. onCreate sets the layout, then init calls initView to bind every view
 * before any text or visibility is set, so that order must stay. Rows are chosen twice, once by
 * loan kind (provident fund or commercial) and once by repayment method (equal principal or
 * otherwise).
 */
package com.valtavan.erp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.erp.model.LoanBean;

import java.text.DecimalFormat;

public class LoanActivity extends BaseActivity {
    // 每月供款
    private LinearLayout llMonthPay;
    // 公积金利率
    private LinearLayout llPublicRate;
    // 商业贷款利率
    private LinearLayout llBusinessRate;
    // 首月还款
    private LinearLayout llFirst;
    // 最后一个月还本息
    private LinearLayout llLast;

    // 贷款金额
    private TextView tvLoanCount;
    // 支付总金额
    private TextView tvPayCount;
    // 支付总利息
    private TextView tvInterest;
    // 贷款月数
    private TextView tvMonth;
    // 公积金利率
    private TextView tvPublicRate;
    // 商业贷款利率
    private TextView tvRate;
    // 首月还款
    private TextView tvFirstPay;
    // 末月还款
    private TextView tvLastPay;
    // 每月供款
    private TextView tvMonthPay;

    /**
     * Containers hidden alongside the rate or repayment rows in init: view4 and view5 follow the
     * loan kind, view1 and view2 the repayment method.
     */
    private LinearLayout view1;
    private LinearLayout view2;
    private LinearLayout view4;
    private LinearLayout view5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("计算结果");
        init();
    }

    private void initView() {
        tvLoanCount = (TextView) findViewById(R.id.tvLoanCount);
        tvPublicRate = (TextView) findViewById(R.id.tvPublicRate);
        tvRate = (TextView) findViewById(R.id.tvRate);
        tvPayCount = (TextView) findViewById(R.id.tvPayCount);
        tvInterest = (TextView) findViewById(R.id.tvInterest);
        tvMonth = (TextView) findViewById(R.id.tvMonth);
        tvFirstPay = (TextView) findViewById(R.id.tvFirstPay);
        tvLastPay = (TextView) findViewById(R.id.tvLastPay);
        tvMonthPay = (TextView) findViewById(R.id.tvMonthPay);

        llMonthPay = (LinearLayout) findViewById(R.id.llMonthPay);
        llLast = (LinearLayout) findViewById(R.id.llLast);
        llFirst = (LinearLayout) findViewById(R.id.llFirst);
        llPublicRate = (LinearLayout) findViewById(R.id.llPublicRate);
        llBusinessRate = (LinearLayout) findViewById(R.id.llBusinessRate);

        view1 = (LinearLayout) findViewById(R.id.view1);
        view2 = (LinearLayout) findViewById(R.id.view2);
        view4 = (LinearLayout) findViewById(R.id.view4);
        view5 = (LinearLayout) findViewById(R.id.view5);
    }

    private void init() {
        initView();

        // Without this extra the bean is null and the screen keeps the layout's default texts and
        // visibility.
        LoanBean bean = (LoanBean) getIntent().getSerializableExtra(
                CalcActivity.EXTR_LOAN);

        if (bean != null) {
            DecimalFormat df = new DecimalFormat();

            // Amounts are shown in units of ten thousand; dividing by 10000.0 gives a double
            // printed with no fixed pattern, e.g. 1250000 becomes "125.0（万元）".
            tvLoanCount.setText(bean.getLoanCount() / 10000.0 + "（万元）");
            String style = "0.000";// 定义要显示的数字的格式
            df.applyPattern(style);// 将格式应用于格式化器
            // The cast applies before the division, so no integer truncation happens; with the
            // 0.000 pattern 1583456 prints as 158.346.
            tvPayCount.setText(df.format((double) bean.getPayLoanCount() / 10000)
                    + "（万元）");
            // Interest is total paid minus principal, subtracted in the getters' own type and then
            // scaled like the amounts above, e.g. 1583456 − 1250000 gives 33.346.
            tvInterest.setText(df.format((double) (bean.getPayLoanCount() - bean
                    .getLoanCount()) / 10000) + "（万元）");
            tvMonth.setText(bean.getMonth() + "月");
            // The two-decimal pattern set here is for the payments below; the rates use their own
            // #.## formatter, which drops trailing zeros, so a rate of 0.049 shows as 4.9%.
            style = "0.00";// 定义要显示的数字的格式
            df.applyPattern(style);// 将格式应用于格式化器
            tvPublicRate.setText(new DecimalFormat("#.##").format(bean
                    .getPublicRate() * 100)
                    + "%");
            tvRate.setText(new DecimalFormat("#.##").format(bean
                    .getBusinessRate() * 100)
                    + "%");
            // Payments always print with two decimals, e.g. 5307.266 becomes 5307.27元.
            tvFirstPay.setText(df.format((double) bean.getFirstPay()) + "元");
            tvLastPay.setText(df.format((double) bean.getLastPay()) + "元");
            tvMonthPay.setText(df.format((double) bean.getMonthPay()) + "元");

            // Provident-fund loans show only the provident-fund rate and commercial loans only the
            // commercial rate; any other loan kind matches neither branch and leaves both rate
            // rows as the layout defines them.
            if (bean.getLoanType().equals("公积金贷款")) {
                view5.setVisibility(View.GONE);
                llPublicRate.setVisibility(View.VISIBLE);
                llBusinessRate.setVisibility(View.GONE);
            } else if (bean.getLoanType().equals("商业贷款")) {
                view4.setVisibility(View.GONE);
                llPublicRate.setVisibility(View.GONE);
                llBusinessRate.setVisibility(View.VISIBLE);
            }

            // Equal-principal repayment changes month to month, so the single monthly-payment row
            // is hidden and the first and last month rows stay; every other method hides those two
            // rows instead.
            if (bean.getType().equals("等额本金")) {
                llMonthPay.setVisibility(View.GONE);
                view1.setVisibility(View.GONE);
            } else {
                view2.setVisibility(View.GONE);
                llLast.setVisibility(View.GONE);
                llFirst.setVisibility(View.GONE);
            }

        }

    }

}
