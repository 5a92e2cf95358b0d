/*
 * Lists properties from the paged attention/query endpoint and keeps the list in step with changes
 * reported through the default EventBus. It registers when its view is created and unregisters
 * when the view is destroyed. A received LouPanShouCangChangeEvent is only stored at first.
 * onStart later applies it by removing the row at the event's position when isCollect is false,
 * and shows the empty view if no rows remain.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.android.qfangjoin.R;
import com.valtavan.xinpantong.adapter3.ArrayAdapter;
import com.valtavan.xinpantong.adapter3.LouPanListViewAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.event.LouPanShouCangChangeEvent;
import com.valtavan.xinpantong.factory.TypeFactory;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.result.BaseResult;

import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Locale;

import rx.Observable;

public class ShouCangFragment extends Xpt_BaseListFragment<LouPanInfo> {

	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		EventBus.getDefault().register(this);
		
		loadData();
	}
	
	@Override
	protected ArrayAdapter<LouPanInfo> getArrayAdapter(Context context) {
		return new LouPanListViewAdapter(getActivity());
	}
	
	@Override
	protected String getEmptyString() {
		return getString(R.string.nodata);
	}

	@Override
	public Observable<BaseResult<List<LouPanInfo>>> onCreatObservable(
			int presenterId, Bundle bundle) {
		String url = UrlConstant.BASE + "attention/query/%1$d";
		// The requested page is the helper's current page plus one, so a current page of 0
		// requests ".../attention/query/1".
		url = String.format(Locale.CHINA, url,
				getListViewPagingHelp().getCurrentPage() + 1);
		return HttpUtils.executeHttpRequestToObservable(url, TypeFactory.LOUPANINFO_LIST_TYPE);
	}

	

	private LouPanShouCangChangeEvent event;
	/**
	 * Only the latest event is kept; it overwrites any earlier event that has not yet been
	 * applied.
	 */
	public void onEventMainThread(LouPanShouCangChangeEvent event) {
		this.event = event;
	}

	
	@Override
	public void onStart() {
		super.onStart();
		if(event!=null){
			ArrayAdapter< LouPanInfo> items = (ArrayAdapter<LouPanInfo>) getListViewPagingHelp().getListAdapter(); 
			
			// A row is removed only for events with isCollect false and a position inside the
			// current rows; other events are ignored. The event is then cleared so it is applied
			// once at most.
			if(!event.isCollect&&event.position<items.getCount()){
				items.remove(event.position);
				
				if(items.getCount()==0){
					kprogresslistview.showEmptyView();
				}
			}
			
			
			event = null;
		}
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}
}
