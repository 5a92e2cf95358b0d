/*
 * Shows a paged, pull-to-refresh list of the complaint bills the user launched, fetched from ip +
 * COMPLAIN_TBILL_LIST through a QFOkHttpSmartRefreshLayout helper built in initData. onCreateView
 * reads the server prefix from the arguments, then initView inflates the layout, registers with
 * EventBus and runs initListener and initData, which ends in loadData. The helper calls back into
 * getParams, genListViewAdapter, onLoadDataComplete and handleException. The AutoLoading box lays
 * loading, empty and error states over the list. Its retry button, the add button and an
 * AddComplainSuccess event each lead back to loadData or a new screen through onClick and
 * onEventMainThread.
 */
package com.valtavan.erp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.valtavan.erp.qenum.ComplaintCommData;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.tinker.util.TinkerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyComplainFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Host activity, cast in onAttach; it is the context for the helper, layout manager, adapter
     * and detail navigation, and a host of any other type makes attach throw ClassCastException.
     */
    ComplainAccusationActivity self;
    RecyclerView irvResult;
    QFOkHttpSmartRefreshLayout<MyComplain> mIrvHelper;
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Starting page and page size passed once to the helper's constructor; later requests read
     * getPage()/getPageSize() from the helper, and these fields are not updated here.
     */
    int page = 1;
    int pageSize = 15;
    /**
     * Server base address from the arguments; it is prefixed to the list endpoint.
     */
    String ip;
    private ImageButton mIbFabu;
    /**
     * Created lazily in the first loadData, after the view exists; the helper callbacks use it
     * without a null check, which holds because initData calls loadData right after building the
     * helper.
     */
    private AutoLoading box;
    RelativeLayout mFlMyComplain;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Callers must supply arguments holding the base address under STRING_KEY; if
        // getArguments() returns null this line throws.
        ip = getArguments().getString(Extras.STRING_KEY);
        return initView(inflater, container);
    }

    @Override
    public void onAttach(Activity activity) {
        self = (ComplainAccusationActivity) activity;
        super.onAttach(activity);
    }

    private View initView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.activity_my_complain, container, false);
        ((TextView) view.findViewById(R.id.tvTopTitle)).setText("举报投诉");
        mIbFabu = (ImageButton) view.findViewById(R.id.btn_input_complain);
        mIbFabu.setVisibility(View.VISIBLE);
        mIbFabu.setOnClickListener(this);
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        irvResult = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        mFlMyComplain = (RelativeLayout) view.findViewById(R.id.rl_my_complain);
        // Paired with the unregister in onDestroyView, so events reach onEventMainThread only
        // while this view exists.
        EventBus.getDefault().register(this);
        // The scroll listener is set before initData because initData starts the first load.
        initListener();
        initData();
        return view;
    }

    private void initListener() {
        // Hides the add button while the list scrolls toward later rows (dy > 0) and shows it when
        // scrolling back (dy < 0); dy of 0 changes nothing, and the visibility checks avoid
        // redundant setVisibility calls.
        irvResult.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {//可知向上滑动
                    if (mIbFabu.getVisibility() != View.GONE) {
                        mIbFabu.setVisibility(View.GONE);
                    }
                } else if (dy < 0) {// 下滑
                    if (mIbFabu.getVisibility() != View.VISIBLE) {
                        mIbFabu.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    private void initData() {
        // The helper owns the adapter and paging and asks these overrides for the layout manager,
        // parse type, divider, request parameters and adapter.
        mIrvHelper = new QFOkHttpSmartRefreshLayout<MyComplain>(self, ip + ERPUrls.COMPLAIN_TBILL_LIST, 0, smartRefreshLayout, irvResult, page, pageSize) {

            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return new LinearLayoutManager(self);
            }

            @Override
            public Type genParseType() {
                // The anonymous TypeToken subclass keeps the generic arguments at runtime, so Gson
                // parses the body as PortReturnResult wrapping a List<MyComplain>.
                return new TypeToken<PortReturnResult<List<MyComplain>>>() {
                }.getType();
            }

            @Override
            public RecyclerView.ItemDecoration getDivider() {
                // 20-pixel gaps in the common background colour between rows, built from the
                // application context.
                return new HorizontalDividerItemDecoration.Builder(TinkerManager.getTinkerApplicationLike().getApplication())
                        .size(20)
                        .colorResId(R.color.common_bg)
                        .build();
            }

            @Override
            public Map<String, String> getParams() {
                // Page values come from the helper at each request, so load-more sends the
                // helper's current page rather than the start value in the fields.
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public RecyclerViewBaseAdapter<MyComplain> genListViewAdapter() {
                MyComplainAadapter myComplainAadapter = new MyComplainAadapter(self);
                myComplainAadapter.setOnItemClickListener(new RecyclerViewBaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerViewBaseAdapter parent, View view, int position) {
                        MyComplain myComplain = (MyComplain) parent.getItem(position);
                        // Opens the detail screen for the tapped bill by its id.
                        SystemUtil.goToComplainDetail(self, myComplain.id);
                    }
                });
                return myComplainAadapter;
            }

            @Override
            protected void onLoadDataComplete(List<MyComplain> newItems) {
                // A response can arrive after the fragment is detached; getString and the box need
                // an attached fragment, so the result is dropped.
                if (!ViewUtils.isFragmentAttach(MyComplainFragment.this)) {
                    return;
                }
                // The helper handles newItems first; the check below then looks at the adapter's
                // whole list. For example, a later page returning 0 items while 15 are already
                // shown keeps the rows and hides the overlay.
                super.onLoadDataComplete(newItems);
                List<MyComplain> mMyConplainList = this.getmAdapter().getmObjects();
                if (mMyConplainList != null && mMyConplainList.size() > 0) {
                    box.hideAll();
                } else {
                    box.setEmptyDataAndDes(getString(R.string.empty_complain), getString(R.string
                            .empty_complain_des), R.drawable.im_no_data, false);
                    box.showExceptionLayout();
                    mIrvHelper.getmAdapter().reset();
                }
            }


            @Override
            protected void handleException(Exception ex) {
                if (!ViewUtils.isFragmentAttach(MyComplainFragment.this)) {
                    return;
                }
                // No network shows the shared no-network overlay. Parse and server-data errors
                // show the exception's own message. Any other exception shows the generic
                // server_error text. The last two offer a retry button.
                if (ex instanceof NetworkUnavailableException) {
                    ViewUtils.setLoadingNoNetwork(self, box);
                } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                    onEmptyData(ex.getMessage(), R.drawable.im_no_data, true);
                } else {
                    onEmptyData(getString(R.string.server_error), R.drawable.im_no_data, true);
                }
                // The adapter is reset after every handled error, whichever branch ran.
                mIrvHelper.getmAdapter().reset();
            }
        };
        loadData();
    }

    /**
     * Builds the form fields for one page request. For example, page 2 and pageSize 15 give
     * currentPage=2, pageSize=15, queryType=PAGE and params as the JSON string
     * {"searchType":"launch"}. The search type is fixed and does not depend on the arguments.
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> parms = new HashMap<String, String>();
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        parms.put("queryType", CommonQueryType.PAGE.name());
        Map<String, Object> jsonParms = new HashMap<String, Object>();
        jsonParms.put("searchType", "launch");// 默认　我申请的　投诉
        Gson gson = new Gson();
        parms.put("params", gson.toJson(jsonParms));
        return parms;
    }

    /**
     * Shows the loading overlay, then hands off to the helper's setListView; the results come back
     * in onLoadDataComplete or handleException. Retry and the add-success event also come through
     * here.
     */
    private void loadData() {
        if (box == null) {
            box = new AutoLoading(self, mFlMyComplain);
            // The box's exception_button click is routed to onClick, which reloads.
            box.setClickListener(this);
        }
        box.showLoadingLayout();
        mIrvHelper.setListView();
    }

    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        box.setEmptyData(reason, imgResId, showRetry);
        // The listener is set again here so the retry button on this overlay still reaches
        // onClick.
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_input_complain://我要投诉
                // mActivity is inherited from BaseFragment.
                Intent intent = new Intent(mActivity, AddComplainActivity.class);
                startActivity(intent);
                break;
            case R.id.exception_button:
                loadData();
                break;
        }
    }

    /**
     * Binds one MyComplain per item_complain row; a null item leaves the row unbound.
     */
    public class MyComplainAadapter extends RecyclerViewBaseAdapter<MyComplain> {
        public MyComplainAadapter(Context context) {
            super(context, R.layout.item_complain);
        }

        @Override
        public void onBindItemHolder(BaseViewHolder holder, int position) {
            MyComplain myComplain = getItem(position);
            if (myComplain != null) {
                holder.setText(R.id.tv_complaint_type_desc, myComplain.complaintSubTypeDesc);
                holder.setText(R.id.tv_created, myComplain.createdAt);
                holder.setText(R.id.tv_room_address, myComplain.roomAddress);
                holder.setText(R.id.tv_beomplain_person_name, myComplain.beComplaintPersonName);
                TextView tvComplainBillStatusDesc = (TextView) holder.getView(R.id.tv_complain_bill_status_desc);
                tvComplainBillStatusDesc.setText(myComplain.complaintBillStatusDesc);
                // The colour is chosen by matching complaintBillStatusName to enum constant names:
                // UN_PROCESS is grey, PROCESSED and VALID are green, and NOT_VALID, ABOLITION and
                // LACK_EVIDENCE are red. Any other name, or null, keeps whatever colour and
                // background the reused row view last had.
                if (ComplaintCommData.ComplaintBillStatusEnum.UN_PROCESS.name().equals(myComplain.complaintBillStatusName)) {
                    tvComplainBillStatusDesc.setTextColor(getResources().getColor(R.color.color_858585));//灰色
                    setComplainBillStatus(tvComplainBillStatusDesc, R.color.color_858585);
                } else if (ComplaintCommData.ComplaintBillStatusEnum.PROCESSED.name().equals(myComplain.complaintBillStatusName)) {
                    tvComplainBillStatusDesc.setTextColor(getResources().getColor(R.color.color_25AE5F));
                    setComplainBillStatus(tvComplainBillStatusDesc, R.color.color_25AE5F);
                } else if (ComplaintCommData.ComplaintBillStatusEnum.VALID.name().equals(myComplain.complaintBillStatusName)) {
                    tvComplainBillStatusDesc.setTextColor(getResources().getColor(R.color.color_25AE5F));
                    setComplainBillStatus(tvComplainBillStatusDesc, R.color.color_25AE5F);
                } else if (ComplaintCommData.ComplaintBillStatusEnum.NOT_VALID.name().equals(myComplain.complaintBillStatusName)) {//不成立
                    tvComplainBillStatusDesc.setTextColor(getResources().getColor(R.color.color_FF6356));//红色
                    setComplainBillStatus(tvComplainBillStatusDesc, R.color.color_FF6356);
                } else if (ComplaintCommData.ComplaintBillStatusEnum.ABOLITION.name().equals(myComplain.complaintBillStatusName)) {//已作废
                    tvComplainBillStatusDesc.setTextColor(getResources().getColor(R.color.color_FF6356));
                    setComplainBillStatus(tvComplainBillStatusDesc, R.color.color_FF6356);
                } else if (ComplaintCommData.ComplaintBillStatusEnum.LACK_EVIDENCE.name().equals(myComplain.complaintBillStatusName)) {//证据缺失
                    tvComplainBillStatusDesc.setTextColor(getResources().getColor(R.color.color_FF6356));
                    setComplainBillStatus(tvComplainBillStatusDesc, R.color.color_FF6356);
                }
            }
        }
    }

    /**
     * 设置投诉状态
     */
    private void setComplainBillStatus(TextView tvComplainBillStatusDesc, int colorId) {
        // Badge background from ViewUtils, built from the status colour and white, so the badge
        // matches the text colour set just before.
        Drawable bg = ViewUtils.genShapeDrawable(1, ContextCompat.getColor(getActivity(), colorId), 34, ContextCompat.getColor(getActivity(), com.luck.picture.lib.R.color.white));
        tvComplainBillStatusDesc.setBackground(bg);
    }

    /**
     * EventBus calls this on the main thread while the fragment is registered, and it reloads the
     * list.
     */
    public void onEventMainThread(EventMessage.AddComplainSuccess event) {
        //添加投诉成功
        loadData();
    }
}
