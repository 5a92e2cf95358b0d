/*
 * Shows properties matching a search keyword, relying on the base list fragment for paging and
 * display. The keyword is stored in the arguments under "searchtext". newInstance sets it,
 * reSearch replaces it and starts a refresh, and onCreatObservable URL-encodes it into a
 * garden/auto request. Row clicks are passed to an optional OnLouPanInfoClickListener.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.SimpleLoupanListAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.result.BaseResult;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import rx.Observable;

public class SearchLoupanResultFragment extends Xpt_BaseListFragment<LouPanInfo> {

	public static SearchLoupanResultFragment newInstance(String text){
		Bundle bundle=new Bundle();
		bundle.putString("searchtext", text);
		SearchLoupanResultFragment search_content=new SearchLoupanResultFragment();
		search_content.setArguments(bundle);
		return search_content;
	}
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

		// Each time the fragment becomes visible its rows are removed. No reload is started here.
		if (isVisibleToUser) {
			getListViewPagingHelp().getListAdapter().removeAll();
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		loadData();
	}

	@Override
	protected void loadData() {
		loadData(getArguments());
	}

	OnLouPanInfoClickListener listener;

	@Override
	protected void onItemClick(LouPanInfo louPanInfo) {

		// Clicks are dropped when no listener has been set.
		if(listener!=null){
			listener.onClick(louPanInfo);
		}
		
	}

	@Override
	protected String getEmptyString() {
		return getString(R.string.not_loupan_data_o);
	}

	public void reSearch(String text) {
		// Writes the new keyword into the same arguments bundle that loadData passes on, so the
		// next request built by onCreatObservable uses it. The old rows are cleared before the
		// refresh starts.
		getArguments().putString("searchtext", text);
		getListViewPagingHelp().getListAdapter().removeAll();
		kprogresslistview.startRefresh();
	}

	public void setOnLouPanInfoClickListener(
			OnLouPanInfoClickListener listener) {
		this.listener = listener;

	}
	
	@Override
	public Observable<BaseResult<List<LouPanInfo>>> onCreatObservable(
			int presenterId, Bundle bundle) {
		Type type = new TypeToken<BaseResult<List<LouPanInfo>>>(){}.getType();
		String url = UrlConstant.BASE + "garden/auto?keyword=%1$s";
		// A missing keyword defaults to "". For example, "a b" is encoded to "a+b", giving
		// "...garden/auto?keyword=a+b". If encoding throws, the raw text is used instead.
		String text = bundle.getString("searchtext", "");
		try {
			text = URLEncoder.encode(text, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		url = String.format(Locale.CHINA, url, text);
		return HttpUtils.executeHttpRequestToObservable(url,type);
	}

	@Override
	protected ArrayAdapter<LouPanInfo> getArrayAdapter(Context context) {
		return new SimpleLoupanListAdapter(getActivity());
	}

	public static  interface OnLouPanInfoClickListener {
		public void onClick(LouPanInfo louPanInfo);
	}

}
