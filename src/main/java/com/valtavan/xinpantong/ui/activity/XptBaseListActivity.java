package com.valtavan.xinpantong.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

/**
 * 新盘通列表页的基类（同 Xpt_BaseListFragment 的页面版）：标题栏加一个可刷新的列表，
 * 数据由子类给出的 Observable 取得，点击一行交给 onItemClick(T)
 */
public abstract class XptBaseListActivity<T> extends BaseActivity implements ISimpleNetWorkView<BaseResult<List<T>>>,
        AdapterView.OnItemClickListener {

    protected KProgressListView kprogresslistview;
    private ListViewPagingHelp<T> listViewPagingHelp;
    private KSimpleNetWorkPresenter<BaseResult<List<T>>> presenter = new KSimpleNetWorkPresenter<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xpt_activity_base_list);
        setShowBack();
        kprogresslistview = ViewUtility.findViewById(this, R.id.kprogresslistview);
        kprogresslistview.setOnItemClickListener(this);
        presenter.attachView(this);
        listViewPagingHelp = new ListViewPagingHelp<T>(this, kprogresslistview, getArrayAdapter(this), true, false,
                Integer.MAX_VALUE) {
            @Override
            public void onRefresh() {
                super.onRefresh();
                loadData();
            }
        };
        kprogresslistview.startRefresh();
    }

    /** 列表的适配器 */
    protected abstract ArrayAdapter<T> getArrayAdapter(Context context);

    /** 请求的参数，交给 onCreatObservable */
    public abstract Bundle getBundle();

    protected void loadData() {
        presenter.loadData(getBundle());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 列表带一个下拉头部，数据从位置 1 开始
        onItemClick(listViewPagingHelp.getListAdapter().getItem(position - 1));
    }

    /** 点击了一行 */
    protected void onItemClick(T t) {
    }

    @Override
    public void onStart(int presenterId) {
    }

    @Override
    public void onCompleted(int presenterId) {
    }

    @Override
    public void onError(int presenterId, String errorDesc) {
        kprogresslistview.showErrorView();
        kprogresslistview.stopPull();
        KToast.showShort(getApplicationContext(), errorDesc);
    }

    @Override
    public void deliverResult(int presenterId, BaseResult<List<T>> results) {
        if (listViewPagingHelp.isSuccess(results)) {
            listViewPagingHelp.setDatas(results.getData());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.destroy();
    }
}
