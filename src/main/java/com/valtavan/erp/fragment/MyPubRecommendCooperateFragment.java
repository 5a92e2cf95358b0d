/*
 * Shows a paged list of what the user has published for one RecommendTypeEnum. It is fetched from
 * GET_MY_PUBLISHES through a QFOkHttpXListView helper and rendered by a
 * MyFavPubRecommendCooperateAdapter in PUBLISH mode. onCreateView reads the type from the
 * arguments, registers with the default EventBus, then builds the helper and list and starts
 * loading, so recommendType is set before the adapter and parameters use it. Deletions in the
 * adapter post DeleteMyPubRecommend or DeleteMyPubCooperate on the EventBus. Every registered
 * instance of this fragment, including the sender, handles both events by reloading from the first
 * page. Parsed responses drive the AutoLoading overlay through onParseComplete, onLoadDataComplete
 * and handleException.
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
import com.valtavan.erp.adatper.MyFavPubRecommendCooperateAdapter;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.MyFavPubTypeEnum;
import com.valtavan.erp.qenum.RecommendTypeEnum;
import com.valtavan.erp.widget.SwipeLayoutManager;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我发布的 推荐 和 合作
 *
 */
@NBSInstrumented
public class MyPubRecommendCooperateFragment extends AnalyticsFragment implements View.OnClickListener {
    /**
     * Created lazily by the first loadData after each view creation and reused on every retry. onEmptyData and the list
     * callbacks rely on it being set by then.
     */
    private AutoLoading box;
    private EmptyClickXListView xListView;
    QFOkHttpXListView<ModelWrapper.MyFavPubBean> xListViewHelper;
    MyFavPubRecommendCooperateAdapter mAdapter;
    List<ModelWrapper.MyFavPubBean> myFavitems;
    /**
     * Set in onCreateView from the arguments; deleteAll and buildParms depend on it, and
     * buildParms calls name() on it.
     */
    RecommendTypeEnum recommendType;

    public MyPubRecommendCooperateFragment() {
    }

    /**
     * Stores the type in the arguments Bundle, which onCreateView reads back when it builds the
     * view.
     */
    public static Fragment newInstance(RecommendTypeEnum recommendType) {
        MyPubRecommendCooperateFragment f = new MyPubRecommendCooperateFragment();
        Bundle args = new Bundle();
        args.putSerializable(Extras.OBJECT_KEY, recommendType);
        f.setArguments(args);
        return f;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View localView = inflater.inflate(R.layout.fragment_house_recommend, null);
        recommendType = (RecommendTypeEnum) getArguments().get(Extras.OBJECT_KEY);
        // onCreateView can run again for the same instance when its view is rebuilt, and the guard
        // stops a second registration; onDestroy removes the single registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(localView);
        initListener();
        loadData();
        return localView;
    }

    private void loadData() {
        // Drops existing rows so a reload triggered by retry or by a deletion event does not
        // append to old data.
        xListViewHelper.getmAdapter().reset();
        if (box == null) {
            box = new AutoLoading(getActivity(), xListView);
            box.setClickListener(this);
        }
        box.showLoadingLayout();
        // Starts the request; results arrive in onParseComplete or handleException below.
        xListViewHelper.setListView();
    }


