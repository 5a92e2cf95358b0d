/*
 * Shows a paged list of followed houses, with loading, empty and error states drawn by an
 * AutoLoading box over the list. A QFOkHttpXListView helper runs the requests, and its getParams
 * calls buildParms, which adds a cursor from lastListBean, the page info saved from the previous
 * successful response. That cursor is cleared whenever the list restarts from the top: on
 * creation, on pull-to-refresh, when the fragment is shown again, on retry and on a failed
 * response. When no follows have been loaded, a custom empty view offers a button that opens the
 * house list.
 */
package com.valtavan.erp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.QFHouseListActivity;
import com.valtavan.erp.adatper.HouseCircleFollowAdapter;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseListFromEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 关注哪里
 */
@NBSInstrumented
public class HouseCircleFollowFragment extends AnalyticsFragment implements View.OnClickListener {

    /**
     * Key under which the follow-prompt view is registered with the box in onCreateView and later
     * shown by showCustomView.
     */
    private static final String NEW_EMPTY_TAG = "new_empty";
    QFOkHttpXListView<ModelWrapper.HouseCircleFollowBean> xListViewHelper;

    /**
     * The last successful response; its pageInfo supplies lastHouseId and currentRealPage for the
     * next page request, and null means start from the beginning.
     */
    private ModelWrapper.HouseCircleFollowListBean lastListBean;

    private XListView xListView;
    private boolean mRolesSwitch;
    private AutoLoading box;

    public HouseCircleFollowFragment() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    public static Fragment newInstance() {
        Fragment fragment = new HouseCircleFollowFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_house_circle_follow, null);
        UmengAnalysisUtil.onEvent(getContext().getApplicationContext(), "QF_TimeLine_Enter");
        initView(view);
        View hcFollowView = inflater.inflate(R.layout.loading_hc_follow_empty, null);
        // The button in the custom empty view is handled by this fragment's onClick.
        hcFollowView.findViewById(R.id.btnFollow).setOnClickListener(this);

