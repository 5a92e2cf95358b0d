/*
 * Loan repayment calculator screen. It first posts a request for the current business and
 * housing-fund base rates. The views are bound in initView only once that request has succeeded or
 * failed, through parseData. Three tabs (business, housing fund, combined) switch which input
 * panel is visible. Each panel's repayment type, term and rate-multiplier labels are set by picker
 * screens whose answers come back through onActivityResult. On submit, count picks the calculation
 * from the visible panel, computes an equal-principal schedule or an equal-installment payment,
 * and sends the figures to LoanActivity in a serialized LoanBean.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.Utils;
import com.valtavan.constant.Constant;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.model.LoanBean;
import com.valtavan.erp.util.ERPUtil;
import com.valtavan.port.model.PortReturnResult;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CalcActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra keys shared with the picker screens and LoanActivity. The same key carries the
     * current label text out to a picker and the chosen text back, so the keys here and on the
     * picker side must match.
     */
    public static String EXTRA_TYPE = "type";
    public static String EXTRA_RATE = "rate";
    public static String EXTRA_YEAR = "year";
    public static String EXTR_LOAN = "loan";


    /**
     * Request codes tell onActivityResult which label a picker's answer belongs to, so they must
     * stay distinct. Because they are final ints with constant initializers, they are constant
     * expressions and can be used as switch case labels.
     */
    final int requestCode_publicType = 0;
    final int requestCode_businessType = 1;
    final int requestCode_groupType = 2;
    final int requestCode_groupRate = 3;
    final int requestCode_businessRate = 4;
    final int requestCode_publicYear = 5;
    final int requestCode_businessYear = 6;
    final int requestCode_groupYear = 7;


    private EditText etGroupNum;
    private EditText etBusinessNum;
    private EditText etPublicNum;
    private EditText etGroupPublicNum;

    private TextView tvPublic;
    private TextView tvBusiness;
    private TextView tvGroup;
    private TextView tvPublicYear;
    private TextView tvGroupYear;
    private TextView tvBusinessYear;
    private TextView tvPublicType;
    private TextView tvGroupType;
    private TextView tvBusinessType;
    private TextView tvGroupRate;
    private TextView tvBusinessRate;
    private TextView tvBusinessTip;
    private TextView tvPublicTip;
    private TextView tvGroupTip;

    private LinearLayout llGroup;
    private LinearLayout llPublic;
    private LinearLayout llBusiness;
    private LinearLayout llPublicType;
    private LinearLayout llPublicYear;
    private LinearLayout llBusinessYear;
    private LinearLayout llBusinessType;
    private LinearLayout llGroupRate;
    private LinearLayout llBusinessRate;
    private LinearLayout llGroupType;
    private LinearLayout llGroupYear;


    /**
     * Annual base rates as fractions, for example 0.0565 rather than 5.65. parseData sets them
     * before initView reads them for the tip labels, and count divides them down to monthly rates.
     */
    private double businessRate;
    private double publicRate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calc);
        ((TextView) findViewById(R.id.tvTopTitle)).setText("计算器");
        ((Button) findViewById(R.id.btnSubmit)).setText("计算");
        // The shared top-bar button is reused as the calculate button, so it must be shown and
        // routed to onClick, whose btnSubmit case runs count.
        findViewById(R.id.btnSubmit).setVisibility(View.VISIBLE);
        findViewById(R.id.btnSubmit).setOnClickListener(this);
        // The views are not bound here. initView runs from parseData after the rate request
        // finishes, so the panel and label fields stay null until then.
        loadRate();
    }

    private void initView() {
        tvBusinessTip = (TextView) findViewById(R.id.tvBusinessTip);
        // The fraction is scaled to a percentage with at most two decimals, for example 0.0565
        // becomes "5.65".
        tvBusinessTip.setText("基准利率  " + new DecimalFormat("#.##").format(businessRate * 100) + "%");
        tvPublicTip = (TextView) findViewById(R.id.tvPublicTip);
        tvPublicTip.setText("公积金贷款利率  " + new DecimalFormat("#.##").format(publicRate * 100) + "%");
        tvGroupTip = (TextView) findViewById(R.id.tvGroupTip);
        tvGroupTip.setText("基准利率  " + new DecimalFormat("#.##").format(businessRate * 100) + "%\n公积金贷款利率：" + new DecimalFormat("#.##").format(publicRate * 100) + "%");

        tvPublic = (TextView) findViewById(R.id.tvPublic);
        tvBusiness = (TextView) findViewById(R.id.tvBusiness);
        tvGroup = (TextView) findViewById(R.id.tvGroup);
        tvPublic.requestFocus();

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


        llPublicType.setOnClickListener(this);
        llPublicYear.setOnClickListener(this);

        llBusinessType.setOnClickListener(this);
        llBusinessYear.setOnClickListener(this);
        llBusinessRate.setOnClickListener(this);

        llGroupType.setOnClickListener(this);
        llGroupYear.setOnClickListener(this);
        llGroupRate.setOnClickListener(this);

        // The business panel is the one shown at first. This matches count, whose final else
        // branch treats "neither fund nor combined visible" as business.
        llGroup.setVisibility(View.GONE);
        llBusiness.setVisibility(View.VISIBLE);
        llPublic.setVisibility(View.GONE);

        etBusinessNum = (EditText) findViewById(R.id.etBusinessNum);
        etGroupNum = (EditText) findViewById(R.id.etGroupNum);
        etPublicNum = (EditText) findViewById(R.id.etPublicNum);
        etGroupPublicNum = (EditText) findViewById(R.id.etGroupPublicNum);

    }

    /**
     * Both the success and the error listener end in parseData, and errors are wrapped by
     * Utils.setFailStr. So initView and the dialog dismissal happen on every outcome, and a failed
     * request falls back to the default rates.
     */
    private void loadRate() {
        showRequestDialog("加载利率...");
        StringRequest request = new StringRequest(Request.Method.POST,
                portIp + PortUrls.GET_RATE,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        parseData(response);
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (TimeoutError.class.isInstance(error)) {
                            parseData(Utils.setFailStr("读取数据超时"));
                        } else {
                            parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
                        }
                    }
                }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> maps = new HashMap<String, String>();
                // When no login data or session id is present, an empty id is still posted under
                // the same key.
                String valtavanJsessionId = "";
                if (loginData != null && loginData.appsessionid != null) {
                    valtavanJsessionId = loginData.appsessionid;
                }
                maps.put("valtavanJsessionId", valtavanJsessionId);
                return maps;
            }

        };
        // A 15-second timeout with zero retries: one timeout reaches the error listener, which
        // reports it as a read timeout instead of a generic network error.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1.0f));
        mQueue.add(request);
    }

    /**
     * The response is parsed into PortReturnResult<RateBean> through the TypeToken, so Gson fills
     * RateBean's private fields directly.
     */
    private void parseData(String json) {
        MyLogger.getLogger().i(json);
        Type portListType = new TypeToken<PortReturnResult<RateBean>>() {
        }.getType();
        PortReturnResult<RateBean> result = ERPUtil.portParse(this, json, portListType);
        // Defaults are assigned first and stay in place whenever the result does not report
        // success.
        businessRate = 0.0565;
        publicRate = 0.0375;
        if (result.isSucceed()) {
            MyLogger.getLogger().i(json);
            RateBean rateBean = result.getResult();
            // The server sends percentages: buRate 4.9 gives 4.9 / 100 = 0.049000000000000002,
            // which the four-decimal pattern turns into "0.049". US symbols keep the decimal
            // separator a '.', so Double.parseDouble can read the text under any device locale.
            businessRate = Double.parseDouble(new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US)).format(rateBean.getBuRate() / 100.0));
            publicRate = Double.parseDouble(new DecimalFormat("#.####", new DecimalFormatSymbols(Locale.US)).format(rateBean.getHfRate() / 100.0));
        }
        // initView must come after the rates are set, because it writes them into the tip labels
        // straight away.
        initView();
        canceRequestDialog();
    }


    @Override
    public void onClick(View v) {
        // Tab clicks show one panel, hide the other two and restyle the three tabs. count later
        // reads that visibility to choose the loan kind. Picker clicks send the label's current
        // text so the picker can show it as the current choice.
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
                Intent intent = new Intent(this, RepaymentActivity.class);
                intent.putExtra(EXTRA_TYPE, tvPublicType.getText().toString());
                startActivityForResult(intent, requestCode_publicType);
                break;
            case R.id.llPublicYear:
                Intent intent2 = new Intent(this, YearActivity.class);
                intent2.putExtra(EXTRA_YEAR, tvPublicYear.getText().toString());
                startActivityForResult(intent2, requestCode_publicYear);
                break;
            case R.id.llBusinessType:
                Intent intent3 = new Intent(this, RepaymentActivity.class);
                intent3.putExtra(EXTRA_TYPE, tvBusinessType.getText().toString());
                startActivityForResult(intent3, requestCode_businessType);
                break;
            case R.id.llBusinessYear:
                Intent intent4 = new Intent(this, YearActivity.class);
                intent4.putExtra(EXTRA_YEAR, tvBusinessYear.getText().toString());
                startActivityForResult(intent4, requestCode_businessYear);
                break;
            case R.id.llBusinessRate:
                Intent intent5 = new Intent(this, RateActivity.class);
                intent5.putExtra(EXTRA_RATE, tvBusinessRate.getText().toString());
                startActivityForResult(intent5, requestCode_businessRate);
                break;
            case R.id.llGroupType:
                Intent intent6 = new Intent(this, RepaymentActivity.class);
                intent6.putExtra(EXTRA_TYPE, tvGroupType.getText().toString());
                startActivityForResult(intent6, requestCode_groupType);
                break;
            case R.id.llGroupYear:
                Intent intent7 = new Intent(this, YearActivity.class);
                intent7.putExtra(EXTRA_YEAR, tvGroupYear.getText().toString());
                startActivityForResult(intent7, requestCode_groupYear);
                break;
            case R.id.llGroupRate:
                Intent intent8 = new Intent(this, RateActivity.class);
                intent8.putExtra(EXTRA_RATE, tvGroupRate.getText().toString());
                startActivityForResult(intent8, requestCode_groupRate);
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
        // Only RESULT_OK answers are applied. A cancelled picker leaves its label unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case requestCode_publicType:
                    String publicType = data.getStringExtra(EXTRA_TYPE);
                    tvPublicType.setText(publicType);
                    break;
                case requestCode_businessType:
                    String businessType = data.getStringExtra(EXTRA_TYPE);
                    tvBusinessType.setText(businessType);
                    break;
                case requestCode_groupType:
                    String groupType = data.getStringExtra(EXTRA_TYPE);
                    tvGroupType.setText(groupType);
                    break;
                case requestCode_groupRate:
                    String groupRate = data.getStringExtra(EXTRA_RATE);
                    tvGroupRate.setText(groupRate);
                    break;
                case requestCode_businessRate:
                    // This local variable shadows the businessRate field. Only the label text
                    // changes here; count turns that text into a rate later through getRate.
                    String businessRate = data.getStringExtra(EXTRA_RATE);
                    tvBusinessRate.setText(businessRate);
                    break;
                case requestCode_publicYear:
                    String publicYear = data.getStringExtra(EXTRA_YEAR);
                    tvPublicYear.setText(publicYear);
                    break;
                case requestCode_businessYear:
                    String businessYear = data.getStringExtra(EXTRA_YEAR);
                    tvBusinessYear.setText(businessYear);
                    break;
                case requestCode_groupYear:
                    String groupYear = data.getStringExtra(EXTRA_YEAR);
                    tvGroupYear.setText(groupYear);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 计算
     */
    private void count() {
        // Records an analytics event for every calculate press, including presses that stop at an
        // empty amount.
        MobclickAgent.onEvent(this, "HouseCalc");
        // The visible panel decides the branch: housing fund first, then combined, and anything
        // else counts as a business loan.
        if (llPublic.getVisibility() == View.VISIBLE) {//公积金
            if (isAmountEmpty(etPublicNum)) {
                return;
            }
            String type = tvPublicType.getText().toString();//还款类型
            // The input is in units of 10,000, e.g. "100" becomes 1,000,000. Empty text is refused
            // above; any value above 214748 overflows int.
            int loanCount = Integer.parseInt(etPublicNum.getText().toString()) * 10000;
            // The term label is turned into months, for example "20年" becomes 240.
            int month = getMonthNum(tvPublicYear.getText().toString());//月数
            // The fund rate has no multiplier picker, so the annual fund rate is only divided by
            // 12. The business branches get their monthly rate from getRate instead.
            double rate = publicRate / 12;//月利率
            double count = 0;
            double monthPay = 0;
            double firstMonthPay = 0;
            double lastMonthPay = 0;

            if ("等额本金".equals(type)) {//等额本金
                // Equal principal: each month repays loanCount / month of principal plus interest
                // on the balance still owed. Example: 120000 over 12 months at 0.0375 / 12 =
                // 0.003125 gives 10000 + 120000 × 0.003125 = 10375 in month 1 and 10000 + 10000 ×
                // 0.003125 = 10031.25 in month 12. After the loop, monthPay holds the last month's
                // amount.
                for (int i = 1; i <= month; i++) {
                    //每月应还款金额=贷款本金÷还款月数+（贷款本金-已归还本金累计额）×月利率。
                    monthPay = (double) loanCount / month + (loanCount - (double) loanCount / month * (i - 1)) * rate;
                    if (i == 1) {
                        firstMonthPay = monthPay;
                    }
                    if (i == month) {
                        lastMonthPay = monthPay;
                    }
                    count += monthPay;
                }
                MyLogger.getLogger().i("每个月还款额为：" + count + "首月还款额为：" + firstMonthPay + "末月还款额为：" + lastMonthPay);

            } else {//等额本息
                //每月应还款金额(等额本息)=贷款本金×月利率×（1+月利率）^还款月数÷[（1+月利率）^还款月数－1]
                monthPay = loanCount * rate * Math.pow((1 + rate), month) / (Math.pow((1 + rate), month) - 1);
                // Equal installment: the total is the fixed payment times the number of months.
                // Example: 120000 over 12 months at 0.003125 per month gives about 10204 a month,
                // about 122450 in total. firstMonthPay and lastMonthPay stay 0 on this path.
                count = monthPay * month;
                MyLogger.getLogger().i("每个月还款额为：" + monthPay);
            }

            // Both base rates are passed whatever the loan kind. For equal installment, the first-
            // and last-month values reach LoanActivity as zeros.
            LoanBean bean = new LoanBean("公积金贷款", loanCount, publicRate, businessRate, count, month,
                    firstMonthPay, lastMonthPay, monthPay, type);
            Intent intent = new Intent(this, LoanActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(EXTR_LOAN, bean);
            intent.putExtras(mBundle);
            startActivity(intent);

        } else if (llGroup.getVisibility() == View.VISIBLE) {//组合贷款
            // Both amounts must be filled in. A zero in either is accepted, and that part then
            // adds nothing to the totals.
            if (isAmountEmpty(etGroupNum) || isAmountEmpty(etGroupPublicNum)) {
                return;
            }
            String type = tvGroupType.getText().toString();//还款类型
            // Both amounts use the same unit of 10,000 as the fund branch, so each parsed value is
            // multiplied before the schedule is built.
            int loanCountBusiness = Integer.parseInt(etGroupNum.getText().toString()) * 10000;//商业贷款
            int loanCountPublic = Integer.parseInt(etGroupPublicNum.getText().toString()) * 10000;//公积金贷款
            int month = getMonthNum(tvGroupYear.getText().toString());//月数
            // getRate already returns a monthly rate (its result is divided by 12), while the fund
            // part divides the annual rate here. The combined loan therefore mixes a
            // multiplier-adjusted business rate with a plain fund rate.
            double groupBusinesRate = getRate(tvGroupRate.getText().toString(), businessRate);//商业贷款月利率
            double groupPublicRate = publicRate / 12;//公积金月利率

            double countBusiness = 0;
            double countPublic = 0;
            double monthPayBusiness = 0;
            double monthPayPublic = 0;
            double firstMonthPayBusiness = 0;
            double lastMonthPayBusiness = 0;
            double firstMonthPayPublic = 0;
            double lastMonthPayPublic = 0;
            if ("等额本金".equals(type)) {//等额本金
                for (int i = 1; i <= month; i++) {
                    //每月应还款金额=贷款本金÷还款月数+（贷款本金-已归还本金累计额）×月利率。
                    monthPayBusiness = (double) loanCountBusiness / month + (loanCountBusiness - (double) loanCountBusiness / month * (i - 1)) * groupBusinesRate;
                    // The fund part is computed in parallel with the business part, with the same
                    // principal slice. A zero fund amount adds only zeros.
                    monthPayPublic = (double) loanCountPublic / month + (loanCountPublic - (double) loanCountPublic / month * (i - 1)) * groupPublicRate;
                    if (i == 1) {
                        firstMonthPayBusiness = monthPayBusiness;
                        firstMonthPayPublic = monthPayPublic;
                    }
                    if (i == month) {
                        lastMonthPayBusiness = monthPayBusiness;
                        lastMonthPayPublic = monthPayPublic;
                    }
                    // The two parts are totalled separately and only added together when the
                    // LoanBean is built.
                    countBusiness += monthPayBusiness;
                    countPublic += monthPayPublic;
                }
                MyLogger.getLogger().i("每个月还款额为：" + (countBusiness + countPublic) + "首月还款额为：" + (firstMonthPayBusiness + firstMonthPayPublic) + "末月还款额为：" + (lastMonthPayBusiness + lastMonthPayPublic));

            } else {//等额本息
                //每月应还款金额(等额本息)=贷款本金×月利率×（1+月利率）^还款月数÷[（1+月利率）^还款月数－1]
                monthPayBusiness = loanCountBusiness * groupBusinesRate * Math.pow((1 + groupBusinesRate), month) / (Math.pow((1 + groupBusinesRate), month) - 1);
                monthPayPublic = loanCountPublic * groupPublicRate * Math.pow((1 + groupPublicRate), month) / (Math.pow((1 + groupPublicRate), month) - 1);
                // On this path the first- and last-month sums in the log are still 0, because only
                // the equal-principal loop assigns them.
                MyLogger.getLogger().i("每个月还款额为：" + (monthPayBusiness + monthPayPublic) + "首月还款额为：" + (firstMonthPayBusiness + firstMonthPayPublic) + "末月还款额为：" + (lastMonthPayBusiness + lastMonthPayPublic));
                countBusiness = monthPayBusiness * month;
                countPublic = monthPayPublic * month;
            }
            // The combined principal, the total repaid, the first- and last-month payments and the
            // monthly payment are each the business part plus the fund part. The bean is built the
            // same way as for a single loan.
            LoanBean bean = new LoanBean("组合贷款", loanCountBusiness + loanCountPublic,
                    publicRate, businessRate, countBusiness + countPublic, month,
                    firstMonthPayBusiness + firstMonthPayPublic, lastMonthPayPublic + lastMonthPayBusiness,
                    monthPayBusiness + monthPayPublic, type);
            Intent intent = new Intent(this, LoanActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(EXTR_LOAN, bean);
            intent.putExtras(mBundle);
            startActivity(intent);

        } else {//商业贷款
            if (isAmountEmpty(etBusinessNum)) {
                return;
            }
            String type = tvBusinessType.getText().toString();//还款类型
            // Same unit and int arithmetic as the fund amount, so the same overflow limit on the
            // typed value applies.
            int loanCount = Integer.parseInt(etBusinessNum.getText().toString()) * 10000;
            int month = getMonthNum(tvBusinessYear.getText().toString());//月数
            // The multiplier picked on the business panel scales the base rate before it becomes
            // monthly.
            double rate = getRate(tvBusinessRate.getText().toString(), businessRate);//月利率
            double count = 0;
            double monthPay = 0;
            double firstMonthPay = 0;
            double lastMonthPay = 0;
            // Same schedule logic as the fund branch, with the multiplied business rate.
            if ("等额本金".equals(type)) {//等额本金
                for (int i = 1; i <= month; i++) {
                    //每月应还款金额=贷款本金÷还款月数+（贷款本金-已归还本金累计额）×月利率。
                    monthPay = (double) loanCount / month + (loanCount - (double) loanCount / month * (i - 1)) * rate;
                    if (i == 1) {
                        firstMonthPay = monthPay;
                    }
                    if (i == month) {
                        lastMonthPay = monthPay;
                    }
                    count += monthPay;
                }
                MyLogger.getLogger().i("每个月还款额为：" + count + "首月还款额为：" + firstMonthPay + "末月还款额为：" + lastMonthPay);
            } else {//等额本息
                //每月应还款金额(等额本息)=贷款本金×月利率×（1+月利率）^还款月数÷[（1+月利率）^还款月数－1]
                monthPay = loanCount * rate * Math.pow((1 + rate), month) / (Math.pow((1 + rate), month) - 1);
                MyLogger.getLogger().i("每个月还款额为：" + monthPay + "首月还款额为：" + firstMonthPay + "末月还款额为：" + lastMonthPay);
                count = monthPay * month;
            }
            LoanBean bean = new LoanBean("商业贷款", loanCount, publicRate, businessRate, count, month,
                    firstMonthPay, lastMonthPay, monthPay, type);
            Intent intent = new Intent(this, LoanActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putSerializable(EXTR_LOAN, bean);
            intent.putExtras(mBundle);
            startActivity(intent);

        }

    }

    /**
     * 贷款金额未填时提示输入框的提示语（"请输入贷款金额"），不计算
     */
    private boolean isAmountEmpty(EditText et) {
        // Whitespace-only input counts as empty. The field's own hint text is shown as the toast,
        // and focus moves to the field so the user can type straight away.
        if (TextUtils.isEmpty(et.getText().toString().trim())) {
            ToastSht(et.getHint().toString());
            et.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Reads the number before the first "年" and multiplies it by 12, so "30年" gives 360. Null
     * text, or text without "年", gives 1 month. Text before "年" that is not a plain integer makes
     * Integer.parseInt throw.
     */
    private int getMonthNum(String yearText) {
        int num = 1;
        if (yearText != null && yearText.contains("年")) {
            num = Integer.parseInt(yearText.substring(0, yearText.indexOf("年"))) * 12;
        }
        return num;
    }


    /**
     * Compares the label text with Constant.rateTexts at indexes 0–4 and 6–8 and takes the factor
     * at the same index in Constant.rateValues. Any other text, including the text at index 5,
     * uses rateValues[5]. The result is the monthly rate baseRate × factor / 12. For example, a
     * factor of 1.0 with base 0.0565 gives about 0.004708. The method is public static and reads
     * no instance state, so other classes can call it.
     */
    public static double getRate(String text, double baseRate) {
        double rate;
        if (Constant.rateTexts[0].equals(text)) {
            rate = Constant.rateValues[0];
        } else if (Constant.rateTexts[1].equals(text)) {
            rate = Constant.rateValues[1];
        } else if (Constant.rateTexts[2].equals(text)) {
            rate = Constant.rateValues[2];
        } else if (Constant.rateTexts[3].equals(text)) {
            rate = Constant.rateValues[3];
        } else if (Constant.rateTexts[4].equals(text)) {
            rate = Constant.rateValues[4];
        } else if (Constant.rateTexts[6].equals(text)) {
            rate = Constant.rateValues[6];
        } else if (Constant.rateTexts[7].equals(text)) {
            rate = Constant.rateValues[7];
        } else if (Constant.rateTexts[8].equals(text)) {
            rate = Constant.rateValues[8];
        } else {
            rate = Constant.rateValues[5];
        }
        return baseRate * rate / 12;
    }

    /**
     * Target type for the rate response. Gson fills both fields by reflection, since there are no
     * setters. Both values are percentages, which parseData divides by 100.
     */
    public class RateBean {
        private double buRate;
        private double hfRate;

        public double getBuRate() {
            return buRate;
        }

        public double getHfRate() {
            return hfRate;
        }
    }

}
