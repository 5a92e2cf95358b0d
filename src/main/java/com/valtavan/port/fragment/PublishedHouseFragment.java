/*
 * Shows a paged list of enabled published listings for one tab, fetched over HTTP and narrowed by
 * an optional search key and search type. newIntance stores the tab item and its position in the
 * arguments. doSearchKey and doFilterBySearchType write filters into those same arguments, and
 * buildParms reads them back for every page request. initView, run from onCreateView, builds the
 * list helper that loadData later uses. The AutoLoading box is created on the first load and
 * switches between the loading, custom-empty and error layouts.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.PortUrls;
import com.valtavan.erp.fragment.LazyFragment;
import com.valtavan.erp.qenum.HousePurposeEnum;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.port.activity.PublishReadyListActivity;
import com.valtavan.port.activity.PublishedListActivity;
import com.valtavan.port.adapter.PublishedHouseAdapter;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.model.PortRoomPagerResult;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.port.util.PortUtil;
import com.valtavan.tinker.util.TinkerManager;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 已发布的房源列表
 */
public class PublishedHouseFragment extends LazyFragment implements View.OnClickListener {
    /**
     * Tag under which loadData registers the custom empty view; onLoadDataComplete looks it up to
     * show the "no online listings" message.
     */
    private static final String NEW_EMPTY_TAG = "new_empty";
    private XListView xListView;
    /**
     * Paging helper that fetches pages, owns the adapter and calls back into the overrides built
     * in initView.
     */
    QFOkHttpXListView<PortRoomPagerResult.RoomItem> xListViewHelper;
    /**
     * Stays null until the first loadData call, so the helper callbacks that touch it rely on a
     * load having started.
     */
    private AutoLoading box;
    private BaseActivity mContext;

    /**
     * Tab item and position go into the arguments so they survive fragment recreation; position is
     * later matched against pos so only the targeted tab reloads.
     */
    public static Fragment newIntance(int position, ModelWrapper.PublishedTabItem state) {
        PublishedHouseFragment portPublishedFragment = new PublishedHouseFragment();
        Bundle args = new Bundle();
        args.putSerializable("PublishedTabItem", state);
        args.putInt("position", position);
        portPublishedFragment.setArguments(args);
        return portPublishedFragment;
    }

    @Override
    public void onAttach(Context context) {
        // The host must be a BaseActivity and must also implement IPublishedHouseClick; a failed
        // second cast is rethrown with a message naming the context.
        mContext = (BaseActivity) context;
        super.onAttach(context);
        try {
            listClick = (PublishedHouseAdapter.IPublishedHouseClick) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement IPublishedHouseClick");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_circle_record_child, null);
        initView(view);
        return view;
    }

    /**
     * The key is stored even when pos does not match, so a tab at another position uses it on its
     * own next load, where buildParms sends it as gardenName.
     */
    public void doSearchKey(String str, int pos) {
        getArguments().putSerializable("searchKey", str);
        if (getArguments().getInt("position") == pos) {
            loadData();
        }
    }

    /**
     * Set in onAttach and passed to every adapter the helper creates.
     */
    PublishedHouseAdapter.IPublishedHouseClick listClick;

    /**
     * Same pattern as doSearchKey: always stores the filter, but reloads only the tab whose
     * position equals pos.
     */
    public void doFilterBySearchType(PublishedListActivity.PublishedFilterSearchType data, int pos) {
        getArguments().putSerializable("searchType", data);
        if (getArguments().getInt("position") == pos) {
            loadData();
        }
    }

    private void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.lvResult);
        PortImageLoader.setListViewScrollListener(xListView);
        ModelWrapper.PublishedTabItem portPublishedItem = (ModelWrapper.PublishedTabItem) getArguments()
                .getSerializable("PublishedTabItem");

