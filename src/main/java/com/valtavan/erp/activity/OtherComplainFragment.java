/*
 * Shows the paged list of complaints lodged against the current user inside a
 * ComplainAccusationActivity host. onAttach stores the host, and onCreateView reads the address
 * prefix, registers with EventBus and inflates the layout. initData then builds a paging helper
 * whose overrides supply request parameters, the parse type, the adapter and the result handling,
 * and loadData starts the first request behind a loading layout. Results, empty and error states
 * are all switched through the shared AutoLoading box. Its retry button and an appeal-success
 * event both rerun loadData, and the inner adapter maps each complaint's appeal, bill, fine and
 * point states onto labels, colors and visibility.
 */
package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.common.adapter.BaseViewHolder;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpSmartRefreshLayout;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.fragment.BaseFragment;
import com.valtavan.erp.model.MyComplain;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.ComplaintCommData.AmercementStateEnum;
import com.valtavan.erp.qenum.ComplaintCommData.AppealStateEnum;
import com.valtavan.erp.qenum.ComplaintCommData.ComplaintBillStatusEnum;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.tinker.util.TinkerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class OtherComplainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Address prefix taken from the fragment arguments; ERPUrls.COMPLAIN_TBILL_LIST is appended to
     * it to form the list request address.
     */
    String ip;
    /**
     * Host activity stored in onAttach, which runs before onCreateView, so it is already set when
     * the helper, layout manager, adapter and loading box use it as their context.
     */
    ComplainAccusationActivity self;
    SmartRefreshLayout smartRefreshLayout;
    RecyclerView irvResult;
    RelativeLayout mFlMyComplain;

    int page = 1;//当前页码
    int pageSize = 15;//页面数据条目数量
    /**
     * Paging helper that owns the adapter, the refresh layout binding and the current page; it is
     * rebuilt each time initData runs.
     */
    QFOkHttpSmartRefreshLayout<MyComplain> mIrvHelper;

    /**
     * Created lazily by loadData and reused afterwards. The helper callbacks call it, which works
     * because initData calls loadData right after building the helper.
     */
    private AutoLoading box;

    public OtherComplainFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getArguments() must carry Extras.STRING_KEY, or ip becomes null and the request address
        // starts with "null".
        ip = getArguments().getString(Extras.STRING_KEY);
        // The view can be created more than once, so registering without this check would register
        // the same subscriber twice; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return initView(inflater, container);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the fragment is attached to any other activity
        // type.
        self = (ComplainAccusationActivity) activity;
        super.onAttach(activity);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_my_complain, container, false);
        TextView tvTopTitle = (TextView) view.findViewById(R.id.tvTopTitle);
        tvTopTitle.setText("举报投诉");
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        irvResult = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mFlMyComplain = (RelativeLayout) view.findViewById(R.id.rl_my_complain);

        // initData needs smartRefreshLayout, irvResult and mFlMyComplain, so it must run after the
        // findViewById calls above.
        initData();
        return view;
    }

    private void initData() {

        // The request starts at page 1 with 15 rows per page; the helper calls the overrides below
        // to configure the list and handle each response.
        mIrvHelper = new QFOkHttpSmartRefreshLayout<MyComplain>(self, ip + ERPUrls.COMPLAIN_TBILL_LIST, 0, smartRefreshLayout, irvResult, page, pageSize) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return new LinearLayoutManager(self);
            }

            @Override
            public Type genParseType() {
                // Gson needs the full generic type so that the response wrapper's data is parsed
                // as a List of MyComplain rather than raw maps.
                return new TypeToken<PortReturnResult<List<MyComplain>>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }

            @Override
            public RecyclerView.ItemDecoration getDivider() {
                return new HorizontalDividerItemDecoration.Builder(TinkerManager.getTinkerApplicationLike().getApplication()).size(20).colorResId(R.color.common_bg).build();
            }

            @Override
            public Map<String, String> getParams() {
                // Uses the helper's current page, so refresh and load-more requests each send the
                // right currentPage.
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public RecyclerViewBaseAdapter<MyComplain> genListViewAdapter() {
                MyComplainAadapter myComplainAadapter = new MyComplainAadapter(self);
                myComplainAadapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }

                    @Override
                    public void onItemClick(RecyclerViewBaseAdapter adapter, View view, int position) {
                        // The clicked row's id opens the complaint detail screen.
                        MyComplain myComplain = (MyComplain) adapter.getItem(position);
                        SystemUtil.goToComplainDetail(self, myComplain.id);
                    }
                });
                return myComplainAadapter;
            }

            @Override
            protected void onLoadDataComplete(List<MyComplain> newItems) {
                // Responses can arrive after the fragment is detached, when getString and the box
                // would no longer have a valid host.
                if (!ViewUtils.isFragmentAttach(OtherComplainFragment.this)) return;
                super.onLoadDataComplete(newItems);
                // Checks the adapter's whole list rather than newItems, so an empty later page
                // still leaves earlier rows on screen; only a list that is empty overall shows the
                // empty layout.
                List<MyComplain> mMyConplainList = getmAdapter().getmObjects();
                if (mMyConplainList != null && mMyConplainList.size() > 0) {
                    box.hideAll();
                } else {
                    onEmptyData(getString(R.string.empty_other_complain), R.drawable.im_no_data, false);
                    // Resets the adapter after showing the empty layout, so the next load starts
                    // from an empty list.
                    mIrvHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (!ViewUtils.isFragmentAttach(OtherComplainFragment.this)) return;
                // No network shows the no-network layout. Parse and server-data errors show their
                // own message, and anything else shows the generic server error; all three paths
                // offer the retry button.
                if (ex instanceof NetworkUnavailableException) {// 用于判断网络异常
                    ViewUtils.setLoadingNoNetwork(self, box);
                } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                    onEmptyData(ex.getMessage(), R.drawable.im_no_data, true);
                } else {
                    onEmptyData(getString(R.string.server_error), R.drawable.im_no_data, true);
                }
                // Every failure path resets the adapter, so a retry reloads from the start.
                mIrvHelper.getmAdapter().reset();
            }
        };
        // Triggers the first load as soon as the helper exists.
        loadData();
    }

    /**
     * 构建被投诉列表请求参数
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        // For page 1 this yields currentPage "1", pageSize "15", queryType "PAGE" and params
        // holding the JSON {"searchType":"beComplaint"}.
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        parms.put("queryType", CommonQueryType.PAGE.name());
        Map<String, Object> jsonParms = new HashMap<>();
        jsonParms.put("searchType", "beComplaint");
        Gson gson = new Gson();
        // The searchType map is serialized to a JSON string because the server expects it as a
        // single form field named params.
        parms.put("params", !(gson instanceof Gson) ? gson.toJson(jsonParms) : NBSGsonInstrumentation.toJson(gson, jsonParms));
        return parms;
    }


    private void loadData() {
        if (box == null) {
            box = new AutoLoading(self, mFlMyComplain);
            box.setClickListener(this);
        }
        // The loading layout covers the list until onLoadDataComplete or handleException swaps it
        // out.
        box.showLoadingLayout();
        // Starts the request through the helper using its current paging state.
        mIrvHelper.setListView();
    }


    /**
     * 本地请求异常 页面处理
     *
     * @param reason                  reason
     * @param featuredImageRsourceUrl 图片资源
     * @param visible                 true 显示按钮
     */
    private void onEmptyData(String reason, int featuredImageRsourceUrl, boolean visible) {
        // The visible flag controls the retry button: it is shown for request errors and hidden
        // for a plain empty list.
        box.setEmptyData(reason, featuredImageRsourceUrl, visible);
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Only the exception layout's retry button reloads; other clicks are ignored.
        switch (v.getId()) {
            case R.id.exception_button:// 异常
                loadData();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 申诉成功后刷新列表
     */
    public void onEventMainThread(EventMessage.AppealComplainSuccess message) {
        // Runs on the main thread when an appeal succeeds elsewhere, so the list reloads with the
        // new states.
        loadData();
    }

    /**
     * Binds each MyComplain to the item_other_complain row and is recreated each time the helper
     * asks for an adapter.
     */
    public class MyComplainAadapter extends RecyclerViewBaseAdapter<MyComplain> {

        public MyComplainAadapter(Context context) {
            super(context, R.layout.item_other_complain);
            if (Boolean.FALSE) {
                System.out.println(AntilazyLoad.str);
            }
        }

        @Override
        public void onBindItemHolder(BaseViewHolder holder, int position) {
            MyComplain myComplain = getItem(position);

            holder.setText(R.id.tv_complaint_type_desc, myComplain.complaintSubTypeDesc);
            holder.setText(R.id.tv_created, myComplain.createdAt);
            holder.setText(R.id.tv_room_address, myComplain.roomAddress);
            holder.setText(R.id.tv_process_desc, myComplain.processDesc);

            TextView tvAppealStateName = holder.getView(R.id.tv_appeal_state_name);
            // The appeal state takes priority; the bill status is used only when the complaint has
            // no appeal state.
            if (!TextUtils.isEmpty(myComplain.appealStateName)) {
                tvAppealStateName.setText(myComplain.appealStateDesc);
                // The label defaults to appealStateDesc, and a state not listed below keeps that
                // text with no color or background change.
                if (AppealStateEnum.UN_PROCESS.name().equals(myComplain.appealStateName)) { //"待处理"
                    tvAppealStateName.setTextColor(getResources().getColor(R.color.color_858585));
                    setComplainBillStatus(tvAppealStateName, R.color.color_858585);
                } else if (AppealStateEnum.PROCESSED.name().equals(myComplain.appealStateName)) { //"已处理"
                    tvAppealStateName.setTextColor(getResources().getColor(R.color.color_25AE5F));
                    setComplainBillStatus(tvAppealStateName, R.color.color_25AE5F);
                } else if (AppealStateEnum.SUCCESS.name().equals(myComplain.appealStateName)) { //"申诉成功"
                    tvAppealStateName.setTextColor(getResources().getColor(R.color.color_FF6356));
                    // A successful appeal shows the complaint as voided instead of the appeal
                    // description.
                    tvAppealStateName.setText("投诉作废");
                    setComplainBillStatus(tvAppealStateName, R.color.color_FF6356);
                } else if (AppealStateEnum.FAIL.name().equals(myComplain.appealStateName)) { //"申诉失败"
                    tvAppealStateName.setTextColor(getResources().getColor(R.color.color_25AE5F));
                    // A failed appeal shows the bill status text instead of the appeal
                    // description.
                    tvAppealStateName.setText(myComplain.complaintBillStatusDesc);
                    setComplainBillStatus(tvAppealStateName, R.color.color_25AE5F);
                } else if (AppealStateEnum.LACK_EVIDENCE.name().equals(myComplain.appealStateName)) { //"待提交证据"
                    tvAppealStateName.setTextColor(getResources().getColor(R.color.color_FF6356));
                    tvAppealStateName.setText(AppealStateEnum.LACK_EVIDENCE.getDesc());
                    setComplainBillStatus(tvAppealStateName, R.color.color_FF6356);
                }
            } else {
                // With no appeal state, the bill status text is shown, and ABOLITION later
                // overrides it with the voided text.
                tvAppealStateName.setText(myComplain.complaintBillStatusDesc);
                if (ComplaintBillStatusEnum.UN_PROCESS.name().equals(myComplain.complaintBillStatusName)) { // 待处理
                    tvAppealStateName.setTextColor(getResources().getColor(R.color.color_858585));
                    setComplainBillStatus(tvAppealStateName, R.color.color_858585);
                } else if (ComplaintBillStatusEnum.PROCESSED.name().equals(myComplain.complaintBillStatusName)) { //已处理
                    tvAppealStateName.setTextColor(getResources().getColor(R.color.color_25AE5F));
                    setComplainBillStatus(tvAppealStateName, R.color.color_25AE5F);
                } else if (ComplaintBillStatusEnum.VALID.name().equals(myComplain.complaintBillStatusName)) { //判定有效
                    tvAppealStateName.setTextColor(getResources().getColor(R.color.color_25AE5F));
                    setComplainBillStatus(tvAppealStateName, R.color.color_25AE5F);
                } else if (ComplaintBillStatusEnum.NOT_VALID.name().equals(myComplain.complaintBillStatusName)) {   //判定无效
                    tvAppealStateName.setTextColor(getResources().getColor(R.color.color_FF6356));
                    setComplainBillStatus(tvAppealStateName, R.color.color_FF6356);
                } else if (ComplaintBillStatusEnum.ABOLITION.name().equals(myComplain.complaintBillStatusName)) {  //已作废
                    tvAppealStateName.setTextColor(getResources().getColor(R.color.color_FF6356));
                    tvAppealStateName.setText("投诉作废");
                    setComplainBillStatus(tvAppealStateName, R.color.color_FF6356);
                }
            }

            LinearLayout llMoneyDesc = holder.getView(R.id.ll_money_desc);
            TextView tvRewardPunishMoney = holder.getView(R.id.tv_reward_punish_money);
            TextView tvTimeoutBetweenStr = holder.getView(R.id.tv_timeout_between_str);
            if (!TextUtils.isEmpty(myComplain.appealStateName)) { //appealStateName存在
                // LACK_EVIDENCE is shown like a pending appeal, with the fine amount and no timeout
                // text.
                if (AppealStateEnum.UN_PROCESS.name().equals(myComplain.appealStateName) || AppealStateEnum.PROCESSED.name().equals(myComplain.appealStateName) || AppealStateEnum.LACK_EVIDENCE.name().equals(myComplain.appealStateName)) { //"待处理" "已处理" "待提交证据"
                    llMoneyDesc.setVisibility(View.VISIBLE);
                    tvRewardPunishMoney.setText(getString(R.string.fine_money, String.valueOf(myComplain.rewardPunishMoney)));
                    tvTimeoutBetweenStr.setText("");
                } else if (AppealStateEnum.SUCCESS.name().equals(myComplain.appealStateName)) { //申诉成功
                    llMoneyDesc.setVisibility(View.VISIBLE);
                    tvRewardPunishMoney.setText(getString(R.string.fine_money, String.valueOf(myComplain.rewardPunishMoney)));
                    tvTimeoutBetweenStr.setText(R.string.appeal_success);
                    tvTimeoutBetweenStr.setGravity(Gravity.RIGHT);
                } else if (AppealStateEnum.FAIL.name().equals(myComplain.appealStateName)) { //申诉失败
                    // A failed appeal falls back to the fine payment state, using the same three
                    // cases as the branch without an appeal state.
                    if (AmercementStateEnum.NO_SEND_RP.name().equals(myComplain.amercementStateName)) {    //无需罚单
                        llMoneyDesc.setVisibility(View.GONE);
                    } else if (AmercementStateEnum.PAYMENTED.name().equals(myComplain.amercementStateName)) {   //已缴
                        llMoneyDesc.setVisibility(View.VISIBLE);
                        tvRewardPunishMoney.setText(getString(R.string.fine_money, String.valueOf(myComplain.rewardPunishMoney)));
                        tvTimeoutBetweenStr.setText(R.string.fine_pay);
                        tvTimeoutBetweenStr.setGravity(Gravity.RIGHT);
                    } else {
                        llMoneyDesc.setVisibility(View.VISIBLE);
                        tvRewardPunishMoney.setText(getString(R.string.fine_money, String.valueOf(myComplain.rewardPunishMoney)));
                        tvTimeoutBetweenStr.setText(getString(R.string.fine_delay_alarm, myComplain.timeoutBetweenStr));
                        // Left gravity is applied only when the overdue warning wraps onto more
                        // than one line.
                        if(tvTimeoutBetweenStr.getLineCount() > 1){
                            tvTimeoutBetweenStr.setGravity(Gravity.LEFT);
                        }
                    }
                }
            } else {    //appealStateName不存在
                if (AmercementStateEnum.NO_SEND_RP.name().equals(myComplain.amercementStateName)) {    //无需罚单
                    llMoneyDesc.setVisibility(View.GONE);
                } else if (AmercementStateEnum.PAYMENTED.name().equals(myComplain.amercementStateName)) {   //已缴费
                    llMoneyDesc.setVisibility(View.VISIBLE);
                    tvRewardPunishMoney.setText(getString(R.string.fine_money, String.valueOf(myComplain.rewardPunishMoney)));
                    tvTimeoutBetweenStr.setText(R.string.fine_pay);
                    tvTimeoutBetweenStr.setGravity(Gravity.RIGHT);
                } else { //待缴费
                    llMoneyDesc.setVisibility(View.VISIBLE);
                    tvRewardPunishMoney.setText(getString(R.string.fine_money, String.valueOf(myComplain.rewardPunishMoney)));
                    tvTimeoutBetweenStr.setText(getString(R.string.fine_delay_alarm, myComplain.timeoutBetweenStr));
                    if(tvTimeoutBetweenStr.getLineCount() > 1){
                        tvTimeoutBetweenStr.setGravity(Gravity.LEFT);
                    }
                }
            }

            LinearLayout llPunishPoint = holder.getView(R.id.ll_punish_point);
            TextView tvPunishPoint = holder.getView(R.id.tv_punish_point);
            TextView tvPunishPointState = holder.getView(R.id.tv_punish_point_state);
            // The star-point row appears only when punishType is exactly "POINT".
            if (TextUtils.equals("POINT", myComplain.punishType)) {
                llPunishPoint.setVisibility(View.VISIBLE);
                NumberFormat nf = NumberFormat.getInstance();
                String pointRate;
                // Zero becomes "0%". Otherwise the rate is multiplied by 100 and formatted with
                // the default locale NumberFormat, so 0.05 gives "5%", and with punishPoint 2.5
                // the label reads "扣星分: 5%(2.5分)".
                if (myComplain.punishPointRate == 0.0) {
                    pointRate = "0%";
                } else {
                    pointRate = nf.format(myComplain.punishPointRate * 100) + "%";
                }
                String point;
                if (myComplain.punishPoint == 0.0) {
                    point = "(" + 0 + "分)";
                } else {
                    point = "(" + nf.format(myComplain.punishPoint) + "分)";
                }
                tvPunishPoint.setText("扣星分: " + pointRate + point);
                // Only a successful appeal cancels the deduction; every other state shows it as
                // pending.
                if (AppealStateEnum.SUCCESS.name().equals(myComplain.appealStateName)) { //申诉成功
                    tvPunishPointState.setText("申诉成功，取消扣星分");
                } else {
                    tvPunishPointState.setText("待扣");
                }
            } else {
                llPunishPoint.setVisibility(View.GONE);
            }
        }
    }

    // 设置投诉单状态颜色
    private void setComplainBillStatus(TextView tvComplainBillStatusDesc, int colorId) {
        // Builds a shape drawable from the status color and white, resolved through getActivity(),
        // so it needs the fragment to be attached.
        Drawable bg = ViewUtils.genShapeDrawable(1, ContextCompat.getColor(getActivity(), colorId), 34, ContextCompat.getColor(getActivity(), com.luck.picture.lib.R.color.white));

        tvComplainBillStatusDesc.setBackground(bg);
    }
}
