/*
 * Shows one panel of a paged house list, keeping every query setting in the fragment's arguments
 * bundle and rebuilding the request parameters from that bundle on each request. newInstance fills
 * the bundle, and the do* and put* methods change it later. loadData resets the list and starts a
 * request through an anonymous QFOkHttpSmartRefreshLayout created in initView. That helper calls
 * back into buildParms for the request map and parses replies as PortReturnResult of HouseListV4.
 * Results then flow through onParseComplete, processData and onLoadDataComplete into the adapter,
 * and failures through handleException into the AutoLoading overlay. The view must exist before
 * loadData runs, because loadData uses the helper's adapter and the recycler's parent.
 */
package com.valtavan.erp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.callback.IHouseListClick;
import com.valtavan.common.adapter.RecyclerViewBaseAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpSmartRefreshLayout;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.adatper.QFHouseRecylerAdatpterNewUi;
import com.valtavan.erp.adatper.QFHouseRecylerAdatpterV4;
import com.valtavan.erp.model.FilterCondition;
import com.valtavan.erp.model.HouseBean;
import com.valtavan.erp.model.SearchGardenModel;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.HouseListCategoryEnum;
import com.valtavan.erp.qenum.HouseListTypeEnumV4;
import com.valtavan.erp.qenum.HouseOrderRule;
import com.valtavan.erp.qenum.HouseState;
import com.valtavan.erp.qenum.MyFavoriteCategoryEnum;
import com.valtavan.erp.util.AgentUtil;
import com.valtavan.erp.util.PreLoadMoreHelper;
import com.valtavan.port.model.IBuildSearch;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;
import com.valtavan.tinker.util.TinkerManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import fastdex.runtime.antilazyload.AntilazyLoad;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 房源清单视图
 */
@NBSInstrumented
public class QFHouseFragmentV4 extends LazyFragment implements View.OnClickListener {
    private RecyclerView mRecyclerView;
    /**
     * Owns paging, the adapter and the network request; initView builds a new one each time the
     * view is inflated, so it stays null until onCreateView has run.
     */
    QFOkHttpSmartRefreshLayout xListViewHelper;
    private SmartRefreshLayout smartRefreshLayout;
    /**
     * Loading, empty and error overlay laid over the recycler's parent; initView clears it so that
     * each new view gets its own overlay from loadData.
     */
    private AutoLoading box;
    /**
     * The host activity, set in onAttach and handed to whichever adapter genListViewAdapter
     * builds.
     */
    IHouseListClick houseListClick;
    /**
     * Set from the arguments when the adapter is generated; loadData uses it to choose the adapter
     * class it casts to, so it must match the adapter actually built.
     */
    boolean isHouseList;
    boolean haveImage;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs; the block only makes the class
     * refer to AntilazyLoad.
     */
    public QFHouseFragmentV4() {
        if (Boolean.FALSE) {
            System.out.println(AntilazyLoad.str);
        }
    }

    /**
     * Stores every setting under fixed string keys that buildParms, prepareFetchData, loadData and
     * genListViewAdapter read back. isHouseList goes in through putSerializable as a Boolean
     * because genListViewAdapter reads it with getSerializable and unboxes it.
     */
    public static Fragment newInstance(HouseState houseState, HouseListCategoryEnum panelFilterEnum, int position,
                                       boolean isFirst, SearchGardenModel searchGardenModel,
                                       ModelWrapper.CustomerIntentHouse customerIntentHouse, boolean isHouseList, String appKeyWord,
                                       boolean permission) {
        Fragment f = new QFHouseFragmentV4();
        Bundle bundle = new Bundle();
        bundle.putSerializable("houseState", houseState);
        bundle.putSerializable("houseCategory", panelFilterEnum);
        bundle.putInt("position", position);
        bundle.putBoolean("firstLoad", isFirst);
        bundle.putSerializable("searchGardenModel", searchGardenModel);
        bundle.putSerializable("customerIntentHouse", customerIntentHouse);
        bundle.putSerializable("isHouseList", isHouseList);
        bundle.putString("appKeyWord", appKeyWord);
        bundle.putBoolean("permission", permission);
        f.setArguments(bundle);
        return f;

    }

