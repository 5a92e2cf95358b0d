/*
 * Shows one tab of a paged house list for publishing, driven by a paging list helper. The fragment
 * arguments hold the tab item, the tab position and an optional filter condition; buildParms reads
 * these for every request. loadData resets the adapter, shows the loading box and starts the
 * helper. Responses then pass through onParseComplete, processData and onLoadDataComplete, or end
 * in handleException. The fragment is registered with EventBus while its view exists and
 * unregistered in onDestroy. A save-success event reloads the matching tab, and the host activity
 * must implement IPublishReadyClick.
 */
package com.valtavan.port.fragment;

import android.content.Context;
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
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.fragment.LazyFragment;
import com.valtavan.erp.model.FilterCondition;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.activity.PublishReadyListActivity;
import com.valtavan.port.adapter.PublishReadyAdapter;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PublishReadyFragment extends LazyFragment implements View.OnClickListener {

    private XListView xListView;
    /**
     * Owns paging, the request cycle and the adapter; the anonymous subclass in initView decides
     * the parse type, the parameters and how results are shown.
     */
    QFOkHttpXListView<HouseBean> xListViewHelper;
    private AutoLoading box;
    private PublishReadyAdapter.IPublishReadyClick listClick;

    /**
     * 根据位置和标签项创建Fragment.
     *
     * @return
     */
    public static Fragment newIntance(int position, PublishReadyListActivity.PublishReadyTabItem tabItem) {
        // Later code reads the keys "tabItem" and "position" back from these arguments, and
        // doFilterCondition adds "condition" to the same bundle.
        Fragment fragment = new PublishReadyFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("tabItem", tabItem);
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //onAttach一定在onCreateView之前调用
        try {
            // Fails fast with a ClassCastException when attached to a host that cannot receive row
            // clicks, because genListViewAdapter later hands listClick to each adapter.
            listClick = (PublishReadyAdapter.IPublishReadyClick) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + "must implement IPublishReadyClick");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_circle_record_child, null);
        initView(view);
        // The check prevents a second registration when the view is recreated while the fragment
        // instance lives on.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    /**
     * 筛选条件改变通知
     *
     * @param filterCondition
     */
    public void doFilterCondition(FilterCondition filterCondition, int position) {
        // The condition is stored for every tab, but only the tab whose position matches reloads
        // now. The other tabs pick it up on their next load, because buildParms reads the
        // arguments each time.
        getArguments().putSerializable("condition",filterCondition);
        if (getArguments().getInt("position") == position){
            loadData();
        }
    }

    /**
     * 当发布成功后刷新本页面
     * @param event
     */
    public void onEventMainThread(EventMessage.SaveEntrustSuccess event) {
        PublishReadyListActivity.PublishReadyTabItem tabItem = (PublishReadyListActivity.PublishReadyTabItem)getArguments().getSerializable("tabItem");
        // This parses as (bizType == SALE) == isSale. A sale tab reloads only on a sale event, and
        // any other tab reloads only on a non-sale event.
        if (tabItem != null && tabItem.bizType == HouseState.SALE == event.isSale) {
            loadData();
        }
    }

    private void initView(View rootView) {
        xListView = (XListView) rootView.findViewById(R.id.lvResult);
        PortImageLoader.setListViewScrollListener(xListView);
        // The helper requests from the query URL, starting at page 1 with 10 items per page.
        xListViewHelper = new QFOkHttpXListView<HouseBean>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.query_uri, 0, xListView, 1, 10) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.HouseSourceList>>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // Builds the parameters again for each page request, so the current page number
                // and the latest stored condition are used.
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public CustomerListAdapter genListViewAdapter() {
                PublishReadyListActivity.PublishReadyTabItem tabItem = (PublishReadyListActivity.PublishReadyTabItem)getArguments().getSerializable("tabItem");
                // Passes the application context, while row clicks go to the host through
                // listClick.
                return new PublishReadyAdapter(getActivity().getApplicationContext(), -1, tabItem, listClick);
            }

            @Override
            protected void onParseComplete(PortReturnResult data) {
                // Responses can arrive after the fragment has detached, so every result path stops
                // early instead of touching views or resources.
                if (!ViewUtils.isFragmentAttach(PublishReadyFragment.this)) {
                    return;
                }
                if (data == null) {
                    handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    return;
                }
                if (data.isSucceed()) { //服务器请求成功
                    if (data.getData() != null) {
                        processData((ModelWrapper.HouseSourceList) data.getData());
                    } else {
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    }
                } else {
                    commonHandlerError(data);
                }
            }

            @Override
            protected boolean isLastPage(List<HouseBean> newItems) {
                // Reads the last parsed response. For example, with pageCount 3, loading stops
                // after page 3 is fetched.
                ModelWrapper.HouseSourceList modelWrapper = (ModelWrapper.HouseSourceList) resultData.getData();
                return page == modelWrapper.pageCount;
            }

            private void processData(ModelWrapper.HouseSourceList modelWrapper) {
                if (!ViewUtils.isFragmentAttach(PublishReadyFragment.this)) {
                    return;
                }
                if (modelWrapper != null) {
                    // The publish rule is broadcast only with page 1, so it is posted once per
                    // refresh and not again for later pages.
                    if (modelWrapper.otherValue != null && modelWrapper.currentPage == 1) {
                        EventBus.getDefault().post(new EventMessage.LoadPublishRuleSuccess(modelWrapper.otherValue));
                    }
                    //数据解析成功，通知ListView有新的数据刷新
                    onLoadDataComplete(modelWrapper.items);
                } else {
                    handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                }
            }

            /**
             * 数据加载完成，若有数据则隐藏LoadingLayout，若无数据则提示暂无数据
             */
            @Override
            protected void onLoadDataComplete(List<HouseBean> items) {
                if (!ViewUtils.isFragmentAttach(PublishReadyFragment.this)) {
                    return;
                }
                super.onLoadDataComplete(items);
                // Checks the adapter's accumulated items rather than only this page, so an empty
                // later page does not replace rows that are already shown.
                List<HouseBean> houses = getmAdapter().getmObjects();
                if (null != houses && houses.size() > 0) {
                    box.hideAll();
                } else {
                    onEmptyData(getString(R.string.common_empty_data), R.drawable.im_not_found_house, false);
                    // After the empty view is shown, the adapter is reset so that the next load
                    // starts clean.
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception e) {
                if (!ViewUtils.isFragmentAttach(PublishReadyFragment.this)) {
                    return;
                }
                // A missing network gets its own layout. Parse and server-data errors show their
                // own message with a retry button, and any other error shows the generic server
                // error with retry.
                if (e instanceof NetworkUnavailableException) { //无网络连接异常
                    ViewUtils.setLoadingNoNetwork(((BaseActivity) getActivity()), box);
                } else if (e instanceof HttpParseException || e instanceof ServerDataExcepton) {
                    onEmptyData(e.getMessage(), R.drawable.im_not_found_house, true); // 服务器数据异常
                } else {
                    onEmptyData(getString(R.string.server_error), R.drawable.im_not_found_house, true);
                }
                xListViewHelper.getmAdapter().reset();
            }
        };
    }


    /**
     * 加载数据
     */
    private void loadData() {
        //清空缓存
        xListViewHelper.getmAdapter().reset();
        //显示加载动画
        if (box == null) {
            // The box is created on the first load, before any request is made, so the response
            // handlers that call box always find it set.
            box = new AutoLoading(getActivity(), xListView);
            box.setClickListener(this);
        }
        box.showLoadingLayout();
        //加载数据
        xListViewHelper.setListView();
    }

    //这里有bug，tabItem为空时引起后续指令失败
    protected Map<String, String> buildParms(int page, int pageSize) {
        // tabItem is dereferenced directly, so this method relies on newIntance having stored it.
        PublishReadyListActivity.PublishReadyTabItem tabItem = (PublishReadyListActivity.PublishReadyTabItem)getArguments().getSerializable("tabItem");
        final HouseState houseState = tabItem.bizType;
        FilterCondition condition = (FilterCondition) getArguments().getSerializable("condition");
        Map<String, String> parms = new HashMap();
        //Main CMD
        parms.put("code", "querySaleHouse");
        parms.put("queryType", CommonQueryType.PAGE.name());
        parms.put("currentPage", String.valueOf(page));
        parms.put("pageSize", String.valueOf(pageSize));
        //Sub CMD
        Map<String, Object> jsonParms = new HashMap();
        jsonParms.put("houseState", String.valueOf(houseState));
        jsonParms.put("type", "ALL");
        jsonParms.put("flag", "port");
        if (condition != null) {
            // Sends permission "1" only for the exact value "PermissionInnerouter"; any other
            // value sends no permission field.
            if (!TextUtils.isEmpty(condition.permission) && TextUtils.equals("PermissionInnerouter", condition.permission))
                jsonParms.put("permission", "1"); //说明权限已开启
            // Here and below, "UNLIMIT" means no filter, so that value is left out just like an
            // empty one.
            if (!TextUtils.isEmpty(condition.roomPattern) && !TextUtils.equals(condition.roomPattern, "UNLIMIT"))
                jsonParms.put("roomPattern", condition.roomPattern);
            // The range is sent only when the upper bound is positive; areaFrom 50 with areaTo 0
            // sends no area filter at all.
            if (condition.areaTo > 0) {
                jsonParms.put("areaFrom", condition.areaFrom);
                jsonParms.put("areaTo", condition.areaTo);
            }
            //售价、租价
            if (houseState == HouseState.SALE) {
                if (condition.spriceTo > 0) {
                    jsonParms.put("spriceFrom", condition.spriceFrom);
                    jsonParms.put("spriceTo", condition.spriceTo);
                }
            } else if (houseState == HouseState.RENT) {
                if (condition.rpriceTo > 0) {
                    jsonParms.put("rpriceFrom", condition.rpriceFrom);
                    jsonParms.put("rpriceTo", condition.rpriceTo);
                }
            }
            if (condition.floorFrom > 0) {
                jsonParms.put("floorFrom", String.valueOf(condition.floorFrom));
            }
            if (condition.floorTo > 0) {
                jsonParms.put("floorTo", String.valueOf(condition.floorTo));
            }
            if (condition.gardenAgeFrom > 0) {
                jsonParms.put("gardenAgeFrom", String.valueOf(condition.gardenAgeFrom));
            }
            if (condition.gardenAgeTo > 0) {
                jsonParms.put("gardenAgeTo", String.valueOf(condition.gardenAgeTo));
            }
            if (!TextUtils.isEmpty(condition.towards) && !TextUtils.equals("UNLIMIT", condition.towards)){
                jsonParms.put("toward", condition.towards);
            }
            if (!TextUtils.isEmpty(condition.cityArea)) {
                jsonParms.put("cityArea", condition.cityArea);
            }
            if (!TextUtils.isEmpty(condition.subArea)) {
                jsonParms.put("subArea", condition.subArea);
            }
            if (!TextUtils.isEmpty(condition.crTypeValue) && !TextUtils.equals(condition.crTypeValue, "UNLIMIT")) {
                jsonParms.put("crTypeValue", condition.crTypeValue);
            }
            if (!TextUtils.isEmpty(condition.fitment) && !TextUtils.equals(condition.fitment, "UNLIMIT")) {
                jsonParms.put("fitment", condition.fitment);
            }
            // special and feature are merged into one field. For example, special "A" with feature
            // "B" sends "A,B", and feature "B" alone sends "B".
            if (!TextUtils.isEmpty(condition.special) && !TextUtils.equals(condition.special, "UNLIMIT")) {
                if (!TextUtils.isEmpty(condition.feature) && !TextUtils.equals(condition.feature, "UNLIMIT")){
                    jsonParms.put("special", condition.special + "," + condition.feature);
                }else {
                    jsonParms.put("special", condition.special);
                }
            } else {
                if (!TextUtils.isEmpty(condition.feature) && !TextUtils.equals(condition.feature, "UNLIMIT")){
                    jsonParms.put("special", condition.feature);
                }
            }
            // When noMainPerson is false, hasMaintainPerson is sent as "false"; when it is true,
            // the key is left out.
            if (!condition.noMainPerson){
                jsonParms.put("hasMaintainPerson", "false");
            }
        }

        Gson json = new Gson();
        parms.put("params", json.toJson(jsonParms));
        return parms;
    }

    /**
     * 显示异常页面
     *
     * @param content 提示文字
     * @param imgId   图片Id
     */
    private void onEmptyData(String content, int imgId, boolean showExceptionButton) {
        // The click listener is set again each time, so the retry button on this layout calls back
        // into onClick.
        box.setEmptyData(content, imgId, showExceptionButton);
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the retry button is handled; it runs the same full reload as the first load.
            case R.id.exception_button:
                //重新加载数据
                loadData();
                break;
        }
    }

    @Override
    public void fetchData() {
        loadData();
    }

    @Override
    protected void onVisible() {
        // Passes true to prepareFetchData each time this tab becomes visible.
        prepareFetchData(true);
    }
}
