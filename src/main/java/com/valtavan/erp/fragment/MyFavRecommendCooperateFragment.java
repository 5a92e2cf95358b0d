/*
 * Shows a paged list of the user's favorites for one RecommendTypeEnum. The list is fetched from
 * GET_MY_FAVORITES through a QFOkHttpXListView helper and drawn by a
 * MyFavPubRecommendCooperateAdapter in FAVORITE mode. onCreateView reads the type from the
 * arguments first, then initView builds the helper, initListener wires scrolling and loadData
 * starts the request; the adapter and the request parameters both read recommendType, so that
 * order matters. Parsed responses go to onParseComplete, which either feeds onLoadDataComplete or
 * routes to handleException, and both paths switch the AutoLoading overlay between list, empty and
 * retry states. Removing a favorite in the adapter is reported to the hosting MyFavoriteActivity.
 */
package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.ToastHelper;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.EmptyClickXListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.MyFavoriteActivity;
import com.valtavan.erp.adatper.MyFavPubRecommendCooperateAdapter;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.MyFavPubTypeEnum;
import com.valtavan.erp.qenum.RecommendTypeEnum;
import com.valtavan.erp.widget.SwipeLayoutManager;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的收藏 房源 和 公盘
 *
 */
@NBSInstrumented
public class MyFavRecommendCooperateFragment extends AnalyticsFragment implements View.OnClickListener {
    /**
     * Overlay for loading, empty and error states, created by the first loadData and reused for
     * every later reload of this fragment instance; onEmptyData and the list callbacks assume it
     * already exists.
     */
    private AutoLoading box;
    private EmptyClickXListView xListView;
    QFOkHttpXListView<ModelWrapper.MyFavPubBean> xListViewHelper;
    MyFavPubRecommendCooperateAdapter mAdapter;
    /**
     * Read from the arguments in onCreateView; buildParms calls name() on it, so a fragment built
     * without newInstance fails on its first request.
     */
    RecommendTypeEnum recommendType;

    public MyFavRecommendCooperateFragment() {
    }

