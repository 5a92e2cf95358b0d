/*
 * Shows a table of work indicators whose rank columns depend on the user's role, and can render
 * the same table off screen into a JPEG file. All page state lives in the fragment's arguments
 * bundle. newInstance seeds date, role, rankDimension and typeEnum, and loadData stores the
 * fetched quantifyData. The click handlers, buildParms, saveFile and the inner adapter all read
 * back from that bundle. A load clears the adapter and the stored data, sends begin, end and
 * rankDimension as one JSON string, then fills the adapter with six house rows or three customer
 * rows. saveFile works only after a load has stored data.
 */
package com.valtavan.erp.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.facebook.react.bridge.UiThreadUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.network.QFBaseOkhttpRequest;
import com.valtavan.common.util.BitmapHelper2;
import com.valtavan.common.util.MathUtils;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.activity.QuantifyDetailActivity;
import com.valtavan.erp.activity.QuantifyNextdataActivity;
import com.valtavan.erp.qenum.QuantifiyInexTypeEnum;
import com.valtavan.erp.qenum.QuantifyRoleTypeEnum;
import com.valtavan.erp.util.QuantifyUtil;
import com.valtavan.erp.util.ScreenCaptureHelper;
import com.valtavan.im.util.FileAccessor;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.tinker.util.QFTinkerApplicationContext;
import com.valtavan.tinker.util.TinkerManager;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class QuantifyWorkFragment extends LazyFragment implements View.OnClickListener, RecyclerViewBaseAdapter.OnItemClickListener {


    /**
     * Set in onAttach by casting the host context, and used as the launch context for navigation
     * and for toasts.
     */
    protected BaseActivity mActivity;
    private AutoLoading box;
    TextView tvDate;
    TextView desc1;
    TextView desc2;
    TextView desc3;
    TextView desc4;
    TextView desc5;
    TextView viewList;
    /**
     * Rows come from loadData; the columns each row shows depend on the role read during binding.
     */
    QuantifyWorkAdapter mAdatper;
    private RecyclerView mRecyclerView;
    /**
     * Shows "总量" for TOTAL and "人均" for any other value; kept as a field so onClick can relabel it
     * after a toggle.
     */
    TextView tvSwitchAvgTotal;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        mActivity = (BaseActivity) context;
    }

    public static Fragment newInstance(ModelWrapper.QuantifyDate quantifyDate, String role, QuantifiyInexTypeEnum typeEnum) {
        Fragment fragment = new QuantifyWorkFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("date", quantifyDate);
        bundle.putSerializable("role", role);
        //设置 人均or总量
        bundle.putSerializable("rankDimension", "TOTAL");
        bundle.putSerializable("typeEnum", typeEnum);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 时间变更事件回调
     */
    public void putQuantifyDate(ModelWrapper.QuantifyDate quantifyDate) {
        // Stores the new range so the next buildParms call uses it; this only relabels the date
        // and does not start a load. tvDate is assigned in initView, so this expects the view to
        // have been created.
        getArguments().putSerializable("date", quantifyDate);
        QuantifyUtil.formatQuantifyDate(tvDate, quantifyDate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the container when the
        // fragment is added, not from this call.
        View root = inflater.inflate(R.layout.fragment_quantify_work, null);
        initView(root);
        return root;
    }

    private void initView(View root) {
        tvDate = (TextView) root.findViewById(R.id.tv_time);
        ModelWrapper.QuantifyDate date = (ModelWrapper.QuantifyDate) getArguments().getSerializable("date");
        QuantifyUtil.formatQuantifyDate(tvDate, date);
        desc1 = (TextView) root.findViewById(R.id.tv_target1);
        desc2 = (TextView) root.findViewById(R.id.tv_target2);
        desc3 = (TextView) root.findViewById(R.id.tv_target3);
        desc4 = (TextView) root.findViewById(R.id.tv_target4);
        desc5 = (TextView) root.findViewById(R.id.tv_target5);
        viewList = (TextView) root.findViewById(R.id.tv_view_list);
        String role = (String) getArguments().getSerializable("role");
        String rankDimension = (String) getArguments().getSerializable("rankDimension");
        root.findViewById(R.id.ll_time).setOnClickListener(this);

        tvSwitchAvgTotal = (TextView) root.findViewById(R.id.tv_switch_avg_total);
        // Every role except SALESMAN, including a null or unknown role, gets the total/average
        // toggle.
        if (!TextUtils.equals(role, QuantifyRoleTypeEnum.SALESMAN.name())) {
            root.findViewById(R.id.ll_switch_avg_total).setOnClickListener(this);
            tvSwitchAvgTotal.setText(TextUtils.equals("TOTAL", rankDimension) ? "总量" : "人均");
        } else {
            // INVISIBLE rather than GONE, so the header keeps its space even though the toggle is
            // hidden.
            root.findViewById(R.id.ll_switch_avg_total).setVisibility(View.INVISIBLE);
        }


        desc1.setText("指标");
        desc2.setText("新增");
        desc3.setText("总量");
        // Header titles mirror the adapter's column mapping: SALESMAN shows one rank, MANAGER and
        // REGIONAL two, VICEPRISIDENT one, GENERALMANAGER none. An unmatched role leaves columns 4
        // and 5 and the list link as the layout defines them.
        if (TextUtils.equals(role, QuantifyRoleTypeEnum.SALESMAN.name())) {
            desc4.setText("我的排名");
            desc5.setVisibility(View.GONE);
            viewList.setVisibility(View.GONE);
        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.MANAGER.name())) {
            desc4.setText("片区排名");
            desc5.setText("大区排名");
            viewList.setVisibility(View.VISIBLE);
            viewList.setText("查看经纪人量化");
        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.REGIONAL.name())) {
            desc4.setText("大区排名");
            desc5.setText("公司排名");
            viewList.setVisibility(View.VISIBLE);
            viewList.setText("查看分店量化");
        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.VICEPRISIDENT.name())) {
            desc4.setText("公司排名");
            desc5.setVisibility(View.GONE);
            viewList.setVisibility(View.VISIBLE);
            viewList.setText("查看片区量化");
        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.GENERALMANAGER.name())) {
            desc4.setVisibility(View.GONE);
            desc5.setVisibility(View.GONE);
            viewList.setVisibility(View.GONE);
        }

        // The link takes clicks only when a role branch above made it visible.
        if (viewList.getVisibility() == View.VISIBLE) viewList.setOnClickListener(this);

        mRecyclerView = (RecyclerView) root.findViewById(R.id.mRecyclerView);

        RecyclerView.ItemDecoration itemDecoration1 = new HorizontalDividerItemDecoration.Builder(TinkerManager.getTinkerApplicationLike().getApplication()).size(1).colorResId(R.color.color_divider).build();
        mRecyclerView.addItemDecoration(itemDecoration1);
        ViewUtils.setAutoHeight(mActivity.getApplicationContext(), mRecyclerView, 1);

        // The adapter gets the application context rather than the activity.
        mAdatper = new QuantifyWorkAdapter(mActivity.getApplicationContext(), R.layout.item_quantifiy_work);
        mRecyclerView.setAdapter(mAdatper);
        // Rows open a detail page for every role except SALESMAN and GENERALMANAGER; a null or
        // unknown role also gets row clicks.
        if (!TextUtils.equals(role, QuantifyRoleTypeEnum.SALESMAN.name()) && !TextUtils.equals(role, QuantifyRoleTypeEnum.GENERALMANAGER.name()))
            mAdatper.setOnItemClickListener(this);

    }


    /**
     * 将量化指标页面保存为图片
     */
    public File saveFile() {

        //2.ui更新一些东西为截图数据
        ModelWrapper.QuantifyIndexWrappedData quantifyIndexWrappedData = (ModelWrapper.QuantifyIndexWrappedData) getArguments().getSerializable("quantifyData");
        // quantifyData is cleared at the start of each load and set only on a non-null response.
        // So a page that is still loading, or whose last load returned no data, yields null
        // instead of a stale picture. A detached fragment also yields null.
        if (quantifyIndexWrappedData == null || !ViewUtils.isFragmentAttach(this)) {
            return null;
        }

        // Built from the application context and never attached to a window; it is a separate copy
        // of the table, so the on-screen list is untouched.
        View shareView = View.inflate(QFTinkerApplicationContext.application, R.layout.view_quantify_index_share, null);

        QuantifiyInexTypeEnum typeEnum = (QuantifiyInexTypeEnum) getArguments().getSerializable("typeEnum");
        TextView tvTopTitle = (TextView) shareView.findViewById(R.id.tvTopTitle);
        // Title is "基础量化-" followed by typeEnum's description.
        tvTopTitle.setText("基础量化-" + typeEnum.getDesc());

        TextView tvDate = (TextView) shareView.findViewById(R.id.tv_time);
        ModelWrapper.QuantifyDate date = (ModelWrapper.QuantifyDate) getArguments().getSerializable("date");
        QuantifyUtil.formatQuantifyDate(tvDate, date);
        TextView tvSwitchAvgTotal = (TextView) shareView.findViewById(R.id.tv_switch_avg_total);
        String rankDimension = (String) getArguments().getSerializable("rankDimension");
        // Same label rule as the on-screen toggle, so the picture shows the dimension the data was
        // fetched with.
        tvSwitchAvgTotal.setText(TextUtils.equals("TOTAL", rankDimension) ? "总量" : "人均");

        TextView desc1 = (TextView) shareView.findViewById(R.id.tv_target1);
        TextView desc2 = (TextView) shareView.findViewById(R.id.tv_target2);
        TextView desc3 = (TextView) shareView.findViewById(R.id.tv_target3);
        TextView desc4 = (TextView) shareView.findViewById(R.id.tv_target4);
        TextView desc5 = (TextView) shareView.findViewById(R.id.tv_target5);

        desc1.setText("指标");
        desc2.setText("新增");
        desc3.setText("总量");
        String role = (String) getArguments().getSerializable("role");
        // Same role-to-header mapping as initView, without the list link.
        if (TextUtils.equals(role, QuantifyRoleTypeEnum.SALESMAN.name())) {
            desc4.setText("我的排名");
            desc5.setVisibility(View.GONE);
        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.MANAGER.name())) {
            desc4.setText("片区排名");
            desc5.setText("大区排名");
        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.REGIONAL.name())) {
            desc4.setText("大区排名");
            desc5.setText("公司排名");
        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.VICEPRISIDENT.name())) {
            desc4.setText("公司排名");
            desc5.setVisibility(View.GONE);

        } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.GENERALMANAGER.name())) {
            desc4.setVisibility(View.GONE);
            desc5.setVisibility(View.GONE);
        }


        List<ModelWrapper.TargetData> datas;
        // Row order matches loadData, so the picture and the screen list the same indicators: six
        // rows for HOUSE, three for any other type.
        if (typeEnum == QuantifiyInexTypeEnum.HOUSE) {
            datas = Arrays.asList(quantifyIndexWrappedData.house, quantifyIndexWrappedData.survey, quantifyIndexWrappedData.maintain, quantifyIndexWrappedData.key, quantifyIndexWrappedData.entrust, quantifyIndexWrappedData.publish);
        } else {
            datas = Arrays.asList(quantifyIndexWrappedData.privateCustomer, quantifyIndexWrappedData.customerLead, quantifyIndexWrappedData.cornet);
        }


        LinearLayout llData = (LinearLayout) shareView.findViewById(R.id.ll_data);
        for (int i = 0; i < datas.size(); i++) {
            ModelWrapper.TargetData item = datas.get(i);
            // Each row uses the adapter's item layout and is filled by hand, because the share
            // layout holds a LinearLayout rather than a RecyclerView.
            View view = View.inflate(QFTinkerApplicationContext.application, R.layout.item_quantifiy_work, null);
            ((TextView) view.findViewById(R.id.tv_target1)).setText(item.typeDesc);
            ((TextView) view.findViewById(R.id.tv_target2)).setText(null != item.add ? MathUtils.removeTrailingZeros(item.add) : "0");
            ((TextView) view.findViewById(R.id.tv_target3)).setText(null != item.total ? MathUtils.removeTrailingZeros(item.total) : "0");

            // Null ranks print "0", as in the adapter; e.g. for MANAGER, a row with areaRank 3 and
            // regionRank null shows "3" and "0".
            if (TextUtils.equals(role, QuantifyRoleTypeEnum.SALESMAN.name())) {
                ((TextView) view.findViewById(R.id.tv_target4)).setText(null != item.branchRank ? String.valueOf(item.branchRank) : "0");
                view.findViewById(R.id.tv_target5).setVisibility(View.GONE);
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.MANAGER.name())) {
                ((TextView) view.findViewById(R.id.tv_target4)).setText(null != item.areaRank ? String.valueOf(item.areaRank) : "0");
                ((TextView) view.findViewById(R.id.tv_target5)).setText(null != item.regionRank ? String.valueOf(item.regionRank) : "0");
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.REGIONAL.name())) {
                ((TextView) view.findViewById(R.id.tv_target4)).setText(null != item.regionRank ? String.valueOf(item.regionRank) : "0");
                ((TextView) view.findViewById(R.id.tv_target5)).setText(null != item.companyRank ? String.valueOf(item.companyRank) : "0");
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.VICEPRISIDENT.name())) {
                ((TextView) view.findViewById(R.id.tv_target4)).setText(null != item.companyRank ? String.valueOf(item.companyRank) : "0");
                view.findViewById(R.id.tv_target5).setVisibility(View.GONE);
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.GENERALMANAGER.name())) {
                view.findViewById(R.id.tv_target4).setVisibility(View.GONE);
                view.findViewById(R.id.tv_target5).setVisibility(View.GONE);
            }


            llData.addView(view);
        }


        //3.创建Bitmap对象
        File file = new File(FileAccessor.QUANTIFY_DIR + File.separator + System.currentTimeMillis() + ".jpg");
        // The file is named after the current millisecond count plus ".jpg" under
        // FileAccessor.QUANTIFY_DIR, so saves a millisecond apart get separate files. The view is
        // captured at the full screen width and height.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        Bitmap bitmap = ScreenCaptureHelper.shotView(shareView, dm.widthPixels, dm.heightPixels);
        BitmapHelper2.savePic(bitmap, file);
        //存好之后通知系统刷新图库
        BitmapHelper2.notificationSysLibrary(QFTinkerApplicationContext.application, file.getAbsolutePath());

        // The toast is posted to the UI thread, so it shows no matter which thread calls saveFile.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.ToastLg("保存成功", mActivity.getApplicationContext());
            }
        });

        // Callers get the saved file; null comes only from the early return above.
        return file;

    }

    private void loadData() {
        // Rows and stored data are cleared first, so during a toggle or date change the old
        // results are neither shown nor captured by saveFile while the request is in flight.
        mAdatper.reset();
        getArguments().putSerializable("quantifyData", null);
        // Posts to BaseActivity.ip plus the QUANTIFY_INDEX path, bound to the host activity; the 0
        // is passed to QFBaseOkhttpRequest unchanged.
        QFBaseOkhttpRequest<ModelWrapper.QuantifyIndexWrappedData> quantifyOkhttpRequest = new QFBaseOkhttpRequest<ModelWrapper.QuantifyIndexWrappedData>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.QUANTIFY_INDEX, 0) {

            @Override
            public Type genParseType() {
                // Gson needs the full generic type so the envelope's data field parses as
                // QuantifyIndexWrappedData.
                return new TypeToken<PortReturnResult<ModelWrapper.QuantifyIndexWrappedData>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // Parameters are built when the request asks for them, so they reflect the date
                // and rankDimension held in the arguments at that moment.
                return buildParms();
            }

            @Override
            protected void onNormalResult(PortReturnResult<ModelWrapper.QuantifyIndexWrappedData> result) {
                super.onNormalResult(result);
                // A null data field leaves the table empty and quantifyData null, so saveFile
                // keeps returning null.
                if (result.getData() != null) {
                    ModelWrapper.QuantifyIndexWrappedData quantifyData = result.getData();
                    // Applied before storing, so both the picture and the list see whatever
                    // QuantifyUtil.setQuantifyDataDesc sets on the data.
                    QuantifyUtil.setQuantifyDataDesc(quantifyData);
                    getArguments().putSerializable("quantifyData", quantifyData);
                    QuantifiyInexTypeEnum typeEnum = (QuantifiyInexTypeEnum) getArguments().getSerializable("typeEnum");
                    // Six house indicators for HOUSE; any other typeEnum gets the three customer
                    // indicators. saveFile repeats this order.
                    if (typeEnum == QuantifiyInexTypeEnum.HOUSE) {
                        mAdatper.addAll(Arrays.asList(quantifyData.house, quantifyData.survey, quantifyData.maintain, quantifyData.key, quantifyData.entrust, quantifyData.publish));
                    } else {
                        mAdatper.addAll(Arrays.asList(quantifyData.privateCustomer, quantifyData.customerLead, quantifyData.cornet));
                    }

                }
            }
        };
        quantifyOkhttpRequest.execute();
    }

    /**
     * 根据条件构建参数
     */
    protected Map<String, String> buildParms() {
        // The request carries a single "params" entry whose value is a JSON object. For example,
        // for a total ranking it holds begin and end copied from the date plus
        // "rankDimension":"TOTAL". Key order inside that JSON is not fixed, because a HashMap is
        // serialized.
        HashMap<String, String> allParams = new HashMap<>();
        ModelWrapper.QuantifyDate date = (ModelWrapper.QuantifyDate) getArguments().getSerializable("date");
        HashMap<String, String> params = new HashMap<>();
        // date must be present in the arguments; newInstance and putQuantifyDate are the writers.
        params.put("begin", date.begin);
        params.put("end", date.end);
        String rankDimension = (String) getArguments().getSerializable("rankDimension");
        params.put("rankDimension", rankDimension);
        Gson gson = new Gson();
        // Serializes through the instrumentation wrapper around Gson's toJson.
        String json = NBSGsonInstrumentation.toJson(gson, params);
        allParams.put("params", json);
        return allParams;
    }

    @Override
    public void fetchData() {
        // A fetch always does a full reload through loadData.
        loadData();
    }

    @Override
    protected void onVisible() {
        // Passes true to the base class's prepareFetchData each time the page becomes visible.
        prepareFetchData(true);
    }

    @Override
    public void onClick(View v) {
        // The enter and exit tracing calls bracket the switch, so every branch is traced.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_view_list:
                gotoNextData();
                break;
            case R.id.ll_time:
                // Opens the date change flow with the current range and the "outter" tag.
                QuantifyUtil.gotoChangeQuantifyDate(mActivity, (ModelWrapper.QuantifyDate) getArguments().getSerializable("date"), "outter");
                break;
            case R.id.ll_switch_avg_total:
                QuantifiyInexTypeEnum typeEnum = (QuantifiyInexTypeEnum) getArguments().getSerializable("typeEnum");
                // CUSTOOMER logs the customer switch event; any other type logs the house one.
                UmengAnalysisUtil.onEvent(QFTinkerApplicationContext.application, typeEnum == QuantifiyInexTypeEnum.CUSTOOMER ? UmengAnalysisUtil.QFQuantization_Custom_Switch : UmengAnalysisUtil.QFQuantization_House_Switch);
                String rankDimension = (String) getArguments().getSerializable("rankDimension");
                // Any value other than TOTAL, including null, switches to TOTAL. E.g. TOTAL
                // becomes AVG and the label reads "人均"; pressing again restores TOTAL and "总量".
                if (TextUtils.equals("TOTAL", rankDimension)) {
                    rankDimension = "AVG";
                } else {
                    rankDimension = "TOTAL";
                }
                tvSwitchAvgTotal.setText(TextUtils.equals("TOTAL", rankDimension) ? "总量" : "人均");
                // Stored before loadData, because buildParms reads rankDimension from the
                // arguments.
                getArguments().putSerializable("rankDimension", rankDimension);
                loadData();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }


    private void gotoNextData() {
        // Does nothing, not even the analytics event, when the fragment is not attached.
        if (!ViewUtils.isFragmentAttach(this)) {
            return;
        }
        QuantifiyInexTypeEnum typeEnum = (QuantifiyInexTypeEnum) getArguments().getSerializable("typeEnum");
        UmengAnalysisUtil.onEvent(QFTinkerApplicationContext.application, typeEnum == QuantifiyInexTypeEnum.CUSTOOMER ? UmengAnalysisUtil.QFQuantization_Custom_Next : UmengAnalysisUtil.QFQuantization_House_Next);// 友盟统计


        // Passes the current date, rankDimension and role, so the next page opens with the same
        // range and dimension.
        HashMap<String, Serializable> params = new HashMap<>();
        params.put("date", getArguments().getSerializable("date"));
        params.put("rankDimension", getArguments().getSerializable("rankDimension"));
        params.put("role", getArguments().getSerializable("role"));
        SystemUtil.gotoActivity(mActivity, QuantifyNextdataActivity.class, false, params);
    }

    @Override
    public void onItemClick(RecyclerViewBaseAdapter adapter, View view, int position) {
        QuantifiyInexTypeEnum typeEnum = (QuantifiyInexTypeEnum) getArguments().getSerializable("typeEnum");
        UmengAnalysisUtil.onEvent(QFTinkerApplicationContext.application, typeEnum == QuantifiyInexTypeEnum.CUSTOOMER ? UmengAnalysisUtil.QFQuantization_Custom_Single : UmengAnalysisUtil.QFQuantization_House_Single);

        // Rows hold TargetData, as added by loadData.
        ModelWrapper.TargetData item = (ModelWrapper.TargetData) adapter.getItem(position);

        HashMap<String, Serializable> params = new HashMap<>();
        String role = (String) getArguments().getSerializable("role");
        params.put("date", getArguments().getSerializable("date"));
        params.put("type", item.type);
        params.put("role", role);
        // rankType is derived from role by QuantifyUtil.getRankType; rankDimension is not passed
        // to the detail page.
        params.put("rankType", QuantifyUtil.getRankType(role));

        SystemUtil.gotoActivity(mActivity, QuantifyDetailActivity.class, false, params);
    }

    /**
     * A non-static inner class, so binding can read the enclosing fragment's arguments; each
     * adapter keeps a reference to its fragment.
     */
    class QuantifyWorkAdapter extends RecyclerViewBaseAdapter<ModelWrapper.TargetData> {

        public QuantifyWorkAdapter(Context context, @LayoutRes int layoutResId) {
            super(context, layoutResId);
        }

        public QuantifyWorkAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<ModelWrapper.TargetData> data) {
            super(context, layoutResId, data);
        }

        @Override
        public void onBindItemHolder(BaseViewHolder holder, int position) {
            ModelWrapper.TargetData item = (ModelWrapper.TargetData) getItem(position);
            holder.setText(R.id.tv_target1, item.typeDesc);
            // A missing add or total shows "0"; present values go through
            // MathUtils.removeTrailingZeros.
            holder.setText(R.id.tv_target2, null != item.add ? MathUtils.removeTrailingZeros(item.add) : "0");
            holder.setText(R.id.tv_target3, null != item.total ? MathUtils.removeTrailingZeros(item.total) : "0");

            // Role is read from the arguments on every bind; it is set once in newInstance, so
            // each row uses the same columns as the header.
            String role = (String) getArguments().getSerializable("role");
            //如果是业务员,只有我的排名
            if (TextUtils.equals(role, QuantifyRoleTypeEnum.SALESMAN.name())) {
                holder.setText(R.id.tv_target4, null != item.branchRank ? String.valueOf(item.branchRank) : "0");
                // Hidden columns match the headers hidden in initView, keeping row cells aligned
                // with their titles.
                holder.setVisible(R.id.tv_target5, false);
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.MANAGER.name())) {
                holder.setText(R.id.tv_target4, null != item.areaRank ? String.valueOf(item.areaRank) : "0");
                holder.setText(R.id.tv_target5, null != item.regionRank ? String.valueOf(item.regionRank) : "0");
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.REGIONAL.name())) {
                holder.setText(R.id.tv_target4, null != item.regionRank ? String.valueOf(item.regionRank) : "0");
                holder.setText(R.id.tv_target5, null != item.companyRank ? String.valueOf(item.companyRank) : "0");
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.VICEPRISIDENT.name())) {
                holder.setText(R.id.tv_target4, null != item.companyRank ? String.valueOf(item.companyRank) : "0");
                holder.setVisible(R.id.tv_target5, false);
            } else if (TextUtils.equals(role, QuantifyRoleTypeEnum.GENERALMANAGER.name())) {
                holder.setVisible(R.id.tv_target4, false);
                holder.setVisible(R.id.tv_target5, false);
            }
        }
    }
}