    private void initView(View localView) {
        xListView = (EmptyClickXListView) localView.findViewById(R.id.lvResult);
        // Forces loadData to build a new overlay around this newly inflated list view, so it does
        // not use one bound to a view from an earlier inflation.
        box = null;
        PortImageLoader.setListViewScrollListener(xListView);

        xListViewHelper = new QFOkHttpXListView<ModelWrapper.MyFavPubBean>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.GET_MY_PUBLISHES, 0, xListView, 1, 10) {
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
                // Passes the helper's paging position to buildParms; for example page 3 with size
                // 10 sends currentPage=3 and pageSize=10.
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public CustomerListAdapter<ModelWrapper.MyFavPubBean> genListViewAdapter() {
                // PUBLISH mode makes the adapter report deletions through deleteAll and
                // deletepublish; cancleFavorite is left empty here.
                mAdapter = new MyFavPubRecommendCooperateAdapter(getActivity(), -1, MyFavPubTypeEnum.PUBLISH, recommendType, new MyFavPubRecommendCooperateAdapter.IDeleteAllListener() {
                    @Override
                    public void deleteAll() {
                        ToastHelper.ToastLg("删除成功", getActivity());
                        // The last item is gone, so the empty state is shown without a retry
                        // button before the event is posted.
                        onEmptyData(getString(R.string.common_empty_data), R.drawable.im_not_found_house, false);
                        // HOUSE maps to DeleteMyPubRecommend and every other type to
                        // DeleteMyPubCooperate. This fragment handles both events, so each
                        // registered instance reloads its list.
                        if (RecommendTypeEnum.HOUSE == recommendType) {
                            EventBus.getDefault().post(new EventMessage.DeleteMyPubRecommend());
                        } else {
                            EventBus.getDefault().post(new EventMessage.DeleteMyPubCooperate());
                        }
                    }

                    @Override
                    public void cancleFavorite(RecommendTypeEnum recommendType) {

                    }

                    @Override
                    public void deletepublish(RecommendTypeEnum recommendType) {
                        ToastHelper.ToastLg("删除成功", getActivity());
                        if (RecommendTypeEnum.HOUSE == recommendType) {
                            EventBus.getDefault().post(new EventMessage.DeleteMyPubRecommend());
                        } else {
                            EventBus.getDefault().post(new EventMessage.DeleteMyPubCooperate());
                        }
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
                if (ViewUtils.isFragmentAttach(MyPubRecommendCooperateFragment.this)) {
                    // A null body or null data is reported as a server data error with retry; a
                    // response marked as failed goes to commonHandlerError.
                    if (data == null) {
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                        return;
                    }
                    if (!data.isSucceed()) {
                        commonHandlerError(data);
                        return;
                    }

                    if (data.getData() != null) {
                        ModelWrapper.MyFavoriteListBean list = (ModelWrapper.MyFavoriteListBean) data.getData();
                        // Keeps the parsed items in myFavitems before passing them on; a null list
                        // skips the update and leaves the overlay as it was.
                        if (list != null) {
                            myFavitems = list.items;
                            onLoadDataComplete(myFavitems);
                        }
                    } else {
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    }
                }
            }

            @Override
            protected void onLoadDataComplete(List<ModelWrapper.MyFavPubBean> newItems) {
                super.onLoadDataComplete(newItems);
                // Checks the adapter's accumulated rows, so a later empty page keeps earlier rows
                // visible, while a first page with no rows shows the empty state.
                List<ModelWrapper.MyFavPubBean> retList = getmAdapter().getmObjects();
                if (retList != null && retList.size() > 0) {
                    box.hideAll();
                } else {
                    onEmptyData(getString(R.string.common_empty_data), R.drawable.im_not_found_house, false);
                    // Resets the adapter after an empty result so the next load begins at the
                    // first page with no rows.
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {
                //因为获取的方式是异步的，所以在使用时，判断fragment是否被销毁
                if (ViewUtils.isFragmentAttach(MyPubRecommendCooperateFragment.this)) {
                    // Shows the no-network overlay for connectivity errors, the exception's own
                    // message for parse and server data errors, and a generic server error
                    // otherwise; the last two allow retry.
                    if (ex instanceof NetworkUnavailableException) {
                        ViewUtils.setLoadingNoNetwork((BaseActivity) getActivity(), box);
                    } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_not_found_house, true);
                    } else {
                        onEmptyData(getString(R.string.server_error), R.drawable.im_not_found_house, true);
                    }
                    // Clears the list after any error so the retry starts a fresh load.
                    xListViewHelper.getmAdapter().reset();
                }
            }
        };
        // A tap outside any row closes the open swipe row; returning false leaves normal touch
        // handling in place.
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
                // Starting a drag closes the open swipe row so that no row stays open while it
                // scrolls.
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
        // Resets the click listener so the retry button on the overlay always leads back to
        // onClick.
        box.setClickListener(this);
        box.showExceptionLayout();
    }


    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // Retry from the overlay reloads the list from the start; other view ids are ignored.
            case R.id.exception_button:
                loadData();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the guarded register in onCreateView so that the bus no longer delivers deletion
        // events to this destroyed fragment.
        EventBus.getDefault().unregister(this);
        // Clears the shared swipe manager so it keeps no row from this fragment.
        SwipeLayoutManager.getInstance().clearCurrentLayout();

    }

    /**
     * EventBus calls this on the main thread after a recommend deletion, so loadData can update
     * views directly and refetch the list from the start.
     */
    public void onEventMainThread(EventMessage.DeleteMyPubRecommend event) {
        loadData();
    }

    /**
     * Same reload for the cooperate deletion event, so whichever event is posted, the list is
     * fetched again.
     */
    public void onEventMainThread(EventMessage.DeleteMyPubCooperate event) {
        loadData();
    }
}