    /**
     * Like the other do* methods, this writes the new value into the arguments and reloads only
     * when this fragment's position equals currentPanel. Fragments in other panels keep the value
     * and use it on their next load, because buildParms reads the bundle on every request.
     * Example: position 2 with currentPanel 0 stores the rule but sends nothing.
     */
    public void doOrder(HouseOrderRule houseOrder, int currentPanel) {
        getArguments().putSerializable("orderRule", houseOrder);
        if (getArguments().getInt("position") == currentPanel)
            loadData();
    }

    public void doSearch(String appKeyWord, int currentPanel) {
        getArguments().putString("appKeyWord", appKeyWord);
        if (getArguments().getInt("position") == currentPanel)
            loadData();
    }

    public void doFilterByHouseCategory(HouseListCategoryEnum houseListCategory, int currentPanel) {
        getArguments().putSerializable("houseCategory", houseListCategory);
        if (getArguments().getInt("position") == currentPanel)
            loadData();
    }

    public void doFilterByFavoriteHouseCategory(MyFavoriteCategoryEnum myFavorite, int currentPanel) {
        getArguments().putSerializable("favoriteHouse", myFavorite);
        if (getArguments().getInt("position") == currentPanel)
            loadData();
    }

    public void doFilterCondition(FilterCondition condition, int currentPanel) {
        getArguments().putSerializable("condition", condition);
        if (getArguments().getInt("position") == currentPanel)
            loadData();
    }

    /**
     * The put* methods only record search values; nothing is requested until the next loadData,
     * when buildParms reads them.
     */
    public void putSearchGardenModel(SearchGardenModel searchGardenModel) {
        getArguments().putSerializable("searchGardenModel", searchGardenModel);
    }

    public void putBuildSearchList(ArrayList<IBuildSearch> buildSearchList) {
        getArguments().putSerializable("buildSearchList", buildSearchList);
    }

    public void putManualBuild(String manualBuild) {
        // Stored with putSerializable and read back in buildParms with getSerializable and a
        // String cast, so the two calls stay paired.
        getArguments().putSerializable("building", manualBuild);
    }

