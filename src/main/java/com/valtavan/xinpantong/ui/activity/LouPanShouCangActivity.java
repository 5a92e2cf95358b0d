/*
 * Shows the user's saved (collected) properties in a paged pull-to-refresh list. The
 * ListViewPagingHelp callbacks for refresh and load-more both go through the presenter. The
 * presenter asks this activity for the request Observable and returns the parsed result to
 * deliverResult, which hands the rows to the helper. Un-collect changes made on other screens
 * arrive as EventBus events. They are held until the activity restarts and are then applied by
 * removing the affected row locally, with no reload.
 */
package com.valtavan.xinpantong.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.LouPanListViewAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.LouPanShouCangChangeEvent;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.util.ViewUtility;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import rx.Observable;

public class LouPanShouCangActivity extends BaseActivity implements
        ISimpleNetWorkView<BaseResult<List<LouPanInfo>>> {

    /**
     * Owns the list adapter; onRestart reads the adapter back from here to remove rows.
     */
    ListViewPagingHelp<LouPanInfo> listViewPagingHelp;

    KProgressListView shouchang_listveiw;

    /**
     * Holds only the most recent change event, so a later event replaces an earlier one before
     * onRestart uses it.
     */
    private LouPanShouCangChangeEvent event;

    KSimpleNetWorkPresenter<BaseResult<List<LouPanInfo>>> presenter = new KSimpleNetWorkPresenter<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_shouchang);
        shouchang_listveiw = ViewUtility.findViewById(this, R.id.shouchang_listveiw);
        presenter.attachView(this);
        initView();
        setTitleName("我的收藏");
        setShowBack();
        EventBus.getDefault().register(this);
    }

    public static void startActivity(Context pContext) {
        Intent itent = new Intent(pContext, LouPanShouCangActivity.class);
        pContext.startActivity(itent);
    }


    private void initView() {
        // Refresh and load-more run the same request; the page number comes from the list's
        // current page in onCreatObservable.
        listViewPagingHelp = new ListViewPagingHelp<LouPanInfo>(this.getApplicationContext(), shouchang_listveiw, new LouPanListViewAdapter(this)) {
            @Override
            public void onRefresh() {
                refreshData();
            }

            @Override
            public void onLoadMore() {
                refreshData();
            }
        };
        shouchang_listveiw.startRefresh();
    }

    private void refreshData() {
        presenter.loadData();
    }

    /**
     * Runs on the main thread; it only records the event, because the list is updated later in
     * onRestart.
     */
    public void onEventMainThread(LouPanShouCangChangeEvent pEvent) {
        event = pEvent;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Removes a row only when the item was un-collected and the stored position still fits the
        // adapter, which guards against a stale index. The event is then cleared so it is applied
        // once.
        if (event != null) {
            ArrayAdapter<LouPanInfo> items = listViewPagingHelp.getListAdapter();
            if (!event.isCollect && event.position < items.getCount()) {
                items.remove(event.position);
            }
            event = null;
        }
    }

    @Override
    public void onStart(int presenterId) {

    }

    @Override
    public void onCompleted(int presenterId) {

    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        // Stops the pull animation along with showing the error view, so the list does not stay
        // stuck in a loading state.
        shouchang_listveiw.showErrorView();
        shouchang_listveiw.stopPull();
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<List<LouPanInfo>> results) {
        if (listViewPagingHelp.isSuccess(results)) {
            listViewPagingHelp.setDatas(results.getData());
        }
    }

    @Override
    public Observable<BaseResult<List<LouPanInfo>>> onCreatObservable(int presenterId, Bundle bundle) {
        // Pages are requested one ahead of the list's current page: if getCurrentPage() returns 2,
        // the URL ends in attention/query/3.
        String url = String.format(Locale.CHINA, UrlConstant.BASE + "attention/query/%1$d", shouchang_listveiw.getCurrentPage() + 1);
        return HttpUtils.executeHttpRequestToObservable(url, presenter.getDeliverResultType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters to match the register in onCreate, so EventBus drops its reference to this
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
