/*
 * Base for the distribution tabs, each showing a paged list of FenxiaoInfo records. Each subclass
 * supplies the request URL, the empty-state text, whether a refresh button appears and the id
 * passed on to the detail screen. Loading is lazy: lazyLoad fetches only after onViewCreated has
 * built the list and paging helper, and onViewCreated fetches at once if the tab is already
 * visible. The presenter's results arrive through deliverResult or onError, which either fill the
 * list or show an empty view with a retry, and then stop the pull animation.
 */
package com.valtavan.xinpantong.ui.fragment.main.fenxiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.adapter3.FenxiaoContentListViewAdapter;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.FenxiaoInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.ui.activity.BaoBeiDetailActivity;
import com.valtavan.xinpantong.ui.fragment.Xpt_BaseFragment;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

import rx.Observable;

/**
 * 父类选项卡fragment
 * <p>
 */
public abstract class AbstractBaseFragment extends Xpt_BaseFragment implements AdapterView.OnItemClickListener, ISimpleNetWorkView<BaseResult<List<FenxiaoInfo>>> {

    // listview
    KProgressListView mListView;
    protected ListViewPagingHelp<FenxiaoInfo> listViewPagingHelp;
    private View rootView;
    KSimpleNetWorkPresenter<BaseResult<List<FenxiaoInfo>>> presenter = new KSimpleNetWorkPresenter<>();

    public AbstractBaseFragment() {
        //必须要有这个默认构造器
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ViewUtility.onCreateView(inflater, container, savedInstanceState,
                rootView, R.layout.xpt_fragment_fenxiao_tab_content);
        return rootView;
    }

    /**
     * Valid only after onViewCreated has created the helper. Subclasses read it while building
     * their request URL.
     */
    protected int getCurrentPage() {
        return listViewPagingHelp.getCurrentPage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (KProgressListView) ViewUtility.findViewById(view,
                R.id.main_tab_listview);
        presenter.attachView(this);
        mListView.setOnItemClickListener(this);
        // Both pull directions send the same request. The page comes from the subclass URL, which
        // reads getCurrentPage.
        listViewPagingHelp = new ListViewPagingHelp<FenxiaoInfo>(getActivity(), mListView, new FenxiaoContentListViewAdapter(getActivity())) {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                refreshData();
            }
        };

        // Set only after the helper exists, so lazyLoad never calls refreshData before the list is
        // ready. Any earlier lazyLoad call did nothing, so the isVisible check below makes up for
        // it.
        viewInitComplete = true;
        mListView.setHeaderDividersEnabled(false);
        if (isVisible) {
            lazyLoad();
        }
    }

    protected void refreshData() {
        presenter.loadData();
    }

    private boolean viewInitComplete = false;

    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        if (viewInitComplete) {
            refreshData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.destroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is reduced by one because row 0 of the list is its header.
        FenxiaoInfo recordInfo = (FenxiaoInfo) listViewPagingHelp.getListAdapter().getItem(position - 1);
        if (recordInfo != null) {
            Intent intent = new Intent(getActivity(), BaoBeiDetailActivity.class);
            int fenxiaoId = recordInfo.getId();
            intent.putExtra("fenxiao", fenxiaoId);
            // Sends the subclass's id under "loaderid" along with the record id under "fenxiao".
            // The base class sends 0.
            intent.putExtra("loaderid", getXptId());
            startActivity(intent);
        }
    }

    public int getXptId() {
        return 0;
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<List<FenxiaoInfo>> result) {
        // A null or unsuccessful result shows the empty view. Only a successful result passes its
        // data to the helper.
        if (result == null) {
            mListView.showEmptyView();
        } else {
            if (result.isSuccess()) {
                listViewPagingHelp.setDatas(result.getData());
            } else {
                mListView.showEmptyView();
            }
        }
        // The text and button visibility come from the subclass. The retry shows the loading view
        // and goes through lazyLoad, which reloads only once the view is set up.
        listViewPagingHelp.setEmptyView(getEmptyString(), getRefreshButtonVisible(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.showLoadingView();
                lazyLoad();
            }
        });
        mListView.stopPull();
    }

    public abstract String getEmptyString();

    public abstract boolean getRefreshButtonVisible();

    /**
     * 获取请求服务的url
     */
    protected abstract String getRequestUrl();

    @Override
    public void onError(int presenterId, String errorDesc) {
        super.onError(presenterId, errorDesc);
        mListView.showEmptyView();
        getEmptyString();
        String showMsg = getString(R.string.nodata);
        // Error text containing "网络" switches the message from the no-data string to the
        // network-error string. A null description keeps the no-data string.
        if (errorDesc != null && errorDesc.contains("网络")) {
            showMsg = getString(R.string.network_error);
        }
        listViewPagingHelp.setEmptyView(showMsg, getRefreshButtonVisible(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListView.showLoadingView();
                lazyLoad();
            }
        });
        mListView.stopPull();
    }

    @Override
    public Observable<BaseResult<List<FenxiaoInfo>>> onCreatObservable(int presenterId, Bundle bundle) {
        // The URL is requested again for every load, so its page number matches the helper's
        // current state.
        return HttpUtils.executeHttpRequestToObservable(getRequestUrl(), presenter.getDeliverResultType());
    }
}