    public void putRoomNo(String roomNo) {
        getArguments().putString("searchRoomNo", roomNo);
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_common_recylerview, null);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement IHouseListClick; otherwise the failed cast is
            // rethrown with the host's description in the message.
            houseListClick = (IHouseListClick) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement onHouseClickV4");
        }
    }

    @Override
    public boolean prepareFetchData() {
        // With firstLoad set, data is fetched at once and true is returned without consulting the
        // base class; otherwise LazyFragment decides.
        boolean mFirstLoad = getArguments().getBoolean("firstLoad");
        if (mFirstLoad) {
            fetchData();
            return true;
        }
        return super.prepareFetchData();
    }

    @Override
    public void fetchData() {
        loadData();
    }

    @Override
    protected void onVisible() {
        // Each time the fragment becomes visible, it calls the one-argument prepareFetchData
        // overload inherited from LazyFragment with true.
        prepareFetchData(true);
    }

    public void setEnableRefresh(boolean enable) {
        // initView sets both views together, so the mRecyclerView check stands for whether the
        // view has been created yet.
        if (mRecyclerView != null) {
            smartRefreshLayout.setEnableRefresh(enable);
        }
    }

    private void initView(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.mRecyclerView);
        box = null;
        smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smart_refresh);
        PortImageLoader.setRecyclerViewScrollListener(mRecyclerView);
        // Anonymous subclass: the overrides below supply the layout manager, parse type, request
        // parameters and divider, and replace the result and error handling; the URL is
        // BaseActivity.ip followed by the query path.
        xListViewHelper = new QFOkHttpSmartRefreshLayout((BaseActivity) getActivity(),
                BaseActivity.ip + ERPUrls.query_uri, 0, smartRefreshLayout, mRecyclerView, 1, 20) {
            {
                // Same never-run block as in the fragment constructor.
                if (Boolean.FALSE) {
                    System.out.println(AntilazyLoad.str);
                }
            }

            @Override
            public RecyclerView.LayoutManager getLayoutManager() {
                return new LinearLayoutManager(QFHouseFragmentV4.this.getActivity());
            }

            @Override
            public Type genParseType() {
                // The anonymous TypeToken subclass captures the generic type, so replies are
                // parsed as PortReturnResult wrapping HouseListV4; isLastPage and onParseComplete
                // cast getData() to HouseListV4 on that basis.
                return new TypeToken<PortReturnResult<ModelWrapper.HouseListV4>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(AntilazyLoad.str);
                        }
                    }
                }.getType();
            }

            @Override
            public Map<String, String> getParams() {
                // The helper calls this for each request with its current page and page size, so
                // the parameters always reflect the latest arguments bundle.
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public RecyclerView.ItemDecoration getDivider() {
                // One-pixel divider with 15dp margins on both sides, built from the application
                // context.
                return new HorizontalDividerItemDecoration.Builder(TinkerManager.getTinkerApplicationLike().getApplication()).size(1)
                        .colorResId(R.color.color_divider)
                        .marginResId(R.dimen.common_margin_15dp, R.dimen.common_margin_15dp)
                        .build();
            }

            @Override
            protected boolean isLastPage(List newItems) {
                // The last page is reached when the helper's current page equals the server's
                // pageCount, for example page 3 with pageCount 3; the new items themselves are not
                // checked.
                ModelWrapper.HouseListV4 data = (ModelWrapper.HouseListV4) resultData.getData();
                return page == data.pageCount;
            }

            @Override
            public RecyclerViewBaseAdapter genListViewAdapter() {
                HouseListCategoryEnum filter = (HouseListCategoryEnum) QFHouseFragmentV4.this.getArguments().getSerializable("houseCategory");
                HouseState houseState = (HouseState) QFHouseFragmentV4.this.getArguments().getSerializable("houseState");
                // Assigns the fragment field that loadData relies on for its adapter cast.
                isHouseList = (Boolean) QFHouseFragmentV4.this.getArguments().getSerializable("isHouseList");

                // Only the YOUXIAO category maps to the VALID list type; a null category and every
                // other category give UNKOWN.
                HouseListTypeEnumV4 lisType;
                if (filter == null) {
                    lisType = HouseListTypeEnumV4.UNKOWN;
                } else {
                    if (filter == HouseListCategoryEnum.YOUXIAO) {
                        lisType = HouseListTypeEnumV4.VALID;
                    } else {
                        lisType = HouseListTypeEnumV4.UNKOWN;
                    }
                }
                // true builds QFHouseRecylerAdatpterV4 and false builds
                // QFHouseRecylerAdatpterNewUi; both get the application context, the list type,
                // the click callback and the house state name, or null when no state is set.
                return isHouseList ? new QFHouseRecylerAdatpterV4(QFHouseFragmentV4.this.getActivity().getApplicationContext(), lisType, houseListClick, houseState == null ? null : houseState.name()) :
                        new QFHouseRecylerAdatpterNewUi(QFHouseFragmentV4.this.getActivity().getApplicationContext(), lisType, houseListClick, houseState == null ? null : houseState.name());
            }

            @Override
            protected void onParseComplete(PortReturnResult data) {
                // Replies that arrive after the fragment has detached are dropped, so no view or
                // string lookup runs against a detached fragment.
                if (!ViewUtils.isFragmentAttach(QFHouseFragmentV4.this)) {
                    return;
                }
                // A null reply, and a successful reply whose data is null, are both reported as
                // server data exceptions through handleException, which shows the error layout.
                if (data == null) {
                    handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    return;
                }
                if (data.isSucceed()) {
                    // onNormalResult runs before the data null check, so it also runs for a
                    // successful reply that carries no data.
                    onNormalResult(data);
                    if (data.getData() == null) {
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                        return;
                    }
                    ModelWrapper.HouseListV4 houselistV4 = (ModelWrapper.HouseListV4) data.getData();
                    // processData fills the list first; the count event and the permission event
                    // are posted after it.
                    processData(houselistV4);
                    if (houselistV4.otherValue != null) {
                        // Posts the role, favourite and focus-garden counts from otherValue on the
                        // default EventBus, and only when otherValue is present.
                        EventBus.getDefault().post(new EventMessage.MyHouseCountChangeEvent(houselistV4.otherValue.roleHouseCount, houselistV4.otherValue.favoriteHouseCount, houselistV4.otherValue.focusGardenCount));
                    }
                    if (houselistV4 != null) {
                        if (houselistV4.items != null && !houselistV4.items.isEmpty()) {
                            // 只要有一条房源没有权限就通知一次
                            for (HouseBean houseBean : houselistV4.items) {
                                if (!houseBean.hasPermission) {
                                    EventBus.getDefault().post(new EventMessage.PermissionInOutEvent());
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    // Unsuccessful replies go to the helper's common error handling instead of
                    // handleException.
                    commonHandlerError(data);
                }
            }

            private void processData(ModelWrapper.HouseListV4 list) {
                if (!ViewUtils.isFragmentAttach(QFHouseFragmentV4.this)) {
                    return;
                }
                // The record count toast appears only for the first page: recordCount 45 on
                // currentPage 1 shows it, page 2 does not, and recordCount 0 never does.
                if (list.recordCount > 0 && list.currentPage == 1) {
                    ToastHelper.ToastSht(QFHouseFragmentV4.this.getString(R.string.query_house_count, list.recordCount), TinkerManager.getTinkerApplicationLike().getApplication());
                }
                onLoadDataComplete(list.items);
            }

            @Override
            protected void onLoadDataComplete(List newItems) {
                if (!ViewUtils.isFragmentAttach(QFHouseFragmentV4.this)) {
                    return;
                }
                // Recomputes the list type the same way genListViewAdapter does, from the current
                // houseCategory argument.
                HouseListCategoryEnum filter = (HouseListCategoryEnum) QFHouseFragmentV4.this.getArguments().getSerializable("houseCategory");
                HouseListTypeEnumV4 lisType;
                if (filter == null) {
                    lisType = HouseListTypeEnumV4.UNKOWN;
                } else {
                    if (filter == HouseListCategoryEnum.YOUXIAO) {
                        lisType = HouseListTypeEnumV4.VALID;
                    } else {
                        lisType = HouseListTypeEnumV4.UNKOWN;
                    }
                }
                ModelWrapper.CustomerIntentHouse customerIntentHouse = (ModelWrapper.CustomerIntentHouse) QFHouseFragmentV4.this.getArguments().getSerializable("customerIntentHouse");
                HouseOrderRule orderRule = (HouseOrderRule) QFHouseFragmentV4.this.getArguments().getSerializable("orderRule");

                // Sorting applies when no order rule is set and the type is VALID, or when the
                // rule is DEFAULT and the type is VALID; any other rule keeps the server order,
                // and a customer intent turns sorting off. Example: YOUXIAO with a null rule
                // sorts, while YOUXIAO with a non-default rule does not.
                boolean needCatgory = orderRule == null ? lisType == HouseListTypeEnumV4.VALID ? true : false : orderRule == HouseOrderRule.DEFAULT && lisType == HouseListTypeEnumV4.VALID;
                needCatgory = needCatgory && customerIntentHouse == null;
                // Sorts only the newly arrived page, in place, before super.onLoadDataComplete
                // hands it to the adapter; pages already shown are not sorted again.
                if (needCatgory)
                    AgentUtil.sortCategoryByDayDiff(newItems, HouseListTypeEnumV4.VALID);

                super.onLoadDataComplete(newItems);
                // Checks the adapter's objects after super has handled the page, not newItems, to
                // decide between hiding the overlay and showing the empty state.
                List<HouseBean> houses = (List<HouseBean>) getmAdapter().getmObjects();
                if (houses != null && houses.size() > 0) {
                    box.hideAll();
                } else {

                    // The customer-intent list uses its own no-match message; every other list
                    // uses the common empty string.
                    if (customerIntentHouse != null) {
                        onEmptyData("没有找到适合客户的房源，下次再来试试吧", R.drawable.im_not_found_house, false);
                    } else {
                        onEmptyData(QFHouseFragmentV4.this.getString(R.string.common_empty_data), R.drawable.im_not_found_house, false);
                    }
                    // Resets the adapter after the empty state is shown.
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (!ViewUtils.isFragmentAttach(QFHouseFragmentV4.this)) {
                    return;
                }
                // Network loss shows the no-network layout, parse and server-data errors show
                // their own message, and anything else shows the generic server error; the last
                // two pass true as the server-error flag.
                if (ex instanceof NetworkUnavailableException) {
                    ViewUtils.setLoadingNoNetwork((BaseActivity) QFHouseFragmentV4.this.getActivity(), box);
                } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                    onEmptyData(ex.getMessage(), R.drawable.im_not_found_house, true);
                } else {
                    onEmptyData(QFHouseFragmentV4.this.getString(R.string.server_error), R.drawable.im_not_found_house, true);
                }
                // The adapter is reset for every exception handled while the fragment is attached.
                xListViewHelper.getmAdapter().reset();
            }
        };
        //房源列表预加载更多
        PreLoadMoreHelper preLoadMoreHelper = new PreLoadMoreHelper();
        preLoadMoreHelper.preLoadmore(smartRefreshLayout, xListViewHelper, mRecyclerView, 10);

    }

    /**
     * Shows the exception layout with the given tip and image; the fragment is the click listener,
     * so the retry button reaches onClick and calls loadData again.
     */
    private void onEmptyData(String tip, int resId, boolean isServerError) {
        box.setEmptyData(tip, resId, isServerError);
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    /**
     * Builds the top-level map from a fixed code and query type plus paging, and packs every
     * filter into one JSON string under params. Keys are written in a fixed order, and later
     * writes replace earlier ones. So the customer intent block overrides the houseState,
     * gardenId, price, area, roomPattern and permission set above it, and the order keys are added
     * last.
     */
    protected Map<String, String> buildParms(int pageIndex, int pageSize) {
        HouseState houseState = (HouseState) getArguments().getSerializable("houseState");
        HouseListCategoryEnum houseCategory = (HouseListCategoryEnum) getArguments().getSerializable("houseCategory");
        MyFavoriteCategoryEnum favoriteHouse = (MyFavoriteCategoryEnum) getArguments().getSerializable("favoriteHouse");
        FilterCondition condition = (FilterCondition) getArguments().getSerializable("condition");
        SearchGardenModel searchGardenModel = (SearchGardenModel) getArguments().getSerializable("searchGardenModel");
        HouseOrderRule orderRule = (HouseOrderRule) getArguments().getSerializable("orderRule");
        int position = getArguments().getInt("position");
        String appKeyWord = getArguments().getString("appKeyWord");
        boolean permission = getArguments().getBoolean("permission");
        Map<String, String> parms = new HashMap<>();
        parms.put("code", "querySaleHouse");
        parms.put("queryType", CommonQueryType.PAGE.name());
        parms.put("currentPage", String.valueOf(pageIndex));
        parms.put("pageSize", String.valueOf(pageSize));
        Map<String, Object> jsonParms = new HashMap<>();

        // permission is 1 when there is no condition and the permission argument is true, or when
        // the condition's permission equals PermissionInnerouter; a condition with any other value
        // sends none, even when the argument is true.
        if ((condition == null && permission) || (condition != null && !TextUtils.isEmpty(condition.permission) && TextUtils.equals("PermissionInnerouter", condition.permission))) {
            jsonParms.put("permission", "1");
        }
        if (houseState != null) {
            jsonParms.put("houseState", String.valueOf(houseState));
        }
        // houseCategory must be present in the arguments, since it is dereferenced here. An
        // effective-listing category sends its value as type and keeps houseState; any other
        // category sends type ALL and replaces houseState with the category's value.
        if (houseCategory.isYouxiaoPan()) {
            jsonParms.put("type", houseCategory.value);
            if (houseState != null) {
                jsonParms.put("houseState", String.valueOf(houseState));
            }
        } else {
            jsonParms.put("type", "ALL");
            jsonParms.put("houseState", (houseCategory).value);
        }

        // Each favourite filter adds one special tag, except VALIDHOUSE, which replaces houseState
        // with a quoted list of three states.
        if (favoriteHouse != null) {
            if (MyFavoriteCategoryEnum.ROOMIMAGE == favoriteHouse) {
                jsonParms.put("special", "ROOMIMAGE");
            } else if (MyFavoriteCategoryEnum.HAVEKEYNUMBER == favoriteHouse) {
                jsonParms.put("special", "HAVEKEYNUMBER");
            } else if (MyFavoriteCategoryEnum.CHECKIMAGE == favoriteHouse) {
                jsonParms.put("special", "CHECKIMAGE");
            } else if (MyFavoriteCategoryEnum.VALIDHOUSE == favoriteHouse) {
                jsonParms.put("houseState", "'RENT','SALE','RENT_SALE'");
            }
        }
        if (!TextUtils.isEmpty(appKeyWord)) {
            jsonParms.put("appKeyWord", appKeyWord);
        }
        // Garden-type sources send the formatted garden ids only when they are non-empty, LASTED
        // sends the day count as recDate, and NEARBY sends latitude, longitude and distance; any
        // source not listed adds nothing.
        if (searchGardenModel != null) {
            switch (searchGardenModel.searchFromEnum) {
                case SECOND:
                case RENT:
                case GARDEN:
                    String ids = AgentUtil.formatSearchGardenIds(searchGardenModel);
                    if (!TextUtils.isEmpty(ids)) {
                        jsonParms.put("gardenId", ids);
                    }
                    break;
                case LASTED:
                    jsonParms.put("recDate", String.valueOf(searchGardenModel.latestDay));
                    break;
                case NEARBY:
                    jsonParms.put("app_lat", String.valueOf(searchGardenModel.latitude));
                    jsonParms.put("app_lng", String.valueOf(searchGardenModel.longitude));
                    jsonParms.put("app_dist", String.valueOf(searchGardenModel.dist));
                    break;
            }
        }
        ArrayList<IBuildSearch> buildSearchList = (ArrayList<IBuildSearch>) getArguments().getSerializable("buildSearchList");
        if (buildSearchList != null && buildSearchList.size() > 0) {
            jsonParms.put("buildingId", AgentUtil.formatSearchBuildIds(buildSearchList));
        }

        String building = (String) getArguments().getSerializable("building");
        if (!TextUtils.isEmpty(building)) {
            jsonParms.put("building", building);
        }

        String RoomNo = getArguments().getString("searchRoomNo");
        if (!TextUtils.isEmpty(RoomNo)) {
            jsonParms.put("roomNo", RoomNo);
        }

        // mixKeyword is sent only when no building list, manual building or room number narrows
        // the search; with a room number set, for example, the keyword is dropped.
        if (searchGardenModel != null && !TextUtils.isEmpty(searchGardenModel.mixKeyword)
                && (buildSearchList == null || buildSearchList.size() <= 0)
                && TextUtils.isEmpty(building) && TextUtils.isEmpty(RoomNo)) {
            jsonParms.put("mixKeyword", searchGardenModel.mixKeyword);
        }

        // Condition fields are skipped when they are empty, zero or UNLIMIT.
        if (condition != null) {
            if (!TextUtils.isEmpty(condition.permission) && TextUtils.equals("PermissionInnerouter", condition.permission)) {
                jsonParms.put("permission", "1");
            }
            if (!TextUtils.isEmpty(condition.roomPattern) && !TextUtils.equals(condition.roomPattern, "UNLIMIT")) {
                jsonParms.put("roomPattern", condition.roomPattern);
            }
            // The area range is sent only when areaTo is positive, and areaFrom then goes as it
            // is; areaFrom 50 with areaTo 0 sends neither.
            if (condition.areaTo > 0) {
                jsonParms.put("areaFrom", String.valueOf(condition.areaFrom));
                jsonParms.put("areaTo", String.valueOf(condition.areaTo));
            }
            // The price range follows the house state: SALE uses the sale price fields, RENT the
            // rent price fields, and any other or null state sends no price.
            if (houseState == HouseState.SALE) {
                if (condition.spriceTo > 0) {
                    jsonParms.put("spriceFrom", String.valueOf(condition.spriceFrom));
                    jsonParms.put("spriceTo", String.valueOf(condition.spriceTo));
                }
            } else if (houseState == HouseState.RENT) {
                if (condition.rpriceTo > 0) {
                    jsonParms.put("rpriceFrom", String.valueOf(condition.rpriceFrom));
                    jsonParms.put("rpriceTo", String.valueOf(condition.rpriceTo));
                }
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

            // special and feature are merged: special A with feature B gives "A,B", and if only
            // one is set, that one is sent. The result replaces any special tag written by the
            // favourite filter.
            if (!TextUtils.isEmpty(condition.special) && !TextUtils.equals(condition.special, "UNLIMIT")) {
                if (!TextUtils.isEmpty(condition.feature) && !TextUtils.equals(condition.feature, "UNLIMIT")) {
                    jsonParms.put("special", condition.special + "," + condition.feature);
                } else {
                    jsonParms.put("special", condition.special);
                }
            } else {
                if (!TextUtils.isEmpty(condition.feature) && !TextUtils.equals(condition.feature, "UNLIMIT")) {
                    jsonParms.put("special", condition.feature);
                }
            }
            if (!TextUtils.isEmpty(condition.noRole_special)) {
                jsonParms.put("noRole_special", condition.noRole_special);
            }
            // hasMaintainPerson false is added when noMainPerson is false; when it is true,
            // nothing is sent.
            if (!condition.noMainPerson) {
                jsonParms.put("hasMaintainPerson", "false");
            }
            // Each floor and garden-age bound is sent on its own and only when positive, so
            // floorFrom 5 with floorTo 0 sends only floorFrom.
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
            if (!TextUtils.isEmpty(condition.towards) && !TextUtils.equals("UNLIMIT", condition.towards)) {
                jsonParms.put("toward", condition.towards);
            }
        }

        ModelWrapper.CustomerIntentHouse customerIntentHouse = (ModelWrapper.CustomerIntentHouse) getArguments().getSerializable("customerIntentHouse");
        // -1 marks an unset min or max, and a range is sent only when both ends are set. The price
        // goes to the sale or rent keys according to the intent's type string, and permission is
        // always 1 for a customer intent.
        if (customerIntentHouse != null) {
            jsonParms.put("houseState", customerIntentHouse.type);
            String ids = AgentUtil.formatIds(customerIntentHouse.attentionGarden);
            if (!TextUtils.isEmpty(ids)) {
                jsonParms.put("gardenId", ids);
            }
            if (TextUtils.equals(HouseState.SALE.name(), customerIntentHouse.type) && customerIntentHouse.attentionPrice.min != -1 && customerIntentHouse.attentionPrice.max != -1) {
                jsonParms.put("spriceFrom", String.valueOf(customerIntentHouse.attentionPrice.min));
                jsonParms.put("spriceTo", String.valueOf(customerIntentHouse.attentionPrice.max));
            } else if (TextUtils.equals(HouseState.RENT.name(), customerIntentHouse.type) && customerIntentHouse.attentionPrice.min != -1 && customerIntentHouse.attentionPrice.max != -1) {
                jsonParms.put("rpriceFrom", String.valueOf(customerIntentHouse.attentionPrice.min));
                jsonParms.put("rpriceTo", String.valueOf(customerIntentHouse.attentionPrice.max));
            }

            if (customerIntentHouse.attentionBuildArea.min != -1 && customerIntentHouse.attentionBuildArea.max != -1) {
                jsonParms.put("areaFrom", String.valueOf(customerIntentHouse.attentionBuildArea.min));
                jsonParms.put("areaTo", String.valueOf(customerIntentHouse.attentionBuildArea.max));
            }
            String roomPattern = AgentUtil.formatIds(customerIntentHouse.attentionPattern);
            if (!TextUtils.isEmpty(roomPattern)) {
                jsonParms.put("roomPattern", roomPattern);
            }
            jsonParms.put("permission", "1");
        }

        // A null or DEFAULT rule falls back to addDefualtOrder; any other rule sends its own sort
        // and dir.
        if (orderRule != null) {
            if (orderRule == HouseOrderRule.DEFAULT) {
                addDefualtOrder(jsonParms, position);
            } else {
                jsonParms.put("sort", orderRule.getSort());
                jsonParms.put("dir", orderRule.getDir());
            }
        } else {
            addDefualtOrder(jsonParms, position);
        }

        // HTML escaping is off, so characters such as the single quotes in the VALIDHOUSE state
        // list reach the JSON unescaped; the map is serialized through
        // NBSGsonInstrumentation.toJson.
        Gson gson =new GsonBuilder().disableHtmlEscaping().create();
        String json = null;
        if (gson instanceof Gson ) {
            json = NBSGsonInstrumentation.toJson(gson, jsonParms);
        } else {
            json = gson.toJson(jsonParms);
        }
        parms.put("params", json);
        return parms;
    }

    /**
     * The panel at position 3 defaults to the FOLLOW rule's sort and dir; every other position
     * uses DEFAULT's.
     */
    private void addDefualtOrder(Map<String, Object> jsonParms, int positon) {
        if (positon == 3) {
            jsonParms.put("sort", HouseOrderRule.FOLLOW.getSort());
            jsonParms.put("dir", HouseOrderRule.FOLLOW.getDir());
        } else {
            jsonParms.put("sort", HouseOrderRule.DEFAULT.getSort());
            jsonParms.put("dir", HouseOrderRule.DEFAULT.getDir());
        }
    }

    private void loadData() {
        // Clears the adapter first, so a new query never appends to the previous results.
        xListViewHelper.getmAdapter().reset();

        SearchGardenModel searchGardenModel = (SearchGardenModel) getArguments().getSerializable("searchGardenModel");
        boolean isNearBy = false;
        // The adapter is told whether this is a nearby search; the cast below depends on
        // isHouseList matching the adapter built in genListViewAdapter.
        if (searchGardenModel != null && searchGardenModel.searchFromEnum == SearchGardenModel.SearchFromEnum.NEARBY) {
            isNearBy = true;
        }
        if (isHouseList) {
            ((QFHouseRecylerAdatpterV4) xListViewHelper.getmAdapter()).setNearBy(isNearBy);
        } else {
            ((QFHouseRecylerAdatpterNewUi) xListViewHelper.getmAdapter()).setNearBy(isNearBy);
        }
        // The loading box is created on the first load of each view only. onEmptyData and handleException rely
        // on it, so a request must not start before this.
        if (box == null) {
            box = new AutoLoading(getActivity(), (ViewGroup) mRecyclerView.getParent());
            box.setClickListener(this);
        }

        // When AgentUtil reports the customer intent as empty, the no-match state is shown and no
        // request is made; otherwise the loading layout is shown and the helper's setListView is
        // called.
        ModelWrapper.CustomerIntentHouse customerIntentHouse = (ModelWrapper.CustomerIntentHouse) getArguments().getSerializable("customerIntentHouse");
        boolean isEmpty = AgentUtil.isEmptyValtaVanMatchIntentData(customerIntentHouse);
        if (isEmpty) {
            onEmptyData("没有找到适合客户的房源，下次再来试试吧", R.drawable.im_not_found_house, false);
        } else {
            box.showLoadingLayout();
            xListViewHelper.setListView();
        }
    }

    @Override
    public void onClick(View v) {
        // Click handling sits between the NBS trace enter and exit calls; only the exception
        // layout's button triggers a reload.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.exception_button:
                loadData();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Passes the flag to the current adapter as a QFHouseRecylerAdatpterNewUi.
     */
    public void setHaveImage(boolean have) {
        ((QFHouseRecylerAdatpterNewUi) xListViewHelper.getmAdapter()).setHaveImage(have);
    }
}
