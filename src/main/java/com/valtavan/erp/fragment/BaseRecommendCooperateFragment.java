/*
 * Shows a paged list of recommended houses for one recommend type and one search keyword, loaded
 * from the house-recommend endpoint. newInstance stores the type, the tab position and the keyword
 * in the arguments bundle. onCreateView reads the type, builds the list helper in initView and
 * starts the first load. The helper asks getParams for query parameters on each request, and
 * buildParms rereads the keyword from the arguments every time, so doSearch can change it there
 * and reload. Results, empty lists and errors are all shown through the shared AutoLoading box,
 * whose retry button calls loadData again.
 */
package com.valtavan.erp.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.base.AnalyticsFragment;
import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.exception.HttpParseException;
import com.valtavan.common.exception.NetworkUnavailableException;
import com.valtavan.common.exception.ServerDataExcepton;
import com.valtavan.common.network.QFOkHttpXListView;
import com.valtavan.common.util.SystemUtil;
import com.valtavan.common.util.ViewUtils;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.common.widget.XListView;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.erp.activity.SunHouseDetailActivity;
import com.valtavan.erp.adatper.RecommendCooporateAdapter;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.RecommendTypeEnum;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;
import com.valtavan.port.util.PortImageLoader;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好房推荐列表类
 */
public class BaseRecommendCooperateFragment extends AnalyticsFragment implements View.OnClickListener {

    /**
     * Read from the arguments in onCreateView, then used in the request parameters, by the adapter
     * and as the extra passed to the detail screen.
     */
    RecommendTypeEnum recommendType;
    /**
     * Created lazily on the first loadData and reused after that, so the helper callbacks below
     * rely on loadData having run before any result arrives.
     */
    private AutoLoading box;
    private XListView xListView;
    QFOkHttpXListView<ModelWrapper.RecommendCooperateBean> xListViewHelper;

