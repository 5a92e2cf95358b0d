package com.valtavan.xinpantong.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garvalix.customview.progress.KProgressListView;
import com.garvalix.customview.progress.core.SimpleProgressClickListener;
import com.garvalix.customview.pulltorefresh.listview.KListView;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.result.JsonResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表的辅助类: 把 ArrayAdapter 绑定到 KProgressListView, 下拉刷新/上拉加载时回调
 * onRefresh/onLoadMore (子类重写以发起请求), 收到一页数据后用 setDatas 填充: 第一页替换,
 * 之后的页追加; 不满一页时不再加载更多; 没有数据时显示空视图.
 */
public class ListViewPagingHelp<T> implements KListView.IKListViewListener {

	/** 默认每页条数 */
	public static final int DEFAULT_PAGE_SIZE = 10;

	private final Context context;
	private final KProgressListView listView;
	private final ArrayAdapter<T> adapter;
	private final boolean pullLoadEnable;
	private final int pageSize;
	private View.OnClickListener emptyClickListener;

	public ListViewPagingHelp(Context context, KProgressListView listView, ArrayAdapter<T> adapter) {
		this(context, listView, adapter, true, true, DEFAULT_PAGE_SIZE);
	}

	public ListViewPagingHelp(Context context, KProgressListView listView, ArrayAdapter<T> adapter, int pageSize) {
		this(context, listView, adapter, true, true, pageSize);
	}

	/**
	 * @param pullRefreshEnable 是否可以下拉刷新
	 * @param pullLoadEnable    是否可以上拉加载更多
	 * @param pageSize          每页条数, 返回的条数少于它时不再加载更多
	 */
	public ListViewPagingHelp(Context context, KProgressListView listView, ArrayAdapter<T> adapter,
			boolean pullRefreshEnable, boolean pullLoadEnable, int pageSize) {
		this.context = context;
		this.listView = listView;
		this.adapter = adapter;
		this.pullLoadEnable = pullLoadEnable;
		this.pageSize = pageSize;
		listView.setAdapter(adapter);
		listView.setPullRefreshEnable(pullRefreshEnable);
		listView.setPullLoadEnable(pullLoadEnable);
		listView.setIKListViewListener(this);
		listView.setKProgressClickListener(new SimpleProgressClickListener() {
			@Override
			public void onErrorViewClick() {
				ListViewPagingHelp.this.listView.startRefresh();
			}

			@Override
			public void onEmptyViewClick() {
				ListViewPagingHelp.this.onEmptyViewClick();
			}
		});
	}

	/**
	 * 下拉刷新 (从第一页开始), 子类重写以发起请求
	 */
	@Override
	public void onRefresh() {
	}

	/**
	 * 加载下一页 (第 getCurrentPage() + 1 页), 子类重写以发起请求
	 */
	@Override
	public void onLoadMore() {
	}

	/**
	 * 点击空视图: 调用 setEmptyView 设置的监听
	 */
	public void onEmptyViewClick() {
		if (emptyClickListener != null) {
			emptyClickListener.onClick(listView.getEmptyView());
		}
	}

	public ArrayAdapter<T> getListAdapter() {
		return adapter;
	}

	/**
	 * 已加载的页数
	 */
	public int getCurrentPage() {
		return listView.getCurrentPage();
	}

	/**
	 * 结果是否成功; 失败时结束刷新并显示错误视图
	 */
	public boolean isSuccess(JsonResult result) {
		if (result != null && result.isSuccess()) {
			return true;
		}
		listView.stopPull();
		listView.showErrorView();
		return false;
	}

	/**
	 * 结果是否成功; 失败时只结束刷新, 由调用方决定显示什么
	 */
	public boolean isSuccessWithoutEmptyView(JsonResult result) {
		if (result != null && result.isSuccess()) {
			return true;
		}
		listView.stopPull();
		return false;
	}

	/**
	 * 收到一页数据: 第一页替换原有数据, 之后的页追加
	 */
	public void setDatas(List<T> datas) {
		if (getCurrentPage() == 0) {
			adapter.setmItems(datas);
		} else {
			adapter.addAll(datas);
		}
		int count = datas == null ? 0 : datas.size();
		if (count > 0) {
			listView.setCurrentPage(getCurrentPage() + 1);
		}
		listView.setPullLoadEnable(pullLoadEnable && count >= pageSize);
		listView.stopPull();
		if (adapter.getCount() == 0) {
			listView.showEmptyView();
		} else {
			listView.cancelAll();
		}
	}

	/**
	 * 只有一条数据的列表, null 时为空列表
	 */
	public void setData(T data) {
		List<T> datas = new ArrayList<T>();
		if (data != null) {
			datas.add(data);
		}
		listView.pageInit();
		setDatas(datas);
	}

	/**
	 * 清空数据, 回到第一页
	 */
	public void clearAllData() {
		adapter.removeAll();
		listView.pageInit();
	}

	/**
	 * 空视图的文字和点击监听
	 *
	 * @param clickable 为 false 时点击空视图不响应
	 */
	public void setEmptyView(String text, boolean clickable, View.OnClickListener listener) {
		TextView textView = findTextView(listView.getEmptyView());
		if (textView != null) {
			textView.setText(text);
		}
		emptyClickListener = clickable ? listener : null;
	}

	public void setEmptyView(int textResId, View.OnClickListener listener) {
		setEmptyView(context.getString(textResId), true, listener);
	}

	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findTextView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
