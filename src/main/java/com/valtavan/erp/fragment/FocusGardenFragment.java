/*
 * Lists followed gardens for a keyword kept in the fragment arguments under appKeyWord, fetched
 * through a paged HTTP list helper. onAttach stores the host BaseActivity. onCreateView builds the
 * helper and loads at once, and fetchData and doSearch also reload, doSearch after first
 * overwriting the keyword. loadData clears the adapter, reuses a single AutoLoading overlay whose
 * clicks go to onClick, and starts the request. Both completion branches post a
 * MyHouseFavGardenCountEvent on the default EventBus with that response's item count. An open
 * swipe row is cleared through the adapter on touches at an invalid list position, and through
 * SwipeLayoutManager on destroy.
 */
package com.valtavan.erp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.EmptyClickXListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.adatper.FocusGardenAdapter;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.widget.SwipeLayoutManager;
import com.valtavan.photopicker.utils.ImageLoader;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.EventMessage;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/********
 * 关注楼盘
 */
public class FocusGardenFragment extends LazyFragment implements View.OnClickListener {
    private EmptyClickXListView xListView;
    /**
     * Set in onAttach and used for the adapter and the empty-state strings, so the fragment must
     * be attached before the helper builds its adapter or reports completion.
     */
    private BaseActivity mContent;
    QFOkHttpXListView<ModelWrapper.FocusGardenBean> xListViewHelper;
    FocusGardenAdapter mAdapter;
    private ImageLoader imageLoader;

    private AutoLoading box;


    /**
     * The given id is stored as appKeyWord and sent unchanged by buildParms.
     */
    public static Fragment newInstance(String gardenId) {
        Fragment dd = new FocusGardenFragment();
        Bundle bundle = new Bundle();
        bundle.putString("appKeyWord", gardenId);
        dd.setArguments(bundle);
        return dd;
    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContent = (BaseActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_recommend, null);
        initView(view);
        loadData();
        return view;
    }

    public void loadData() {
        // Needs initView to have run first, because the helper is created there; onCreateView
        // keeps that order.
        xListViewHelper.getmAdapter().reset();
        // The overlay is created once and then kept, so repeated loads and retries reuse it, with
        // this fragment as its click listener.
        if (box == null) {
            box = new AutoLoading(getActivity(), xListView);
            box.setClickListener(this);
        }
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    private void initView(View view) {
        xListView = (EmptyClickXListView) view.findViewById(R.id.lvResult);
        PortImageLoader.setListViewScrollListener(xListView);
        // The helper calls GET_FOCUS_GARDENS; getParams takes currentPage from the helper, while
        // the page size that is sent is fixed in buildParms.
        xListViewHelper = new QFOkHttpXListView<ModelWrapper.FocusGardenBean>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.GET_FOCUS_GARDENS,
                0, xListView, 1, 10) {

            @Override
            public Type genParseType() {
                // The response body is a FocusGardenListBean wrapped in PortReturnResult, while
                // the list rows are FocusGardenBean.
                return new TypeToken<PortReturnResult<ModelWrapper.FocusGardenListBean>>() {
                }.getType();
            }

            @Override
            public void onRefresh() {
                super.onRefresh();
            }

            @Override
            public Map<String, String> getParams() {
                return buildParms(getPage(), getPageSize());
            }

            @Override
            public CustomerListAdapter<ModelWrapper.FocusGardenBean> genListViewAdapter() {
                mAdapter = new FocusGardenAdapter(mContent);
                return mAdapter;
            }

            @Override
            protected boolean isLastPage(List<ModelWrapper.FocusGardenBean> newItems) {
                // Answers true for every batch, whatever its size.
                return true;
            }

            @Override
            protected void onLoadDataComplete(List<ModelWrapper.FocusGardenBean> items) {
                // A null or empty batch skips the base handling entirely: it shows the empty state
                // and posts a count of 0 without resetting the adapter.
                if (items != null && !items.isEmpty()) {
                    super.onLoadDataComplete(items);
                    List<ModelWrapper.FocusGardenBean> retList = getmAdapter().getmObjects();
                    if (retList != null && retList.size() > 0) {
                        box.hideAll();
                    } else {
                        onEmptyData(mContent.getString(R.string.common_empty_data), R.drawable.im_not_found_house, false);
                        xListViewHelper.getmAdapter().reset();
                    }
                    // The count posted is the size of this batch, not of the adapter's whole list;
                    // a batch of 7 posts 7.
                    EventBus.getDefault().post(new EventMessage.MyHouseFavGardenCountEvent(items.size()));
                } else {
                    onEmptyData(mContent.getString(R.string.common_empty_data), R.drawable.im_not_found_house, false);
                    EventBus.getDefault().post(new EventMessage.MyHouseFavGardenCountEvent(0));
                }
            }

            @Override
            protected void handleException(Exception ex) {
                // Errors are dropped once the fragment is detached, because every branch below
                // reads the activity or its resources.
                if (ViewUtils.isFragmentAttach(FocusGardenFragment.this)) {
                    if (ex instanceof NetworkUnavailableException) {
                        ViewUtils.setLoadingNoNetwork((BaseActivity) FocusGardenFragment.this.getActivity(), box);
                    } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_not_found_house, true);
                    } else {
                        onEmptyData(FocusGardenFragment.this.getString(R.string.server_error), R.drawable.im_not_found_house, true);
                    }
                    xListViewHelper.getmAdapter().reset();
                }
            }
        };
        // A touch on an invalid list position closes the adapter's current swipe row, and the
        // listener returns false.
        xListView.setOnTouchInvalidPositionListener(new EmptyClickXListView.OnTouchInvalidPositionListener() {
            @Override
            public boolean onTouchInvalidPosition(int motionEvent) {
                ((FocusGardenAdapter) xListViewHelper.getmAdapter()).clearCurrentLayout();
                return false;
            }
        });

    }

    protected Map<String, String> buildParms(int currentPage, int pageSize) {

        // Example: appKeyWord "abc" on page 3 gives appKeyWord=abc, pageSize=30, currentPage=3,
        // queryType=PAGE; the pageSize argument is never read.
        String gardenId = getArguments().getString("appKeyWord");
        Map<String, String> params = new HashMap<String, String>();
        params.put("appKeyWord", gardenId);
        params.put("pageSize", "30");
        params.put("currentPage", String.valueOf(currentPage));
        params.put("queryType", CommonQueryType.PAGE.name());
        return params;
    }

    private void onEmptyData(String message, int iconId, boolean showButton) {
        box.setEmptyData(message, iconId, showButton);
        // The listener is set again so retry clicks keep going to onClick.
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the overlay's exception_button starts a reload; any other click does nothing.
            case R.id.exception_button:
                loadData();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the current layout held by the SwipeLayoutManager singleton when this fragment is
        // destroyed.
        SwipeLayoutManager.getInstance().clearCurrentLayout();
    }

    @Override
    public void fetchData() {
        // Overrides the base fetch hook and just runs loadData.
        loadData();
    }

    public void doSearch(String gardenId) {
        // Writes the new keyword into the existing arguments bundle, so buildParms sends it on
        // this load and every later one; newInstance has already set the arguments.
        getArguments().putString("appKeyWord", gardenId);
        loadData();
    }
}
