/*
 * Shows one period's overall figures in a screen fragment, and can export the same figures as a
 * JPEG. The numbers shown are ranks by role, staff counts, commission amounts and a pie chart of
 * three commission shares. The arguments bundle is the shared state: newInstance seeds date, role
 * and rankDimension, loadData adds quantifyData, and the click handler and putQuantifyDate rewrite
 * entries. Each visible-time fetch calls loadData, whose response callback stores the result and
 * calls afterLoadData on the live view. saveFile runs afterLoadData again on a freshly inflated
 * share layout, so both layouts need the same view IDs.
 */
package com.valtavan.erp.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.MathUtils;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.HorizontalTwoText;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.QuantifyRoleTypeEnum;
import com.valtavan.erp.util.QuantifyUtil;
import com.valtavan.erp.util.ScreenCaptureHelper;
import com.valtavan.im.util.FileAccessor;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.tinker.util.QFTinkerApplicationContext;

import fastdex.runtime.antilazyload.AntilazyLoad;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class QuantifyOverallFragment extends LazyFragment implements View.OnClickListener {

    /**
     * Root returned by onCreateView; the network callback draws into it, so a response only
     * reaches the screen after the view has been created.
     */
    private View contentView;
    /**
     * Set in onAttach and later used as the Context for chart colours and the save toast; the host
     * must be a BaseActivity or the cast there throws ClassCastException.
     */
    protected BaseActivity mActivity;
    TextView tvDate;
    TextView tvSwitchAvgTotal;

    public QuantifyOverallFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * The rank dimension always starts as "TOTAL"; the role string is compared against
     * QuantifyRoleTypeEnum names in afterLoadData.
     */
    public static Fragment newInstance(ModelWrapper.QuantifyDate date, String role) {
        Fragment fragment = new QuantifyOverallFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("date", date);
        bundle.putSerializable("role", role);
        bundle.putSerializable("rankDimension", "TOTAL");
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (BaseActivity) context;
    }

    /**
     * Stores the new date and relabels the period but does not refetch; the next loadData picks
     * the date up through buildParms. tvDate is only set once onCreateView has run.
     */
    public void putQuantifyDate(ModelWrapper.QuantifyDate date) {
        getArguments().putSerializable("date", date);
        QuantifyUtil.formatQuantifyDate(tvDate, date);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the root's layout params from XML are not applied.
        View view = inflater.inflate(R.layout.fragment_quantify_overall, null);
        initView(view);
        contentView = view;
        return view;
    }

    private void initView(View view) {
        tvDate = (TextView) view.findViewById(R.id.tv_time);
        ModelWrapper.QuantifyDate item = (ModelWrapper.QuantifyDate) getArguments().getSerializable("date");
        QuantifyUtil.formatQuantifyDate(tvDate, item);
        view.findViewById(R.id.ll_time).setOnClickListener(this);
        view.findViewById(R.id.ll_switch_avg_total).setOnClickListener(this);
        tvSwitchAvgTotal = (TextView) view.findViewById(R.id.tv_switch_avg_total);
        String rankDimension = (String) getArguments().getSerializable("rankDimension");
        // The button text follows the stored dimension: "TOTAL" gets the total label and any other
        // value gets the per-person label.
        tvSwitchAvgTotal.setText(TextUtils.equals("TOTAL", rankDimension) ? "总量" : "人均");
    }

    /**
     * Returns null when no response has been stored yet (loadData clears it before each request)
     * or when the fragment is detached. Otherwise it builds an off-screen copy of the page and
     * writes it to a new file.
     */
    public File saveFile() {
        final ModelWrapper.QuantifyOverallData quantifyWrappedData = (ModelWrapper.QuantifyOverallData) getArguments().getSerializable("quantifyData");
        if (quantifyWrappedData == null || !ViewUtils.isFragmentAttach(this)) return null;
        // The share view is inflated and filled on the main thread, rendered and written to disk
        // on a new thread, then the toast runs back on the main thread. blockingSingle makes the
        // caller wait for the file and rethrows any error from these steps.
        File file = Observable.create(new ObservableOnSubscribe<View>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public void subscribe(final ObservableEmitter<View> e) throws Exception {
                View view = View.inflate(QFTinkerApplicationContext.application, R.layout.view_quantify_overall_share, null);
                ((TextView)view.findViewById(R.id.tvTopTitle)).setText("基础量化-综合");
                TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                ModelWrapper.QuantifyDate quantifyDate = (ModelWrapper.QuantifyDate) getArguments().getSerializable("date");
                QuantifyUtil.formatQuantifyDate(tvTime, quantifyDate);
                TextView tvSwitchAvgTotal = (TextView) view.findViewById(R.id.tv_switch_avg_total);
                String rankDimension = (String) getArguments().getSerializable("rankDimension");
                tvSwitchAvgTotal.setText(TextUtils.equals("TOTAL", rankDimension) ? "总量" : "人均");
                // Reuses the on-screen filler, so the share layout must carry every ID that
                // afterLoadData looks up.
                afterLoadData(quantifyWrappedData, view);
                e.onNext(view);
                e.onComplete();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(Schedulers.newThread())
                .map(new Function<View, File>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }

                    @Override
                    public File apply(View view) throws Exception {
                        // The file name is the current millisecond timestamp, so repeated saves
                        // create separate files in the quantify directory.
                        File file = new File(FileAccessor.QUANTIFY_DIR + File.separator + System.currentTimeMillis() + ".jpg");
                        DisplayMetrics dm = getResources().getDisplayMetrics();
                        // The off-screen view has no parent, so it is captured at the full screen
                        // width and height from the display metrics.
                        Bitmap bitmap = ScreenCaptureHelper.shotView(view, dm.widthPixels, dm.heightPixels);
                        BitmapHelper2.savePic(bitmap, file);
                        BitmapHelper2.notificationSysLibrary(QFTinkerApplicationContext.application, file.getAbsolutePath());
                        return file;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<File>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }

                    @Override
                    public void accept(File file) throws Exception {
                        ToastHelper.ToastLg("保存成功", mActivity.getApplicationContext());
                    }
                }).blockingSingle();
        return file;
    }

    private void configPieChart(PieChart mChart) {
        mChart.getDescription().setEnabled(false);
        mChart.setDrawHoleEnabled(true);
        mChart.setHoleColor(Color.WHITE);
        // The hole radius is a percentage of the chart radius, which leaves a ring wide enough for
        // the two-line centre text.
        mChart.setHoleRadius(56f);
        mChart.setRotationAngle(0);
        // disable rotation of the chart by touch
        mChart.setRotationEnabled(false);
        mChart.setCenterTextColor(getResources().getColor(R.color.color_858585));
        mChart.setCenterTextSize(14f);
        mChart.getLegend().setEnabled(false);
    }

    /**
     * A null result gives an empty list. If all three commissions are zero, it returns a single
     * entry of 1, so the chart draws one full ring instead of nothing. Otherwise it returns house,
     * customer and mentor in that order; for example 3, 1 and 0 give slices of 75%, 25% and 0%.
     * The three Double fields are unboxed here, so they must be non-null.
     */
    private List<PieEntry> buildOverallData(ModelWrapper.QuantifyOverallData data) {
        List<PieEntry> retList;
        if (data == null) {
            retList = new ArrayList<>();
        } else {
            retList = new ArrayList<>();
            if (data.houseCommission == 0 && data.customerCommission == 0 && data.mentorCommission == 0) {
                retList.add(new PieEntry(1));
            } else {
                retList.add(new PieEntry(data.houseCommission.floatValue()));
                retList.add(new PieEntry(data.customerCommission.floatValue()));
                retList.add(new PieEntry(data.mentorCommission.floatValue()));
            }
        }
        return retList;
    }

    private void loadData() {
        // Clearing the previous result first makes saveFile return null while this request is in
        // flight, so a stale period or dimension cannot be exported.
        getArguments().putSerializable("quantifyData", null);
        QFBaseOkhttpRequest<ModelWrapper.QuantifyOverallData> request = new QFBaseOkhttpRequest<ModelWrapper.QuantifyOverallData>((BaseActivity) getActivity(),
                BaseActivity.ip + ERPUrls.QUANTIFY_OVERALL,
                0) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.QuantifyOverallData>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                return QuantifyOverallFragment.this.buildParms();
            }

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.QuantifyOverallData> data) {
                super.onNormalResult(data);
                // A response with no data leaves the view as it was and quantifyData still
                // cleared.
                if (data.getData() != null) {
                    ModelWrapper.QuantifyOverallData quantifyData = data.getData();
                    getArguments().putSerializable("quantifyData", quantifyData);
                    afterLoadData(quantifyData, contentView);
                }
            }
        };
        request.execute();
    }

    private void afterLoadData(ModelWrapper.QuantifyOverallData quantifyData, View parentView) {
        // Skipped when detached, because a late response would otherwise reach getResources and
        // colour lookups with no host.
        if (ViewUtils.isFragmentAttach(this)) {
            //1.显示排名
            TextView rank1 = (TextView) parentView.findViewById(R.id.tv_rank1);
            TextView rankLabe1 = (TextView) parentView.findViewById(R.id.tv_rank_label1);
            TextView rank2 = (TextView) parentView.findViewById(R.id.tv_rank2);
            TextView rankLabe2 = (TextView) parentView.findViewById(R.id.tv_rank_label2);
            View rankDivider = parentView.findViewById(R.id.view_rank_divier);
            //2.显示人员统计
            TextView tv_guard_person = (TextView) parentView.findViewById(R.id.tv_guard_person);
            TextView tv_new_person = (TextView) parentView.findViewById(R.id.tv_new_person);
            TextView tv_left_person = (TextView) parentView.findViewById(R.id.tv_left_person);
            TextView tv_no_open_bill_person = (TextView) parentView.findViewById(R.id.tv_no_open_bill_person);

            //3.绑定图表
            PieChart pieChart = (PieChart) parentView.findViewById(R.id.pieChart);
            configPieChart(pieChart);

            //4.显示佣金比例
            HorizontalTwoText httHouse = (HorizontalTwoText) parentView.findViewById(R.id.httHouse);
            HorizontalTwoText httCustomer = (HorizontalTwoText) parentView.findViewById(R.id.httCustomer);
            HorizontalTwoText httMentor = (HorizontalTwoText) parentView.findViewById(R.id.httMentor);
            HorizontalTwoText httTotal = (HorizontalTwoText) parentView.findViewById(R.id.httTotal);

            String role = (String) getArguments().getSerializable("role");
            // The role picks which two ranks are shown: manager gets area and region, regional
            // gets region and company, and vice-president gets only company with the second slot
            // and divider hidden. General manager hides the whole rank block, two parents up from
            // the first label. Any other role keeps the layout's default labels. A null rank is
            // shown as 0.
            if (TextUtils.equals(role, QuantifyRoleTypeEnum.MANAGER.name())) {
                rankLabe1.setText("片区排名");
                rankLabe2.setText("大区排名");
                rank1.setText(String.valueOf(quantifyData.areaRank != null ? quantifyData.areaRank.intValue() : 0));
                rank2.setText(String.valueOf(quantifyData.regionRank != null ? quantifyData.regionRank.intValue() : 0));
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.REGIONAL.name())) {
                rankLabe1.setText("大区排名");
                rankLabe2.setText("公司排名");
                rank1.setText(String.valueOf(quantifyData.regionRank != null ? quantifyData.regionRank.intValue() : 0));
                rank2.setText(String.valueOf(quantifyData.companyRank != null ? quantifyData.companyRank.intValue() : 0));
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.VICEPRISIDENT.name())) {
                rankLabe1.setText("公司排名");
                rank1.setText(String.valueOf(quantifyData.companyRank != null ? quantifyData.companyRank.intValue() : 0));
                ((ViewGroup) rankLabe2.getParent()).setVisibility(View.INVISIBLE);
                rankDivider.setVisibility(View.INVISIBLE);
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.GENERALMANAGER.name())) {
                ((ViewGroup) rankLabe1.getParent().getParent()).setVisibility(View.GONE);
            }

            //包括员工人数
            tv_guard_person.setText(String.valueOf(quantifyData.onGuardPersonCount != null ? quantifyData.onGuardPersonCount.intValue() : 0) + "人");
            tv_new_person.setText(String.valueOf(quantifyData.newPersonCount != null ? quantifyData.newPersonCount.intValue() : 0) + "人");
            tv_left_person.setText(String.valueOf(quantifyData.leftPersonCount != null ? quantifyData.leftPersonCount.intValue() : 0) + "人");
            tv_no_open_bill_person.setText(String.valueOf(quantifyData.noOpenBillPersonCount != null ? quantifyData.noOpenBillPersonCount.intValue() : 0) + "人");

            httHouse.setText(MathUtils.removeTrailingZeros(quantifyData.houseCommission) + "万");
            httCustomer.setText(MathUtils.removeTrailingZeros(quantifyData.customerCommission) + "万");
            httMentor.setText(MathUtils.removeTrailingZeros(quantifyData.mentorCommission) + "万");
            httTotal.setText(MathUtils.removeTrailingZeros(quantifyData.totalCommission) + "万");

            PieDataSet dataSet = new PieDataSet(buildOverallData(quantifyData), "Overall results");
            dataSet.setDrawValues(false);

            ArrayList<Integer> colors = new ArrayList<>();
            // The colour list must match buildOverallData entry for entry: one grey for the single
            // zero-data placeholder, else three colours in house, customer, mentor order.
            if (quantifyData.houseCommission == 0 && quantifyData.customerCommission == 0 && quantifyData.mentorCommission == 0) {
                colors.add(ContextCompat.getColor(mActivity, R.color.color_E5E5E5));
            } else {
                colors.add(ContextCompat.getColor(mActivity, R.color.color_FCB836));
                colors.add(ContextCompat.getColor(mActivity, R.color.color_F05A4A));
                colors.add(ContextCompat.getColor(mActivity, R.color.color_43A1E9));
            }

            dataSet.setColors(colors);
            PieData data = new PieData(dataSet);
            data.setValueFormatter(new PercentFormatter());
            pieChart.setData(data);

            //设置中间文字
            pieChart.setCenterText(generateCenterText(quantifyData.volumeCount));
            pieChart.invalidate();
        }
    }


    /**
     * Colours the four-character caption at indexes 0 to 4 grey and the count after the newline,
     * from index 5 to the end, dark. For example a countStr of "12" gives a 7-character string
     * with indexes 5 and 6 dark. 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    private SpannableString generateCenterText(Double count) {
        String countStr = MathUtils.removeTrailingZeros(count);
        SpannableString s = new SpannableString("成交单数\n" + countStr);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_858585)), 0, 4, 33);
        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_333333)), 5, s.length(), 33);
        return s;
    }

    /**
     * Sends one form field, "params", whose value is begin, end and rankDimension converted
     * through the Gson wrapper. The stored date must be non-null, since its fields are read
     * directly.
     */
    protected Map<String, String> buildParms() {
        ModelWrapper.QuantifyDate date = (ModelWrapper.QuantifyDate) getArguments().getSerializable("date");
        Map<String, String> params = new HashMap<>();
        Map<String, String> jsonParms = new HashMap<>();
        jsonParms.put("begin", date.begin);
        jsonParms.put("end", date.end);
        String rankDimension = (String) getArguments().getSerializable("rankDimension");
        jsonParms.put("rankDimension", rankDimension);
        Gson gson = new Gson();
        params.put("params", NBSGsonInstrumentation.toJson(gson, jsonParms));
        return params;
    }

    @Override
    public void fetchData() {
        loadData();
    }

    @Override
    protected void onVisible() {
        // Each time the fragment becomes visible, it asks the lazy base class to fetch, passing
        // true.
        prepareFetchData(true);
    }

    @Override
    public void onClick(View view) {
        // The trace enter and exit calls bracket the whole switch, so both branches are recorded.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case R.id.ll_time:
                // Opens the date picker with the current period and the "outter" tag; this method
                // does not change the stored date itself.
                QuantifyUtil.gotoChangeQuantifyDate(mActivity, (ModelWrapper.QuantifyDate) getArguments().getSerializable("date"), "outter");
                break;
            case R.id.ll_switch_avg_total: {
                //基础量化--综合 -- 切换
                UmengAnalysisUtil.onEvent(QFTinkerApplicationContext.application, UmengAnalysisUtil.QFQuantization_General_Switch);
                // Toggles between "TOTAL" and "AVG"; any value other than "TOTAL" becomes "TOTAL".
                String rankDimension = (String) getArguments().getSerializable("rankDimension");
                if (TextUtils.equals("TOTAL", rankDimension)) {
                    rankDimension = "AVG";
                } else {
                    rankDimension = "TOTAL";
                }
                tvSwitchAvgTotal.setText(TextUtils.equals("TOTAL", rankDimension) ? "总量" : "人均");
                // The new dimension must be stored before loadData, because buildParms reads it
                // from the arguments when the request is built.
                getArguments().putSerializable("rankDimension", rankDimension);
                loadData();
            }
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
