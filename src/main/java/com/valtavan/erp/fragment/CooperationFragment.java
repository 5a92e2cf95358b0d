/*
 * Shows the cooperation records of the customer open in the host CustomerDetail screen, loaded
 * once as a single page into a RecyclerView. onAttach takes the customer id from the host.
 * onCreateView builds a paging helper whose callbacks supply the request params, parse type,
 * adapter and result handling. Loading starts only when the view is prepared and the page is
 * visible to the user, whichever comes last. An AutoLoading box covers the list while loading and
 * on errors. Its retry button reloads through onClick.
 */
package com.valtavan.erp.fragment;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpSmartRefreshLayout;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.activity.CustomerDetail;
import com.valtavan.erp.adatper.CooperateRecordAdapterNew;
import com.valtavan.erp.model.CooperateRecordBeanNew;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.PortReturnResult;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implementing OnClickListener lets the AutoLoading box send its retry button click to onClick.
 */
@NBSInstrumented
public class CooperationFragment extends BaseCustomerRecordFragment implements View.OnClickListener {


    /**
     * Per instance. Set in onAttach from the host, and read by buildParms.
     */
    private String mCustomerId;

    /**
     * isVisible follows the latest user-visible hint. isPrepared is true from view creation until
     * the first load starts. lazyLoad needs both to be true.
     */
    protected boolean isVisible;
    private boolean isPrepared;

    private RecyclerView mRecyclerView;   // 数据
    CooperateRecordAdapterNew cooperateRecordAdapterNew;
    /**
     * Static, so every newInstance call overwrites it with the newest fragment.
     */
    private static CooperationFragment fragment;

    private AutoLoading box;
    /**
     * Static and shared by all instances, so the most recent onAttach sets it for every one of
     * them.
     */
    private static CustomerDetail mContext;
    /**
     * Refilled from the adapter's contents after each completed load.
     */
    List<CooperateRecordBeanNew> cooperateRecordList;
    QFOkHttpSmartRefreshLayout xListViewHelper;
    private SmartRefreshLayout mRrfreshLayout;
    AppBarLayout mAppBarLayout;


    public CooperationFragment() {
    }