        box.addCustomView(hcFollowView, NEW_EMPTY_TAG);
        // Clears the cursor before the first load so the request carries no page info.
        clearLastItem();
        loadData();

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only on becoming visible does it reload from the start; hiding the fragment requests
        // nothing.
        if (!hidden) {
            clearLastItem();
            loadData();
        }
    }

    private void clearLastItem() {
        lastListBean = null;
    }

    /**
     * page and pageSize come from the helper; queryType, currentPage and pageSize are plain form
     * fields and the rest goes in one JSON "params" field. For example, page 2, size 10, a saved
     * lastHouseId "h9" and mRolesSwitch false give currentPage "2", pageSize "10" and params
     * {"lastHouseId":"h9"}; with no cursor params is {}.
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> params = new HashMap<>();
        Gson gson = new Gson();
        params.put("queryType", CommonQueryType.PAGE.name());
        params.put("currentPage", String.valueOf(page)); // 当前页码
        params.put("pageSize", String.valueOf(pageSize));
        final Map<String, String> jsonParams = new HashMap<>();
        if (mRolesSwitch) {
            jsonParams.put("role", "roles");
        }

        if (lastListBean != null && lastListBean.pageInfo != null) {
            // Null or empty cursor values are left out rather than sent as blank strings.
            if (!TextUtils.isEmpty(lastListBean.pageInfo.lastHouseId)) {
                jsonParams.put("lastHouseId", lastListBean.pageInfo.lastHouseId);
            }
            if (!TextUtils.isEmpty(lastListBean.pageInfo.currentRealPage)) {
                jsonParams.put("currentRealPage", lastListBean.pageInfo.currentRealPage);
            }
        }
        params.put("params",
                !(gson instanceof Gson) ? gson.toJson(jsonParams)
                : NBSGsonInstrumentation.toJson(gson, jsonParams));
        return params;
    }

    /**
     * Sets the message, icon and whether refresh is offered, routes the box's button to onClick,
     * then shows the error layout.
     */
    private void onEmptyData(String errorTip, int iconResId, boolean supportRefresh) {
        box.setEmptyData(errorTip, iconResId, supportRefresh);
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    private void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.lvResult);
        PortImageLoader.setListViewScrollListener(xListView);

        // The box is tied to the list view so it can show loading, error or custom views over it.
        box = new AutoLoading(getActivity(), xListView);

        // The URL uses the hosting BaseActivity's ip field, so the fragment must be attached to a
        // BaseActivity.
        xListViewHelper = new QFOkHttpXListView<ModelWrapper.HouseCircleFollowBean>(((BaseActivity) getActivity()), ((BaseActivity) getActivity()).ip + ERPUrls.GET_HOUSE_CIRLE_FOLLOW_LIST, 0, xListView, 1, 10) {
            {
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.HouseCircleFollowListBean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts from the first page, so the cursor is dropped before
                // the helper's own refresh runs.
                clearLastItem();
                super.onRefresh();
            }

            @Override
            public Map<String, String> getParams() {
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public CustomerListAdapter<ModelWrapper.HouseCircleFollowBean> genListViewAdapter() {
                return new HouseCircleFollowAdapter(HouseCircleFollowFragment.this.getActivity().getApplicationContext(), -1);
            }

            @Override
            protected void onParseComplete(PortReturnResult data) {
                // Results that arrive after the fragment is detached are ignored so no views of a
                // gone fragment are touched.
                if (ViewUtils.isFragmentAttach(HouseCircleFollowFragment.this)) {
                    // No data returned, report it as a server data exception
                    if (data == null) {
                        clearLastItem();
                        this.handleException(new ServerDataExcepton(this.context.getString(R.string.server_data_exception)));
                    } else if (data.isSucceed()) {
                        // succeed
                        lastListBean = (ModelWrapper.HouseCircleFollowListBean) data.getData();
                        // lastListBean was just set even if getData() is null, so in that case the
                        // next request also goes without a cursor.
                        if (data.getData() != null) {
                            ModelWrapper.HouseCircleFollowListBean list = (ModelWrapper.HouseCircleFollowListBean) data.getData();
                            onLoadDataComplete(list.allFollows);
                        } else {
                            this.handleException(new
                                    ServerDataExcepton(this.context.getString(R.string.server_data_exception)));
                        }
                    } else {
                        // If http request succeed without parsing exception,
                        // but the operation is failed according to server data
                        clearLastItem();
                        // A failure reported by the server goes to the helper's own error handling
                        // after the cursor is cleared.
                        this.commonHandlerError(data);
                    }
                }
            }

            @Override
            protected void onLoadDataComplete(List<ModelWrapper.HouseCircleFollowBean> newItems) {
                super.onLoadDataComplete(newItems);
                // Checks the adapter's whole item list, not only the new page, so the follow
                // prompt appears only when nothing has been loaded at all.
                List<ModelWrapper.HouseCircleFollowBean> retList = this.getmAdapter().getmObjects();
                if (retList != null && retList.size() > 0) {
                    box.hideAll();
                } else {
                    box.showCustomView(NEW_EMPTY_TAG);
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (ViewUtils.isFragmentAttach(HouseCircleFollowFragment.this)) {
                    // Network not connected
                    if (ex instanceof NetworkUnavailableException) {
                        // No network gets the shared no-network layout; parse and null-data errors
                        // show their own message; any other failure shows a generic server error,
                        // and both of those allow refresh.
                        ViewUtils.setLoadingNoNetwork(((BaseActivity) getActivity()), box);
                    }
                    // Data parsing failed or server return null data
                    else if (ex instanceof HttpParseException
                            || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_no_data, true);
                    }
                    // Data network suffers a great pain while requesting server
                    else {
                        onEmptyData(HouseCircleFollowFragment.this.getString(R.string.server_error), R.drawable.im_no_data, true);
                    }
                    // The adapter is reset after each handled error, so a later load starts from
                    // an empty list.
                    xListViewHelper.getmAdapter().reset();
                }
            }
        };

    }


    /**
     * Resets the adapter and shows the loading layout before setListView starts the helper's load;
     * the box is recreated only if initView has not set it.
     */
    private void loadData() {
        xListViewHelper.getmAdapter().reset();
        if (box == null) {
            box = new AutoLoading(getActivity(), xListView);
            box.setClickListener(this);
        }
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        Intent intent;
        switch (view.getId()) {
            // Retry button from the box's error layout; it clears the cursor and reloads from the
            // start.
            case R.id.exception_button:
                // refresh page
                clearLastItem();
                loadData();
                break;
            case R.id.btnFollow:
                // Uses the application context, which is not an Activity, so
                // FLAG_ACTIVITY_NEW_TASK is required to start the activity.
                intent = new Intent(this.getContext().getApplicationContext(), QFHouseListActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(Extras.ENUM_KEY, HouseState.SALE);
                intent.putExtra(Extras.FORM_KEY, HouseListFromEnum.RENTSALE);
                this.getContext().getApplicationContext().startActivity(intent);
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