    /**
     * Puts the type in the arguments Bundle so that it is read back in onCreateView, including
     * when the fragment is recreated from saved arguments.
     */
    public static Fragment newInstance(RecommendTypeEnum recommendType) {
        MyFavRecommendCooperateFragment f = new MyFavRecommendCooperateFragment();
        Bundle args = new Bundle();
        args.putSerializable(Extras.OBJECT_KEY, recommendType);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.fragment_house_recommend, null);
        // Must run before initView, because the adapter built there and the parameters built in
        // getParams both use recommendType.
        recommendType = (RecommendTypeEnum) getArguments().get(Extras.OBJECT_KEY);
        initView(localView);
        initListener();
        loadData();
        return localView;
    }

    private void loadData() {
        // Clears the old rows so a retry or reload starts from an empty list instead of appending
        // to stale data.
        xListViewHelper.getmAdapter().reset();
        if (box == null) {
            box = new AutoLoading(getActivity(), xListView);
            box.setClickListener(this);
        }
        box.showLoadingLayout();
        // Starts the request through the helper; its results come back through onParseComplete or
        // handleException in the anonymous subclass below.
        xListViewHelper.setListView();
    }

    private void initView(View localView) {
        xListView = (EmptyClickXListView) localView.findViewById(R.id.lvResult);
        PortImageLoader.setListViewScrollListener(xListView);

        // Anonymous subclass that supplies the parse type, the request parameters, the adapter and
        // the result handling, while the helper drives paging and loading.
        xListViewHelper = new QFOkHttpXListView<ModelWrapper.MyFavPubBean>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.GET_MY_FAVORITES, 0, xListView, 1, 10) {
            @Override
            public Type genParseType() {
                return new TypeToken<PortReturnResult<ModelWrapper.MyFavoriteListBean>>() {
                }.getType();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
            }

            @Override
            public Map<String, String> getParams() {
                // Forwards the helper's current page and page size; for example page 2 with size
                // 10 sends currentPage=2 and pageSize=10.
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public CustomerListAdapter<ModelWrapper.MyFavPubBean> genListViewAdapter() {
                // The adapter reports removals through these callbacks; each one casts
                // getActivity() to MyFavoriteActivity, so the fragment must be hosted there.
                mAdapter = new MyFavPubRecommendCooperateAdapter(getActivity(), -1, MyFavPubTypeEnum.FAVORITE, recommendType, new MyFavPubRecommendCooperateAdapter.IDeleteAllListener() {
                    @Override
                    public void deleteAll() {
                        ToastHelper.ToastLg("移除收藏成功", getActivity());
                        ((MyFavoriteActivity) getActivity()).cancleFavorite(recommendType);
                        // After the last favorite is removed, shows the empty state with no retry
                        // button, because a reload would return nothing.
                        onEmptyData(getString(R.string.common_empty_data), R.drawable.im_not_found_house, false);
                    }

                    @Override
                    public void cancleFavorite(RecommendTypeEnum recommendType) {
                        ToastHelper.ToastLg("移除收藏成功", getActivity());
                        ((MyFavoriteActivity) getActivity()).cancleFavorite(recommendType);
                    }

                    @Override
                    public void deletepublish(RecommendTypeEnum recommendType) {

                    }
                });
                return mAdapter;
            }

            /**
             * 业务层使用数据
             */
            @Override
            protected void onParseComplete(PortReturnResult data) {
                //因为获取的方式是异步的，所以在使用时，判断fragment是否被销毁
                if (ViewUtils.isFragmentAttach(MyFavRecommendCooperateFragment.this)) {
                    // A missing body and a body without data are both treated as a server data
                    // error, so the user sees the error message with a retry button.
                    if (data == null) {
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                        return;
                    }
                    // A response that arrives but is marked as failed goes to the helper's common
                    // error handling instead of handleException.
                    if (!data.isSucceed()) {
                        commonHandlerError(data);
                        return;
                    }

                    if (data.getData() != null) {
                        ModelWrapper.MyFavoriteListBean list = (ModelWrapper.MyFavoriteListBean) data.getData();
                        onLoadDataComplete(list.items);
                    } else {
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    }
                }
            }

            @Override
            protected void onLoadDataComplete(List<ModelWrapper.MyFavPubBean> newItems) {
                super.onLoadDataComplete(newItems);
                // Decides from the adapter's full list, not from newItems alone, so an empty later
                // page does not hide rows that are already shown.
                List<ModelWrapper.MyFavPubBean> retList = getmAdapter().getmObjects();
                if (retList != null && retList.size() > 0) {
                    box.hideAll();
                } else {
                    // An empty result shows the empty message without retry and resets the
                    // adapter, so the next load starts clean.
                    onEmptyData(getString(R.string.common_empty_data), R.drawable.im_not_found_house, false);
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {
                //因为获取的方式是异步的，所以在使用时，判断fragment是否被销毁
                if (ViewUtils.isFragmentAttach(MyFavRecommendCooperateFragment.this)) {
                    // No network gets its own overlay; parse and server errors show their own
                    // message; any other exception shows the generic server error. The last two
                    // offer retry.
                    if (ex instanceof NetworkUnavailableException) {
                        ViewUtils.setLoadingNoNetwork((BaseActivity) getActivity(), box);
                    } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_not_found_house, true);
                    } else {
                        onEmptyData(getString(R.string.server_error), R.drawable.im_not_found_house, true);
                    }
                    // Clears the list after any error, so the retry from onClick reloads from
                    // scratch.
                    xListViewHelper.getmAdapter().reset();
                }
            }
        };
        // A touch that lands on no row closes the open swipe row; returning false lets the list
        // keep handling the touch.
        xListView.setOnTouchInvalidPositionListener(new EmptyClickXListView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int position) {
                ((MyFavPubRecommendCooperateAdapter) xListViewHelper.getmAdapter()).clearCurrentLayout();
                return false;
            }
        });
    }

    private void initListener() {
        xListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Closes the open swipe row as soon as the user starts dragging, so a row does not
                // stay open while it scrolls out of view.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    SwipeLayoutManager.getInstance().closeCurrentLayout();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * With page 1, size 10 and HOUSE the request is queryType=PAGE, currentPage=1, pageSize=10,
     * recommendType=HOUSE.
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("queryType", CommonQueryType.PAGE.name());
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("recommendType", recommendType.name());
        return params;
    }

    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        box.setEmptyData(reason, imgResId, showRetry);
        // Sets the click listener again so the retry button always routes to onClick and loadData.
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Only the overlay's exception button is handled here; clicks from other views are
        // ignored.
        switch (view.getId()) {
            case R.id.exception_button:
                loadData();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // SwipeLayoutManager is a shared singleton, so its current layout is cleared to stop it
        // holding a row from this destroyed fragment.
        SwipeLayoutManager.getInstance().clearCurrentLayout();
    }
}
