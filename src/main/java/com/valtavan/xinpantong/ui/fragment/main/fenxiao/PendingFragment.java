/*
 * Shows pending distribution work in one sticky-header list, built from four groups carried in a
 * single response: in-reservation, to-audit, to-guide and rejected. A pull-to-refresh or a tap on
 * the retry layout calls onRefresh, which asks the presenter to load. The presenter then calls
 * back onStart, followed by deliverResult or onError. deliverResult rebuilds the whole adapter
 * each time, so no paging state is kept, and an AutoLoading wrapper switches between the loading,
 * content and empty or error layouts.
 */
package com.valtavan.xinpantong.ui.fragment.main.fenxiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.qfangjoin.R;
import com.garvalix.customview.pulltorefresh.listview.KListView;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.common.widget.AutoLoading;
import com.valtavan.xinpantong.adapter3.PenddingAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.FenxiaoInfo;
import com.valtavan.xinpantong.result.FenXiaoPendingResult;
import com.valtavan.xinpantong.ui.activity.BaoBeiDetailActivity;
import com.valtavan.xinpantong.ui.fragment.Xpt_BaseFragment;
import com.valtavan.xinpantong.ui.view.stickylistheaders.StickyListHeadersListView;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

import rx.Observable;

/**
 * 待办情况
 *
 */
public class PendingFragment extends Xpt_BaseFragment implements KListView.IKListViewListener, AdapterView.OnItemClickListener, ISimpleNetWorkView<FenXiaoPendingResult> {

    private View rootView;
    StickyListHeadersListView mListView;
    AutoLoading mLoadding;

    KSimpleNetWorkPresenter<FenXiaoPendingResult> presenter = new KSimpleNetWorkPresenter<>();
    private PenddingAdapter penddingAdapter;

    public PendingFragment() {
        //必须有这个构造器
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = ViewUtility.onCreateView(inflater, container, savedInstanceState, rootView, R.layout.xpt_fragment_fenxiao_tab_content_pending);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (StickyListHeadersListView) ViewUtility.findViewById(view, R.id.main_tab_listview);
        View kprogresslayout;
        kprogresslayout = ViewUtility.findViewById(view, R.id.kprogresslayout);
        // Wraps the progress layout so the loading, error and empty states can be swapped in over
        // the list. Its click listener serves as the retry.
        mLoadding = new AutoLoading(getActivity(), kprogresslayout);

        presenter.attachView(this);
        mLoadding.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadding.showLoadingLayout();
                onRefresh();
            }
        });
        penddingAdapter = new PenddingAdapter(getActivity().getApplicationContext());
        mListView.setAdapter(penddingAdapter);

        mListView.setPullRefreshEnable(true);
        mListView.setIKListViewListener(this);
        mListView.setOnItemClickListener(this);
        // The first load starts as soon as the view is built, and onStart then shows the loading
        // layout.
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //关闭Loader
        getLoaderManager().destroyLoader(30);
        presenter.destroy();
    }

    @Override
    public void onRefresh() {
        presenter.loadData();
    }

    /**
     * Ends both the load-more and the refresh indicators. It is called after every result and
     * every error, so neither spinner is left running.
     */
    public void stopPull() {
        mListView.stopLoadMore();
        mListView.stopRefresh();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), BaoBeiDetailActivity.class);
        // The list's header takes row 0, so position 1 maps to adapter item 0.
        FenxiaoInfo fenxiaoInfo = penddingAdapter.getItem(position - 1);
        int fenxiaoId = fenxiaoInfo.getId();
        intent.putExtra("fenxiao", fenxiaoId);
        startActivity(intent);
    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        stopPull();
        // UI updates are skipped once the fragment is detached. The pull indicators have already
        // been stopped above in either case.
        if (!isDetached()) {
            String errorMsg = getString(R.string.not_pendding_message);
            String showMsg = errorMsg;
            int resId = R.drawable.im_no_customer;
            // Error text containing the localized network string selects the network message and
            // image. Any other description, or null, shows the plain no-pending message and image.
            if (errorDesc != null && errorDesc.contains(getString(R.string.network))) {
                showMsg = getString(R.string.network_error);
                resId = R.drawable.im_no_network;
            }
            mLoadding.setEmptyData(showMsg, resId, false);
            mLoadding.showExceptionLayout();
        }
    }

    @Override
    public void onStart(int presenterId) {
        super.onStart(presenterId);
        // Every request, including a pull-to-refresh, first swaps in the loading layout.
        mLoadding.showLoadingLayout();
    }

    @Override
    public void onCompleted(int presenterId) {
        super.onCompleted(presenterId);
    }

    @Override
    public void deliverResult(int presenterId, FenXiaoPendingResult results) {
        if (results != null && results.isSuccess()) {
            FenXiaoPendingResult.FenXiaoPendingInfo xiaoPendingInfo = results.getData();
            List<FenxiaoInfo> inrervations = xiaoPendingInfo.getInRervations();
            List<FenxiaoInfo> toaudits = xiaoPendingInfo.getToAudits();
            List<FenxiaoInfo> toguides = xiaoPendingInfo.getToGuides();
            List<FenxiaoInfo> rejecteds = xiaoPendingInfo.getRejecteds();
            // The adapter is cleared before it is refilled, so each response fully replaces what
            // was shown.
            penddingAdapter.removeAll();
            if (!ArrayUtils.isEmpty(inrervations)) {
                // For each non-empty group, sp receives the hash code of the first item's status
                // text and the group's size, and then the items are added. Groups go in the fixed
                // order in-reservation, to-audit, to-guide, rejected. Example: 2 in-reservation
                // and 3 rejected items give two sp entries, with sizes 2 and 3, and an adapter of
                // 5 rows.
                penddingAdapter.sp.append(inrervations.get(0).getStatusForApp().hashCode(), inrervations.size());
                penddingAdapter.addAll(inrervations);
            }
            if (!ArrayUtils.isEmpty(toaudits)) {
                penddingAdapter.sp.append(toaudits.get(0).getStatusForApp().hashCode(), toaudits.size());
                penddingAdapter.addAll(toaudits);
            }
            if (!ArrayUtils.isEmpty(toguides)) {
                penddingAdapter.sp.append(toguides.get(0).getStatusForApp().hashCode(), toguides.size());
                penddingAdapter.addAll(toguides);
            }
            if (!ArrayUtils.isEmpty(rejecteds)) {
                penddingAdapter.sp.append(rejecteds.get(0).getStatusForApp().hashCode(), rejecteds.size());
                penddingAdapter.addAll(rejecteds);
            }
            // If all four groups are empty, the adapter stays empty and the no-pending message is
            // shown instead of the list.
            if (penddingAdapter.isEmpty()) {
                mLoadding.setEmptyData(getString(R.string.not_pendding_message), R.drawable.im_no_customer, false);
                mLoadding.showExceptionLayout();
            } else {
                mLoadding.hideAll();
            }
        } else {
            // A null or unsuccessful result shows the network-error message and image.
            mLoadding.setEmptyData(getString(R.string.net_work_error), R.drawable.im_no_network, false);
            mLoadding.showExceptionLayout();
        }
        stopPull();
    }

    @Override
    public Observable<FenXiaoPendingResult> onCreatObservable(int presenterId, Bundle bundle) {
        // A single unpaged request returns all four groups.
        String url = UrlConstant.BASE + "distribution/todo";
        return HttpUtils.executeHttpRequestToObservable(url, presenter.getDeliverResultType());
    }
}
