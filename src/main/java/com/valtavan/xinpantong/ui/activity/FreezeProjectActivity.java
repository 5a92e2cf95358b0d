/*
 * Loads the "待结款项目" list from wallet/queryFreezeProject in one request and shows it in a progress
 * list view through a ListViewPagingHelp. The helper must exist before the presenter is attached
 * and loadData runs, because deliverResult passes data through it. Pull-to-refresh calls loadData
 * again, and errors show a toast and the list's error view.
 */
package com.valtavan.xinpantong.ui.activity;

import android.os.Bundle;

import com.android.qfangjoin.R;
import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.xinpantong.adapter3.FreezeProjectAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.helper.ListViewPagingHelp;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.FreezeProjectInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.util.KToast;
import com.valtavan.xinpantong.util.ViewUtility;

import java.util.List;

import rx.Observable;

/**
 * 项目冻结
 *
 */
public class FreezeProjectActivity extends BaseActivity implements
		ISimpleNetWorkView<BaseResult<List<FreezeProjectInfo>>> {
	KProgressListView kprogresslistview;

	private ListViewPagingHelp<FreezeProjectInfo> listViewPagingHelp;
	KSimpleNetWorkPresenter<BaseResult<List<FreezeProjectInfo>>> presenter = new KSimpleNetWorkPresenter<BaseResult<List<FreezeProjectInfo>>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xpt_activity_projecttobeaknot);
		kprogresslistview = ViewUtility.findViewById(this,
				R.id.kprogresslistview);
		// 设置TitleBar
		setTitleName("待结款项目");
		setShowBack();

		initListViewHelper();
		presenter.attachView(this);

		loadData();
	}

	/**
	 * Takes no arguments; onCreatObservable builds the same request every time.
	 */
	private void loadData() {
		presenter.loadData();
	}

	protected void onDestroy() {
		super.onDestroy();

		// Releases the presenter after the base class has torn down.
		presenter.destroy();
	}


	private void initListViewHelper() {
		// 创建帮助对象
		listViewPagingHelp = new ListViewPagingHelp<FreezeProjectInfo>(this, kprogresslistview,
				new FreezeProjectAdapter(this), true, false, Integer.MAX_VALUE) {
			// Refresh reloads the whole list; the request carries no paging parameters.
			public void onRefresh() {
				super.onRefresh();
				FreezeProjectActivity.this.loadData();
			}
		};
	}


	@Override
	public void onStart(int presenterId) {

	}

	@Override
	public void onCompleted(int presenterId) {

	}

	@Override
	public void onError(int presenterId, String errorDesc) {
		KToast.showShort(getApplicationContext(), errorDesc);
		// Stops the pull indicator too, so a failed refresh doesn't leave it spinning.
		kprogresslistview.showErrorView();
		kprogresslistview.stopPull();
	}

	@Override
	public void deliverResult(int presenterId,
			BaseResult<List<FreezeProjectInfo>> results) {
		// The data is set only when the helper accepts the result; otherwise this method changes
		// nothing.
		if (listViewPagingHelp.isSuccess(results)) {
			listViewPagingHelp.setDatas(results.getData());
		}
	}

	@Override
	public Observable<BaseResult<List<FreezeProjectInfo>>> onCreatObservable(int presenterId,Bundle bundle) {
		// The presenter id and bundle are ignored, as only one request exists.
		String url = UrlConstant.BASE + "wallet/queryFreezeProject";
		return HttpUtils.executeHttpRequestToObservable(url,
				presenter.getDeliverResultType());
	}
}