    /**
     * Passes no arguments, because the customer id is read from the host activity in onAttach.
     */
    public static Fragment newInstance() {
        fragment = new CooperationFragment();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The value read here is the one super just stored.
        if (getUserVisibleHint()) {
            isVisible = true;
            // This call can come before onCreateView, and isPrepared blocks it until the view
            // exists.
            lazyLoad();
        } else {
            isVisible = false;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a CustomerDetail, or this cast throws ClassCastException.
        mContext = (CustomerDetail) activity;
        mCustomerId = mContext.mCustomerBean.getId();
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with a null parent, so the layout params of the XML root are not applied.
        View view = inflater.inflate(R.layout.fragment_customer_detail_cooperation_new, null);
        MobclickAgent.onEvent(mContext,"CooperateRecord");
        initView(view);
        // Set before lazyLoad so the load runs at once if the page is already visible.
        isPrepared = true;
        lazyLoad();

        return view;
    }

    private void initView(View view) {
        mRrfreshLayout = (SmartRefreshLayout) view.findViewById(R.id.srl_refresh);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.lv_record);

        // Pull-to-refresh and load-more are both off, so requests only come from lazyLoad or
        // retry.
        mRrfreshLayout.setEnableRefresh(false);
        mRrfreshLayout.setEnableLoadmore(false);
        xListViewHelper = new QFOkHttpSmartRefreshLayout<CooperateRecordBeanNew>
                (mContext, CustomerDetail.ip + ERPUrls.query_uri, 0, mRrfreshLayout, mRecyclerView) {

            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return new LinearLayoutManager(CooperationFragment.this.getActivity());
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ArrayList<CooperateRecordBeanNew>>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // Page and page size come from the helper's own paging state.
                return buildParms(getPage(), getPageSize());
            }

            @Override
            protected boolean isLastPage(List newItems) {
                // Every response is treated as the last page, so no second page is ever requested.
                return true;
            }

            @Override
            public RecyclerView.ItemDecoration getDivider() {
                DividerItemDecoration dividerItem= new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                Drawable verticalDivider= ContextCompat.getDrawable(context, R.drawable.qf_transparent_divider);
                dividerItem.setDrawable(verticalDivider);
                return dividerItem;
            }

            @Override
            public RecyclerViewBaseAdapter genListViewAdapter() {
                cooperateRecordAdapterNew = new CooperateRecordAdapterNew(mContext);
                return cooperateRecordAdapterNew;
            }

            @Override
            protected void onParseComplete(PortReturnResult data) {
                // Responses can arrive after the fragment is detached, and returning early avoids
                // using its context or views.
                if(!ViewUtils.isFragmentAttach(CooperationFragment.this)){
                    return;
                }

                // A null result and a successful result with null data both become a
                // ServerDataExcepton with retry. A failed result goes to commonHandlerError.
                if (data == null) {
                    handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                } else {
                    if (data.isSucceed()) {
                        // Called before the data is checked, so it runs even when getData is null.
                        onNormalResult(data);
                        if (null != data.getData()) {
                            onLoadDataComplete((ArrayList<CooperateRecordBeanNew>) data.getData());
                        } else {
                            //没数据。。。。
                            handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                        }
                    } else {
                        commonHandlerError(data);
                    }
                }
            }

            @Override
            protected void onLoadDataComplete(List newItems) {
                if(!ViewUtils.isFragmentAttach(CooperationFragment.this)){
                    return;
                }
                super.onLoadDataComplete(newItems);
                // Reads the adapter's full contents after super has handled newItems. A non-empty
                // list hides the box. An empty list shows the no-data layout without a retry
                // button and resets the adapter.
                cooperateRecordList = (List<CooperateRecordBeanNew>) getmAdapter().getmObjects();
                if(cooperateRecordList  != null && cooperateRecordList.size() > 0) {
                    box.hideAll();
                } else {
                    onEmptyData(CooperationFragment.this.getString(R.string.common_empty_data), R.drawable.im_no_data, false);
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if(!ViewUtils.isFragmentAttach(CooperationFragment.this)){
                    return;
                }

                // A network failure shows the no-network layout. A parse or server-data error
                // shows its own message, and any other exception shows the generic server error,
                // both with retry. All three reset the adapter afterwards.
                if (ex instanceof NetworkUnavailableException) {
                    ViewUtils.setLoadingNoNetwork((BaseActivity) CooperationFragment.this.getActivity(), box);
                } else if((ex instanceof HttpParseException) || (ex instanceof ServerDataExcepton)) {
                    onEmptyData(ex.getMessage(), R.drawable.im_no_data, true);
                } else {
                    onEmptyData(CooperationFragment.this.getString(R.string.server_error), R.drawable.im_no_data, true);
                }
                xListViewHelper.getmAdapter().reset();
            }
        };
    }

    /**
     * Example: page 1 and pageSize 20 give currentPage "1" and pageSize "20". The customer id is
     * wrapped as JSON in "params", such as {"customerId":"<id>"}.
     */
    private Map<String,String> buildParms(int page, int pageSize) {
        Map<String,String> params = new HashMap<>();
        params.put("code", "buildCooperationListNew");
        params.put("queryType", CommonQueryType.LIST.name());
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));

        Map<String, String> jsonParms = new HashMap<>();
        jsonParms.put("customerId", mCustomerId);

        Gson g = new Gson();
        String objJson = g.toJson(jsonParms);
        params.put("params" , objJson);
        return params;
    }

    /**
     * Sets the click listener again so the retry button on the exception layout reaches onClick.
     */
    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        box.setEmptyData(reason, imgResId, showRetry);
        box.setClickListener(this);
        box.showExceptionLayout();
    }
    
    protected void lazyLoad() {
        if (!isPrepared || !isVisible) {
            return;
        } else {
            LoadCooperateRecord();
            // Clearing the flag stops later visibility changes from reloading. Only a new
            // onCreateView sets it again.
            isPrepared = false;
        }
    }

    private void LoadCooperateRecord() {
        // The adapter is reset first so a retry starts from an empty list. Each call creates a new
        // AutoLoading over the refresh layout.
        xListViewHelper.getmAdapter().reset();
        box = new AutoLoading(mContext, mRrfreshLayout);
        box.setClickListener(this);
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the exception layout's button is handled, and other view ids are ignored.
            case R.id.exception_button:
                LoadCooperateRecord();
                break;
        }
    }

    /**
     * When this page is selected, the host's app bar collapses and setEnableRefresh is called with
     * false.
     */
    @Override
    public void setOnPageSelected(AppBarLayout appBarLayout) {
        mAppBarLayout = appBarLayout;
        mAppBarLayout.setExpanded(false);
        setEnableRefresh(false);
    }
}