        String order_url;
        // Only SALE selects the /SALE endpoint; every other bizType falls through to /RENT.
        if (portPublishedItem.bizType == HouseState.SALE) {
            order_url = BaseActivity.ip + PortUrls.get_roomlist_url_o2o + "/SALE";
        } else {
            order_url = BaseActivity.ip + PortUrls.get_roomlist_url_o2o + "/RENT";
        }
        xListViewHelper = new QFOkHttpXListView<PortRoomPagerResult.RoomItem>((BaseActivity) getActivity(), order_url, 0,
                xListView, 1, 20) {
            @Override
            public Type genParseType() {
                // The response is parsed as a PublishHouseResult wrapper rather than a bare item
                // list; onParseComplete relies on this when it casts.
                return new TypeToken<ModelWrapper.PublishHouseResult>() {
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // Called for each page request, so the latest search key and type in the arguments
                // apply to every page.
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public CustomerListAdapter genListViewAdapter() {
                ModelWrapper.PublishedTabItem item = (ModelWrapper.PublishedTabItem) getArguments().getSerializable("PublishedTabItem");
                // The adapter is built from the tab item and the listClick callback set in
                // onAttach.
                return new PublishedHouseAdapter(getActivity().getApplicationContext(), -1, item, listClick);
            }

            @Override
            protected void onParseComplete(PortReturnResult data) {
                // Responses that arrive after the fragment is detached are dropped here and in the
                // callbacks below, because they touch views and resources.
                if (ViewUtils.isFragmentAttach(PublishedHouseFragment.this)) {
                    // A null parse result is treated like bad server data and ends in the error
                    // layout.
                    if (data == null) {
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    } else {
                        ModelWrapper.PublishHouseResult newData = (ModelWrapper.PublishHouseResult) data;
                        if (newData.isSucceed()) {
                            processData(((ModelWrapper.PublishHouseResult) data).valueMap);
                        } else {
                            // A parsed response whose isSucceed is false goes to the helper's
                            // shared error handling instead of being listed.
                            commonHandlerError(data);
                        }
                    }
                }
            }

            private void processData(ModelWrapper.PublishHouseList valueMap) {
                if (ViewUtils.isFragmentAttach(PublishedHouseFragment.this)) {
                    // A missing valueMap is reported the same way as a null result.
                    if (valueMap != null) {
                        List<PortRoomPagerResult.RoomItem> newItems = valueMap.roomCommentList;
                        onLoadDataComplete(newItems);
                    } else {
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    }
                }
            }

            @Override
            protected void onLoadDataComplete(List<PortRoomPagerResult.RoomItem> newItems) {
                if (ViewUtils.isFragmentAttach(PublishedHouseFragment.this)) {
                    // The base call merges the new page first, and the emptiness check below reads
                    // the adapter's whole list. So a short or empty later page does not trigger
                    // the empty view while earlier rows are still shown.
                    super.onLoadDataComplete(newItems);
                    List<PortRoomPagerResult.RoomItem> retList = (List<PortRoomPagerResult.RoomItem>) getmAdapter().getmObjects();
                    if (retList == null || retList.size() <= 0) {
                        ModelWrapper.PublishedTabItem portPublishedItem = (ModelWrapper.PublishedTabItem) getArguments()
                                .getSerializable("PublishedTabItem");
                        ((TextView) box.findCustomViewByTag(NEW_EMPTY_TAG).findViewById(R.id.exception_message)).setText(String.format("没有在线%s房源", portPublishedItem.title));
                        box.showCustomView(NEW_EMPTY_TAG);
                        xListViewHelper.getmAdapter().reset();
                    } else {
                        box.hideAll();
                    }
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (ViewUtils.isFragmentAttach(PublishedHouseFragment.this)) {
                    // Network loss gets its own layout. Parse and server-data errors show their
                    // own message, and any other exception shows the generic server_error text.
                    // Every branch then resets the adapter.
                    if (ex instanceof NetworkUnavailableException) { // 没有网络
                        ViewUtils.setLoadingNoNetwork((BaseActivity) getActivity(), box);
                    } else if (ex instanceof HttpParseException
                            || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_not_found_house, true);
                    } else {
                        onEmptyData(getString(R.string.server_error), R.drawable.im_not_found_house, true);
                    }
                    xListViewHelper.getmAdapter().reset();
                }
            }
        };
    }

    private void loadData() {
        // Resetting first makes a new search or filter replace the old rows instead of appending
        // to them.
        xListViewHelper.getmAdapter().reset();
        if (box == null) {
            box = new AutoLoading(getActivity(), xListView);
            box.setClickListener(this);
            // The custom empty view's button is labelled 发房 and wired to onClick, which opens the
            // publish flow.
            View root = LayoutInflater.from(TinkerManager.getTinkerApplicationLike().getApplication()).inflate(R.layout.loading_hc_follow_empty, null);
            ((ImageView) root.findViewById(R.id.exception_icon)).setImageResource(R.drawable.im_not_found_house);
            ((TextView) root.findViewById(R.id.btnFollow)).setText("发房");
            root.findViewById(R.id.btnFollow).setOnClickListener(this);
            box.addCustomView(root, NEW_EMPTY_TAG);
        }
        // The loading layout is shown before setListView hands the list to the helper; the
        // helper's callbacks later replace it with the list, the empty view or an error.
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    protected Map<String, String> buildParms(int pageNo, int pageSize) {
        Map<String, String> resultMap = new HashMap<>();
        // Example: page 2, page size 20, searchKey "A" and no search type give statuss=ENABLED,
        // pg=2, pagesize=20, roomType=<tab roomType name> and gardenName=A. city is added only
        // when login data has a city.
        resultMap.put("statuss", "ENABLED");
        resultMap.put("pg", String.valueOf(pageNo));
        resultMap.put("pagesize", String.valueOf(pageSize));

        ModelWrapper.LoginAllData mLoginAllData = PortUtil.getLoginAllData();
        // The presence check uses PortUtil's login data, but the value sent is the host activity's
        // loginData.city.
        if (mLoginAllData != null && !TextUtils.isEmpty(mLoginAllData.city)) {
            resultMap.put("city", ((BaseActivity) this.getActivity()).loginData.city);
        }
        ModelWrapper.PublishedTabItem tabItem = (ModelWrapper.PublishedTabItem) getArguments().getSerializable("PublishedTabItem");
        // roomType is always sent, so the tab item and its roomType must be non-null here.
        resultMap.put("roomType", tabItem.roomType.name());
        PublishedListActivity.PublishedFilterSearchType searchType = (PublishedListActivity.PublishedFilterSearchType) getArguments().getSerializable("searchType");
        // An empty searchType.type is treated the same as no filter.
        if (searchType != null && !TextUtils.isEmpty(searchType.type)) {
            resultMap.put("searchType", searchType.type);
        }
        String searchKey = (String) getArguments().getSerializable("searchKey");
        if (!TextUtils.isEmpty(searchKey)) {
            resultMap.put("gardenName", searchKey);
        }
        return resultMap;
    }

    private void onEmptyData(String message, int res, boolean isError) {
        // The click listener is set again each time so the exception layout's retry button reaches
        // onClick.
        box.setEmptyData(message, res, isError);
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnFollow:
                Map<String, Serializable> paramhc = new HashMap<>();
                ModelWrapper.PublishedTabItem portPublishedItem = (ModelWrapper.PublishedTabItem) getArguments()
                        .getSerializable("PublishedTabItem");
                paramhc.put("publishFrom", portPublishedItem.bizType);

                // The analytics event is picked by room type and sale or rent: APARTMENT sends
                // QFQFang_Publish or QFQFang_Rent_Publish, and BUILDING sends the Office variants.
                // Other room types send no event, but navigation still happens.
                if (portPublishedItem != null && HousePurposeEnum.APARTMENT == portPublishedItem.roomType) {
                    if (HouseState.SALE == portPublishedItem.bizType) {
                        UmengAnalysisUtil.onEvent(mContext, UmengAnalysisUtil.QFQFang_Publish);
                    } else {
                        UmengAnalysisUtil.onEvent(mContext, UmengAnalysisUtil.QFQFang_Rent_Publish);
                    }
                } else if (portPublishedItem != null && HousePurposeEnum.BUILDING == portPublishedItem.roomType) {
                    if (HouseState.SALE == portPublishedItem.bizType) {
                        UmengAnalysisUtil.onEvent(mContext, UmengAnalysisUtil.QFQFang_Office_Publish);
                    } else {
                        UmengAnalysisUtil.onEvent(mContext, UmengAnalysisUtil.QFQFang_Office_Rent_Publish);
                    }
                }
                // The tab's bizType is passed as publishFrom to PublishReadyListActivity.
                SystemUtil.gotoActivity(mContext, PublishReadyListActivity.class, false, paramhc);
                break;

            case R.id.exception_button:
                // Retry from the exception layout reruns the full load, including the adapter
                // reset.
                loadData();
                break;
        }

    }

    @Override
    public void fetchData() {
        // Fetch hook of the lazy-loading base; the first load, like any reload, goes through
        // loadData.
        loadData();
    }

    @Override
    protected void onVisible() {
        // Each time the fragment becomes visible it asks the base to prepare a fetch, passing
        // true.
        prepareFetchData(true);
    }
}
