/*
 * Shows a customer's follow-up records as a paged list that is loaded from the server through a
 * presenter. When the view is created, the fragment registers for events, attaches the presenter
 * and starts a refresh. ListViewPagingHelp turns refresh and load-more into loadData, the
 * presenter calls back onCreatObservable to build the request, and deliverResult or onError
 * updates the list. The customer id travels in the fragment arguments set by newInstance.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.adapter3.GenJinListViewAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.GenJinListLogEvent;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.FollowInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import rx.Observable;

public class GenJinListFragment extends Xpt_BaseFragment implements ISimpleNetWorkView<BaseResult<List<FollowInfo>>> {
    ListViewPagingHelp<FollowInfo> listViewPagingHelp;
    KProgressListView genjin_listview;
    KSimpleNetWorkPresenter<BaseResult<List<FollowInfo>>> presenter=new KSimpleNetWorkPresenter<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.xpt_fragment_genjin_log, container, false);
        return view;
    }

    /**
     * 记得使用这个方法创建fragment
     * @param customerId 需要 CustomerInfo_id
     * @return  new fragment实例
     */
    public static GenJinListFragment newInstance(int customerId){
        GenJinListFragment  genJinListFragment=new GenJinListFragment();
        Bundle args = new Bundle();
        args.putInt("CustomerInfo_id", customerId);
        genJinListFragment.setArguments(args);
        return genJinListFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration here pairs with the unregister and presenter destroy in onDestroyView, so
        // events and results stop reaching a torn-down view.
        EventBus.getDefault().register(this);
        presenter.attachView(this);
        genjin_listview= (KProgressListView) ViewUtility.findViewById(view,R.id.genjin_listview);
        initView(view);
        // initView runs first because building the request reads the paging helper's current page,
        // so the helper must exist before any load.
        genjin_listview.startRefresh();

    }

    public void loadData() {
        presenter.loadData(getArguments());
    }
    /**
     * Any event delivered here restarts the refresh so the list is fetched again.
     */
    public void onEventMainThread(Class<? extends GenJinListLogEvent> cls) {
        genjin_listview.startRefresh();
    }


    private void initView(View view) {
        // Refresh and load-more both call the same loadData; the page that is fetched depends only
        // on the helper's current page when the URL is built.
        listViewPagingHelp=new ListViewPagingHelp<FollowInfo>(getActivity(),genjin_listview,new GenJinListViewAdapter(getActivity()),8){
            @Override
            public void onRefresh() {
                GenJinListFragment.this.loadData();
            }
            @Override
            public void onLoadMore() {
                GenJinListFragment.this.loadData();
            }
        };

    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.destroy();
    }


    @Override
    public void onStart(int presenterId) {

    }

    @Override
    public void onCompleted(int presenterId) {

    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        // On failure the error view is shown and the pull indicator is stopped, so the list does
        // not stay in a loading state.
        genjin_listview.showErrorView();
        genjin_listview.stopPull();
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<List<FollowInfo>> results) {
        // Data is passed to the helper only when it judges the result successful; otherwise the
        // list is left unchanged here.
        if(listViewPagingHelp.isSuccess(results)){
            listViewPagingHelp.setDatas(results.getData());
        }
    }

    @Override
    public Observable<BaseResult<List<FollowInfo>>> onCreatObservable(int presenterId, Bundle arg) {
        // getInt returns 0 when the key is missing, so a fragment not created through newInstance
        // requests customer 0.
        int customerId = arg.getInt("CustomerInfo_id");
        // The page number is one past the helper's current page: customer 15 with current page 0
        // requests customer/follows/15/1. The fixed locale keeps the digits in plain ASCII.
        String url=String.format(Locale.CHINA,UrlConstant.BASE + "customer/follows/%1$d/%2$d", customerId,listViewPagingHelp.getCurrentPage()+1);
        return HttpUtils.executeHttpRequestToObservable(url,presenter.getDeliverResultType());
    }
}