    /**
     * position is the tab index that doSearch compares against, and appKeyWord is the initial
     * keyword that buildParms reads on every request.
     */
    public static BaseRecommendCooperateFragment newInstance(int position, RecommendTypeEnum recommendType, String appKeyWord) {
        BaseRecommendCooperateFragment fragment = new BaseRecommendCooperateFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(Extras.OBJECT_KEY, recommendType);
        bundle.putInt(Extras.INT_KEY, position);
        bundle.putString(Extras.STRING_KEY, appKeyWord);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_house_recommend, null);
        Bundle bundle = this.getArguments();
        // Relies on the arguments set by newInstance, because getArguments is not null-checked
        // here.
        recommendType = (RecommendTypeEnum) bundle.get(Extras.OBJECT_KEY);
        // initView must run before loadData, because loadData uses the helper that initView
        // creates.
        initView(view);
        loadData();
        return view;
    }

    public void loadData() {
        // Clears the adapter so that a retry or a new search starts from an empty list instead of
        // adding to old rows.
        xListViewHelper.getmAdapter().reset();
        // The click listener lets the exception layout's retry button reach onClick.
        if (box == null) {
            box = new AutoLoading(getActivity(), xListView);
            box.setClickListener(this);
        }
        box.showLoadingLayout();
        xListViewHelper.setListView();
    }

    private void initView(View view) {
        xListView = (XListView) view.findViewById(R.id.lvResult);
        PortImageLoader.setListViewScrollListener(xListView);
        xListViewHelper = new QFOkHttpXListView<ModelWrapper.RecommendCooperateBean>((BaseActivity) getActivity(), BaseActivity.ip + ERPUrls.HOUSE_RECOMMEND_LIST, 0, xListView, 1, 10) {
            @Override
            public Type genParseType() {
                // The response wraps a HouseRecommendListBean rather than a bare list, which is
                // why onParseComplete unwraps its items.
                return new TypeToken<PortReturnResult<ModelWrapper.HouseRecommendListBean>>() {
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
            public CustomerListAdapter<ModelWrapper.RecommendCooperateBean> genListViewAdapter() {
                return new RecommendCooporateAdapter(getActivity(), -1, recommendType);
            }

            @Override
            protected void onParseComplete(PortReturnResult data) {
                // Results can arrive after the fragment is detached, and this check skips touching
                // views or resources in that case.
                if (ViewUtils.isFragmentAttach(BaseRecommendCooperateFragment.this)) {
                    if (data == null) {
                        // Both a null result and a success with no data are treated as a
                        // server-data error, so the user sees the empty layout with a retry
                        // button.
                        handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                    } else {
                        if (data.isSucceed()) {
                            if (data.getData() != null) {
                                ModelWrapper.HouseRecommendListBean list = (ModelWrapper.HouseRecommendListBean) data.getData();
                                onLoadDataComplete(list.items);
                            } else {
                                handleException(new ServerDataExcepton(context.getString(R.string.server_data_exception)));
                            }
                        } else {
                            commonHandlerError(data);
                        }
                    }
                }
            }

            @Override
            protected void onLoadDataComplete(List<ModelWrapper.RecommendCooperateBean> newItems) {
                super.onLoadDataComplete(newItems);
                // Checks the adapter's whole item list rather than newItems, so the empty layout
                // appears only when the list shows nothing at all.
                List<ModelWrapper.RecommendCooperateBean> retList = getmAdapter().getmObjects();
                if (retList != null && retList.size() > 0) {
                    box.hideAll();
                } else {
                    onEmptyData(getString(R.string.common_empty_data), R.drawable.im_not_found_house, false);
                    xListViewHelper.getmAdapter().reset();
                }
            }

            @Override
            protected void handleException(Exception ex) {
                if (ViewUtils.isFragmentAttach(BaseRecommendCooperateFragment.this)) {
                    // A network failure gets the no-network layout. A parse or server-data error
                    // shows its own message, and any other error shows the generic server-error
                    // text; both of these offer retry.
                    if (ex instanceof NetworkUnavailableException) {
                        ViewUtils.setLoadingNoNetwork((BaseActivity) getActivity(), box);
                    } else if (ex instanceof HttpParseException || ex instanceof ServerDataExcepton) {
                        onEmptyData(ex.getMessage(), R.drawable.im_not_found_house, true);
                    } else {
                        onEmptyData(getString(R.string.server_error), R.drawable.im_not_found_house, true);
                    }
                    // The adapter is cleared after every handled error, so the next load starts
                    // empty.
                    xListViewHelper.getmAdapter().reset();
                }
            }
        };
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The tapped position is shifted down by one before indexing the adapter list; for
                // example, tapping position 1 reads item 0.
                ModelWrapper.RecommendCooperateBean recommendCooperateBean = xListViewHelper.getmAdapter().getmObjects().get(position - 1);
                Map<String, Serializable> parameters = new HashMap<String, Serializable>();
                parameters.put(Extras.OBJECT_KEY, recommendType);
                // The item id travels as STRING_KEY, next to the recommend type under OBJECT_KEY.
                parameters.put(Extras.STRING_KEY, recommendCooperateBean.id); //id //hourseId
                SystemUtil.gotoActivity(getActivity(), SunHouseDetailActivity.class, false, parameters);
            }
        });
    }

    /**
     * For page 2 with page size 10 this yields queryType PAGE, currentPage "2", pageSize "10", the
     * type name and the current keyword. The keyword is whatever the arguments hold at call time,
     * so it is null if none was ever stored.
     */
    protected Map<String, String> buildParms(int page, int pageSize) {
        String appKeyWord = getArguments().getString(Extras.STRING_KEY);
        Map<String, String> params = new HashMap<String, String>();
        params.put("queryType", CommonQueryType.PAGE.name());
        params.put("currentPage", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        params.put("recommendType", recommendType.name());
        params.put("keyword",appKeyWord);
        return params;
    }


    /**
     * Sets the click listener again each time, so the retry button keeps working whenever this
     * layout is shown.
     */
    private void onEmptyData(String reason, int imgResId, boolean showRetry) {
        box.setEmptyData(reason, imgResId, showRetry);
        box.setClickListener(this);
        box.showExceptionLayout();
    }

    // implements View.OnClickListener
    @Override
    public void onClick(View view) {
        // Only the exception layout's button is handled, and it reloads from scratch.
        switch (view.getId()) {
            case R.id.exception_button:
                loadData();
                break;
        }
    }

    //保存搜索关键字，若为当前页则重新加载
    public void doSearch(int position, String appKeyWord) {
        // The keyword is saved even when the positions differ, so an inactive tab uses it on its
        // next load. For example, doSearch(2, "abc") on the fragment at position 0 only stores
        // "abc".
        getArguments().putString(Extras.STRING_KEY, appKeyWord);
        if (getArguments().getInt(Extras.INT_KEY) == position) {
            loadData();
        }
    }
}
