/*
 * Mortgage calculator screen with three tabbed panels: a business loan, a provident-fund loan, and
 * a combination of the two. Exactly one panel is visible at a time. Tapping an option row opens a
 * picker activity for repayment type, term or rate, and the picked text comes back through
 * onActivityResult into that row's TextView. The submit button runs count(), which reads the
 * visible panel's amount and option texts and turns them into a month count and a monthly rate. It
 * then computes equal-principal or equal-instalment repayments and opens LoanActivity with a
 * serialized LoanBean.
 */
package com.valtavan.calc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.erp.activity.LoanActivity;
import com.valtavan.erp.activity.RateActivity;
import com.valtavan.erp.activity.RepaymentActivity;
import com.valtavan.erp.activity.YearActivity;
import com.valtavan.erp.model.LoanBean;
import com.valtavan.constant.Constant;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.android.util.ValtaVanLog;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;

/**
 * 计算器页面
 */
public class CalcActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag for the ValtaVanLog calls in count().
     */
    private final static String tag = CalcActivity.class.getSimpleName();

    /**
     * Intent keys used both to send each option row's current text to its picker and to read the
     * picker's reply in onActivityResult; EXTR_LOAN carries the LoanBean to LoanActivity.
     */
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_RATE = "rate";
    public static String EXTRA_YEAR = "year";
    public static String EXTR_LOAN = "loan";

    /**
     * Amount inputs in units of 10,000, since count() multiplies each parsed value by 10000. The
     * group panel has two: etGroupNum for the business part and etGroupPublicNum for the
     * provident-fund part.
     */
    private EditText etBusinessNum, etGroupNum, etPublicNum, etGroupPublicNum;

    private TextView tvPublic, tvBusiness, tvGroup, tvPublicTip, tvBusinessTip,
            tvGroupTip;
    /**
     * Option rows whose text is sent to a picker and later read by count(). Type texts select the
     * repayment formula, year texts give the term, and rate texts choose a multiplier through
     * getRate.
     */
    private TextView tvPublicType, tvBusinessType, tvGroupType,
            tvPublicYear, tvBusinessYear, tvGroupYear, tvGroupRate,
            tvBusinessRate;
    /**
     * The three panels. count() picks its branch by which of llPublic, llGroup or llBusiness is
     * visible, so the tab cases in onClick must keep exactly one of them visible.
     */
    private LinearLayout llGroup, llBusiness, llPublic;
    private LinearLayout llPublicType, llPublicYear, llBusinessType,
            llBusinessYear, llBusinessRate, llGroupType, llGroupYear,
            llGroupRate;

    /**
     * Annual base rates as fractions, set in init(); 0.0615 means 6.15% a year. No picker ever
     * changes publicRate.
     */
    private double businessRate;
    private double publicRate;

    /**
     * Request codes for the pickers. onActivityResult switches on the literal values 0 to 7, so
     * these numbers and its cases must change together.
     */
    final int requestCode_publicType = 0, requestCode_businessType = 1,
            requestCode_groupType = 2, requestCode_groupRate = 3,
            requestCode_businessRate = 4, requestCode_publicYear = 5,
            requestCode_businessYear = 6, requestCode_groupYear = 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("计算器");
        ((Button) findViewById(R.id.btnSubmit)).setText("计算");
        ((Button) findViewById(R.id.btnSubmit)).setVisibility(View.VISIBLE);
        ((Button) findViewById(R.id.btnSubmit)).setOnClickListener(this);
        // Must run after setContentView, because initView looks up views in the inflated layout.
        init();

    }

    private void initView() {

        tvBusinessTip = (TextView) findViewById(R.id.tvBusinessTip);
        // DecimalFormat "#.##" shows at most two decimals and drops trailing zeros, so 0.0615 *
        // 100 shows as "6.15%" and 0.0425 * 100 as "4.25%".
        tvBusinessTip.setText("基准利率  "
                + new DecimalFormat("#.##").format(businessRate * 100) + "%");
        tvPublicTip = (TextView) findViewById(R.id.tvPublicTip);
        tvPublicTip.setText("公积金贷款利率  "
                + new DecimalFormat("#.##").format(publicRate * 100) + "%");
        tvGroupTip = (TextView) findViewById(R.id.tvGroupTip);
        // The group tip shows both rates on two lines, because a combined loan uses one of each.
        tvGroupTip.setText("基准利率  "
                + new DecimalFormat("#.##").format(businessRate * 100)
                + "%\n公积金贷款利率："
                + new DecimalFormat("#.##").format(publicRate * 100) + "%");

        tvPublic = (TextView) findViewById(R.id.tvPublic);
        tvBusiness = (TextView) findViewById(R.id.tvBusiness);
        tvGroup = (TextView) findViewById(R.id.tvGroup);
        tvPublic.requestFocus();
        // Tab headers share this activity's onClick, which switches panels by view id.
        tvGroup.setOnClickListener(this);
        tvBusiness.setOnClickListener(this);
        tvPublic.setOnClickListener(this);

        tvPublicType = (TextView) findViewById(R.id.tvPublicType);
        tvBusinessType = (TextView) findViewById(R.id.tvBusinessType);
        tvGroupType = (TextView) findViewById(R.id.tvGroupType);

        tvPublicYear = (TextView) findViewById(R.id.tvPublicYear);
        tvBusinessYear = (TextView) findViewById(R.id.tvBusinessYear);
        tvGroupYear = (TextView) findViewById(R.id.tvGroupYear);

        tvGroupRate = (TextView) findViewById(R.id.tvGroupRate);
        tvBusinessRate = (TextView) findViewById(R.id.tvBusinessRate);

        llGroup = (LinearLayout) findViewById(R.id.llGroup);
        llBusiness = (LinearLayout) findViewById(R.id.llBusiness);
        llPublic = (LinearLayout) findViewById(R.id.llPublic);

        llPublicType = (LinearLayout) findViewById(R.id.llPublicType);
        llPublicYear = (LinearLayout) findViewById(R.id.llPublicYear);

        llBusinessType = (LinearLayout) findViewById(R.id.llBusinessType);
        llBusinessYear = (LinearLayout) findViewById(R.id.llBusinessYear);
        llBusinessRate = (LinearLayout) findViewById(R.id.llBusinessRate);

        llGroupType = (LinearLayout) findViewById(R.id.llGroupType);
        llGroupYear = (LinearLayout) findViewById(R.id.llGroupYear);
        llGroupRate = (LinearLayout) findViewById(R.id.llGroupRate);

        // Every option row routes to onClick, which opens the matching picker for a result.
        llPublicType.setOnClickListener(this);
        llPublicYear.setOnClickListener(this);

        llBusinessType.setOnClickListener(this);
        llBusinessYear.setOnClickListener(this);
        llBusinessRate.setOnClickListener(this);

        llGroupType.setOnClickListener(this);
        llGroupYear.setOnClickListener(this);
        llGroupRate.setOnClickListener(this);

        // The business panel starts visible, which matches the else branch count() falls to when
        // neither other panel is shown.
        llGroup.setVisibility(View.GONE);
        llBusiness.setVisibility(View.VISIBLE);
        llPublic.setVisibility(View.GONE);

        etBusinessNum = (EditText) findViewById(R.id.etBusinessNum);
        etGroupNum = (EditText) findViewById(R.id.etGroupNum);
        etPublicNum = (EditText) findViewById(R.id.etPublicNum);
        etGroupPublicNum = (EditText) findViewById(R.id.etGroupPublicNum);

    }

    /**
     * Rates must be assigned before initView runs, because the tip texts are formatted from them
     * at that point; with the order swapped the tips would read "0%".
     */
    private void init() {

        businessRate = 0.0615d;
        publicRate = 0.0425d;
        initView();
    }

    @Override
    public void onClick(View v) {
        // Each tab case shows one panel, hides the other two, and highlights the tapped tab's
        // background and text colour. Each option-row case launches a picker with the row's
        // current text, and btnSubmit runs the calculation.
        switch (v.getId()) {
            case R.id.tvBusiness:
                llGroup.setVisibility(View.GONE);
                llBusiness.setVisibility(View.VISIBLE);
                llPublic.setVisibility(View.GONE);
                tvPublic.setBackgroundResource(R.drawable.tab);
                tvBusiness.setBackgroundResource(R.drawable.tab_press);
                tvGroup.setBackgroundResource(R.drawable.tab);
                tvPublic.setTextColor(getResources().getColor(R.color.black));
                tvBusiness.setTextColor(getResources().getColor(R.color.chengse));
                tvGroup.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.tvPublic:
                llGroup.setVisibility(View.GONE);
                llBusiness.setVisibility(View.GONE);
                llPublic.setVisibility(View.VISIBLE);
                tvPublic.setBackgroundResource(R.drawable.tab_press);
                tvPublic.setTextColor(getResources().getColor(R.color.chengse));
                tvBusiness.setTextColor(getResources().getColor(R.color.black));
                tvGroup.setTextColor(getResources().getColor(R.color.black));
                tvBusiness.setBackgroundResource(R.drawable.tab);
                tvGroup.setBackgroundResource(R.drawable.tab);
                break;
            case R.id.tvGroup:
                llGroup.setVisibility(View.VISIBLE);
                llBusiness.setVisibility(View.GONE);
                llPublic.setVisibility(View.GONE);
                tvPublic.setBackgroundResource(R.drawable.tab);
                tvBusiness.setBackgroundResource(R.drawable.tab);
                tvGroup.setBackgroundResource(R.drawable.tab_press);
                tvPublic.setTextColor(getResources().getColor(R.color.black));
                tvBusiness.setTextColor(getResources().getColor(R.color.black));
                tvGroup.setTextColor(getResources().getColor(R.color.chengse));
                break;
            case R.id.llPublicType:
                // RepaymentActivity serves all three type rows; only the request code tells
                // onActivityResult which row to update.
                Intent intent_publicType = new Intent(this,
                        RepaymentActivity.class);
                intent_publicType.putExtra(EXTRA_TYPE, tvPublicType.getText()
                        .toString());
                startActivityForResult(intent_publicType, requestCode_publicType);
                break;
            case R.id.llPublicYear:
                Intent intent_publicYear = new Intent(this, YearActivity.class);
                intent_publicYear.putExtra(EXTRA_YEAR, tvPublicYear.getText()
                        .toString());
                startActivityForResult(intent_publicYear, requestCode_publicYear);
                break;
            case R.id.llBusinessType:
                Intent intent_businessType = new Intent(this,
                        RepaymentActivity.class);
                intent_businessType.putExtra(EXTRA_TYPE, tvBusinessType
                        .getText().toString());
                startActivityForResult(intent_businessType,
                        requestCode_businessType);
                break;
            case R.id.llBusinessYear:
                Intent intent_businessYear = new Intent(this, YearActivity.class);
                intent_businessYear.putExtra(EXTRA_YEAR, tvBusinessYear
                        .getText().toString());
                startActivityForResult(intent_businessYear,
                        requestCode_businessYear);
                break;
            case R.id.llBusinessRate:
                // Only the business and group panels have a rate row; the public panel always uses
                // publicRate.
                Intent intent_businessRate = new Intent(this, RateActivity.class);
                intent_businessRate.putExtra(EXTRA_RATE, tvBusinessRate
                        .getText().toString());
                startActivityForResult(intent_businessRate,
                        requestCode_businessRate);
                break;
            case R.id.llGroupType:
                Intent intent_groupType = new Intent(this,
                        RepaymentActivity.class);
                intent_groupType.putExtra(EXTRA_TYPE, tvGroupType.getText()
                        .toString());
                startActivityForResult(intent_groupType, requestCode_groupType);
                break;
            case R.id.llGroupYear:
                Intent intent_groupYear = new Intent(this, YearActivity.class);
                intent_groupYear.putExtra(EXTRA_YEAR, tvGroupYear.getText()
                        .toString());
                startActivityForResult(intent_groupYear, requestCode_groupYear);
                break;
            case R.id.llGroupRate:
                Intent intent_groupRate = new Intent(this, RateActivity.class);
                intent_groupRate.putExtra(EXTRA_RATE, tvGroupRate.getText()
                        .toString());
                startActivityForResult(intent_groupRate, requestCode_groupRate);
                break;
            case R.id.btnSubmit:
                count();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the row text unchanged. Each case reads the same extra key
        // that was sent and writes the reply back to the row that launched the picker.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Case numbers mirror requestCode_publicType through requestCode_groupYear.
                case 0:
                    String publicType = data.getStringExtra(EXTRA_TYPE);
                    tvPublicType.setText(publicType);
                    break;
                case 1:
                    String businessType = data.getStringExtra(EXTRA_TYPE);
                    tvBusinessType.setText(businessType);
                    break;
                case 2:
                    String groupType = data.getStringExtra(EXTRA_TYPE);
                    tvGroupType.setText(groupType);
                    break;
                case 3:
                    String groupRate = data.getStringExtra(EXTRA_RATE);
                    tvGroupRate.setText(groupRate);
                    break;
                case 4:
                    // This local shadows the businessRate field. It holds only the row text, and
                    // the field keeps its annual value.
                    String businessRate = data.getStringExtra(EXTRA_RATE);
                    tvBusinessRate.setText(businessRate);
                    break;
                case 5:
                    String publicYear = data.getStringExtra(EXTRA_YEAR);
                    tvPublicYear.setText(publicYear);
                    break;
                case 6:
                    String businessYear = data.getStringExtra(EXTRA_YEAR);
                    tvBusinessYear.setText(businessYear);
                    break;
                case 7:
                    String groupYear = data.getStringExtra(EXTRA_YEAR);
                    tvGroupYear.setText(groupYear);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Each branch builds a LoanBean with the same argument order: a label, the total principal,
     * both annual base rates, the total repaid, months, the first and last month payments, the
     * last computed monthly payment, and the type text.
     */
    private void count() {
        // The event is logged before any input is parsed, so it is recorded even when the amount
        // below is empty or invalid.
        MobclickAgent.onEvent(CalcActivity.this, "HouseCalc");
        // Panels are tested in the order public, then group; the business panel is the fallback.
        if (llPublic.getVisibility() == View.VISIBLE) {
            String type = tvPublicType.getText().toString();
            // Empty or non-numeric input counts as 0. The int
            // product wraps for inputs above 214748, since 214749 * 10000 exceeds
            // Integer.MAX_VALUE.
            int loanCount = parseAmount(etPublicNum)
                    * 10000;
            // Term in months from the year text, so "20年" gives 240; text without 年 gives 1.
            int month = getMonthNum(tvPublicYear.getText().toString());
            // The provident-fund monthly rate is fixed at 0.0425 / 12 ≈ 0.00354167; no rate
            // multiplier applies here.
            double rate = publicRate / 12;

            double count = 0, monthPay = 0, firstMonthPay = 0, lastMonthPay = 0;
            // Any type text other than the equal-principal one, an empty row included, goes to the
            // equal-instalment formula. A term of "0年" gives 0 months, so the loop body never runs
            // and count, firstMonthPay and lastMonthPay stay 0.
            if ("等额本金".equals(type)) {
                // 等额本金
                for (int i = 1; i <= month; i++) {
                    // The principal part keeps its fraction: 1,000,000 / 240 = 4166.67. Interest is
                    // charged on the balance left after i - 1 such payments, so payments fall every
                    // month and the first is the largest.
                    monthPay = ((double) loanCount / month + (loanCount - (double) loanCount
                            / month * (i - 1)) * rate);
                    // With 100 entered (1,000,000) over 240 months, the first payment is 4166.67 +
                    // 3541.67 = 7708.33. The last is 4166.67 + 4166.67 * 0.00354167 ≈ 4181.42, and
                    // the total comes to about 1,426,771.
                    if (i == 1) {
                        firstMonthPay = monthPay;
                    }
                    if (i == month) {
                        lastMonthPay = monthPay;
                    }
                    count += monthPay;
                }
                ValtaVanLog.i(tag, "每个月还款额为：" + count + "首月还款额为：" + firstMonthPay
                        + "末月还款额为：" + lastMonthPay);
            } else {
                // 等额本息
                monthPay = loanCount
                        * rate
                        * Math.pow(1 + rate, month)
                        / (Math.pow((1 + rate), month) - 1);

                // Annuity formula P * r * (1+r)^n / ((1+r)^n - 1). For 1,000,000 at 0.00354167
                // over 240 months, (1+r)^240 ≈ 2.33613, which gives about 6192.4 a month and about
                // 1,486,176 in total. firstMonthPay and lastMonthPay stay 0 in this branch.
                count = monthPay * month;
                ValtaVanLog.i(tag, "每个月还款额为：" + monthPay);
            }
            // The bean receives the annual base rates, not the monthly rate used in the formulas
            // above.
            LoanBean bean = new LoanBean("公积金贷款", loanCount, publicRate,
                    businessRate, count, month, firstMonthPay, lastMonthPay,
                    monthPay, type);
            Intent intent = new Intent(this, LoanActivity.class);
            Bundle mBundle = new Bundle();
            // putSerializable takes a Serializable, so LoanBean must keep implementing it.
            mBundle.putSerializable(EXTR_LOAN, bean);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else if (llGroup.getVisibility() == View.VISIBLE) {
            String type = tvGroupType.getText().toString();
            // Two separate principals, each in units of 10,000. The business part uses the rate
            // chosen in the row; the provident part uses the fixed public rate.
            int loanCountBusiness = parseAmount(etGroupNum)
                    * 10000;
            int loanCountPublic = parseAmount(etGroupPublicNum)
                    * 10000;
            int month = getMonthNum(tvGroupYear.getText().toString());
            // getRate already divides by 12, so groupBusinesRate is monthly, like groupPublicRate
            // below.
            double groupBusinesRate = getRate(tvGroupRate.getText()
                    .toString(), businessRate);
            double groupPublicRate = publicRate / 12;

            double countBusiness = 0, countPublic = 0, monthPayBusiness = 0, monthPayPublic = 0, firstMonthPayBusiness = 0, lastMonthPayBusiness = 0, firstMonthPayPublic = 0, lastMonthPayPublic = 0;
            if ("等额本金".equals(type)) {
                // 等额本金
                for (int i = 1; i <= month; i++) {
                    // Both parts are amortised separately, with the same principal slice, and
                    // summed afterwards.
                    monthPayBusiness = ((double) loanCountBusiness / month + (loanCountBusiness - (double) loanCountBusiness
                            / month * (i - 1)) * groupBusinesRate);
                    monthPayPublic = ((double) loanCountPublic / month + (loanCountPublic - (double) loanCountPublic
                            / month * (i - 1)) * groupPublicRate);
                    // First and last payments are kept per part and only added together when
                    // logging and building the bean.
                    if (i == 1) {
                        firstMonthPayBusiness = monthPayBusiness;
                        firstMonthPayPublic = monthPayPublic;
                    }
                    if (i == month) {
                        lastMonthPayBusiness = monthPayBusiness;
                        lastMonthPayPublic = monthPayPublic;
                    }
                    countBusiness += monthPayBusiness;
                    countPublic += monthPayPublic;
                }

                ValtaVanLog.i(tag, "每个月还款额为：" + (countBusiness + countPublic)
                        + "首月还款额为："
                        + (firstMonthPayBusiness + firstMonthPayPublic)
                        + "末月还款额为："
                        + (lastMonthPayBusiness + lastMonthPayPublic));
            } else {
                // 等额本息
                monthPayBusiness = loanCountBusiness
                        * groupBusinesRate
                        * Math.pow(1 + groupBusinesRate, month)
                        / (Math.pow((1 + groupBusinesRate), month) - 1);
                // An amount of 0 in either field makes that part's payment 0, because the
                // principal multiplies the whole expression.
                monthPayPublic = loanCountPublic
                        * groupPublicRate
                        * Math.pow(1 + groupPublicRate, month)
                        / (Math.pow((1 + groupPublicRate), month) - 1);

                // The first and last values in this log are still 0, since only the
                // equal-principal branch sets them.
                ValtaVanLog.i(tag, "每个月还款额为：" + (monthPayBusiness + monthPayPublic)
                        + "首月还款额为："
                        + (firstMonthPayBusiness + firstMonthPayPublic)
                        + "末月还款额为："
                        + (lastMonthPayBusiness + lastMonthPayPublic));
                countBusiness = monthPayBusiness * month;
                countPublic = monthPayPublic * month;
            }
            // Total principal is the int sum of both parts. The rates passed are the annual bases,
            // even when the group rate row chose a multiplier.
            LoanBean bean = new LoanBean("组合贷款", loanCountBusiness
                    + loanCountPublic, publicRate, businessRate,
                    countBusiness + countPublic, month,
                    firstMonthPayBusiness + firstMonthPayPublic,
                    lastMonthPayPublic + lastMonthPayBusiness,
                    monthPayBusiness + monthPayPublic, type);
            Intent intent = new Intent(this, LoanActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(EXTR_LOAN, bean);
            intent.putExtras(mBundle);
            startActivity(intent);
        } else {
            // Business panel, reached whenever neither the public nor the group panel is visible.
            // Its monthly rate comes from the rate row through getRate, with businessRate as the
            // base.
            String type = tvBusinessType.getText().toString();
            int loanCount = parseAmount(etBusinessNum)
                    * 10000;
            int month = getMonthNum(tvBusinessYear.getText().toString());
            double rate = getRate(tvBusinessRate.getText().toString(),
                    businessRate);

            double count = 0, monthPay = 0, firstMonthPay = 0, lastMonthPay = 0;
            // Same equal-principal loop as the public branch, but with the chosen monthly rate
            // instead of publicRate / 12.
            if ("等额本金".equals(type)) {
                // 等额本金
                for (int i = 1; i <= month; i++) {
                    monthPay = ((double) loanCount / month + (loanCount - (double) loanCount
                            / month * (i - 1)) * rate);
                    if (i == 1) {
                        firstMonthPay = monthPay;
                    }
                    if (i == month) {
                        lastMonthPay = monthPay;
                    }
                    count += monthPay;
                }

                ValtaVanLog.i(tag, "每个月还款额为：" + count + "首月还款额为：" + firstMonthPay
                        + "末月还款额为：" + lastMonthPay);
            } else {
                // 等额本息
                monthPay = loanCount * rate * Math.pow(1 + rate, month)
                        / (Math.pow((1 + rate), month) - 1);

                // firstMonthPay and lastMonthPay are still 0 here, and they are logged and stored
                // as 0.
                ValtaVanLog.i(tag, "每个月还款额为：" + monthPay + "首月还款额为：" + firstMonthPay
                        + "末月还款额为：" + lastMonthPay);
                // If getRate returns 0.0615 / 12 = 0.005125, then 1,000,000 over 240 months gives
                // (1+r)^240 ≈ 3.4105, about 7251.1 a month and about 1,740,264 in total.
                count = monthPay * month;
            }
            LoanBean bean = new LoanBean("商业贷款", loanCount, publicRate,
                    businessRate, count, month, firstMonthPay, lastMonthPay,
                    monthPay, type);
            Intent intent = new Intent(this, LoanActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(EXTR_LOAN, bean);
            intent.putExtras(mBundle);
            startActivity(intent);
        }

    }

    /**
     * Reads an amount field. Empty or non-numeric text counts as 0.
     */
    private int parseAmount(EditText et) {
        try {
            // Integer.parseInt accepts only whole numbers with an optional sign, so "12.5" also
            // becomes 0 while "-5" passes through as -5.
            return Integer.parseInt(et.getText().toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Takes the digits before the first 年 and multiplies by 12, so "30年" gives 360. Null, or text
     * without 年, gives 1 month. A prefix that is not an integer makes Integer.parseInt throw
     * NumberFormatException, which this method does not catch.
     */
    private int getMonthNum(String yearText) {
        int num = 1;
        if (yearText != null && yearText.contains("年")) {
            num = Integer.parseInt(yearText.substring(0,
                    yearText.indexOf("年")))
                    * 12;
        }
        return num;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking: this onResume call pairs with the onPause call below for each
        // period the screen is in front.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Converts a rate-row text into a monthly rate. The text is compared with Constant.rateTexts
     * entries 0 to 4 and 6 to 8, and the matching Constant.rateValues entry scales baseRate. Index
     * 5 is never compared and serves as the fallback for any other text, null included, since
     * equals(null) is false. The two arrays must line up index for index. For example, a
     * multiplier of 1.1 on 0.0615 gives 0.0615 * 1.1 / 12 ≈ 0.0056375.
     */
    public static double getRate(String rateText, double baseRate) {
        double rate;
        if (Constant.rateTexts[0].equals(rateText)) {
            rate = Constant.rateValues[0];
        } else if (Constant.rateTexts[1].equals(rateText)) {
            rate = Constant.rateValues[1];
        } else if (Constant.rateTexts[2].equals(rateText)) {
            rate = Constant.rateValues[2];
        } else if (Constant.rateTexts[3].equals(rateText)) {
            rate = Constant.rateValues[3];
        } else if (Constant.rateTexts[4].equals(rateText)) {
            rate = Constant.rateValues[4];
        } else if (Constant.rateTexts[6].equals(rateText)) {
            rate = Constant.rateValues[6];
        } else if (Constant.rateTexts[7].equals(rateText)) {
            rate = Constant.rateValues[7];
        } else if (Constant.rateTexts[8].equals(rateText)) {
            rate = Constant.rateValues[8];
        } else {
            rate = Constant.rateValues[5];
        }
        // Dividing by 12 makes the result monthly, and count() feeds it straight into both
        // repayment formulas.
        return (baseRate * rate) / 12;
    }

}
