/*
 * Abstract fragment that shows a filter panel for property searches and loads the filter option
 * lists from the server. When its view is created it attaches itself to a network presenter and
 * passes its own arguments to it. The presenter then calls back onCreatObservable with that
 * bundle, which reads the "cityid" int into a garden/enums request. A tap on the container pops
 * the back stack, and the presenter is destroyed together with the view.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.android.qfangjoin.R;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.valtavan.erp.widget.CustomerPopupView;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.result.FilterParasListResult;

import java.util.Locale;

import rx.Observable;

/** 楼盘搜索过滤筛选界面 */
public abstract class PublicLouPanFilterFragment extends Xpt_BaseFragment
		implements CustomerPopupView.OnSelectListener,
		ISimpleNetWorkView< FilterParasListResult> ,View.OnClickListener{
	
	/**
	 * Wraps the given view in a new RelativeLayout sized MATCH_PARENT in both directions and
	 * returns the wrapper. Because the child is attached here, it must not already have a parent,
	 * or addView throws.
	 */
	protected RelativeLayout genParentLayout(final View chdView){
		
		RelativeLayout relLayout = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		
		relLayout.addView(chdView, parms);
		
		// Consumes clicks so they do not reach the views underneath
		relLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		return relLayout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.xpt_dialog_loupanfilter_fragment,container,false);
				
		return rootView;
	}
	

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		presenter.attachView(this);
		
		// getArguments() is passed through unchanged as the bundle that onCreatObservable reads.
		// If it has no "cityid" entry, getInt returns 0 and that city id is requested.
		presenter.loadData(getArguments());
		
		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// Only the container id is acted on. Clicks from any other view that reach this listener
		// are ignored.
		case R.id.loupanfilter_container:
			
			popViewClick();
			
			break;
		}
		
		
	}
	
	private void clearSelectedMenu(){
		

	}
	
	/**
	 * Pops the top back-stack entry, which closes the panel when it was the last transaction
	 * pushed.
	 */
	public void popViewClick(){
		getFragmentManager().popBackStack();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// Releases the presenter along with the view, pairing with the attachView call in
		// onViewCreated.
		presenter.destroy();
	}

	/**
	 * Created with the fragment. It runs the Observable built by onCreatObservable and reports
	 * results back to this view.
	 */
	KSimpleNetWorkPresenter<FilterParasListResult> presenter = new KSimpleNetWorkPresenter<FilterParasListResult>();

	@Override
	public Observable<FilterParasListResult> onCreatObservable(
			int presenterId, Bundle bundle) {
		// For example, a cityid of 3 produces the URL "...garden/enums?cityId=3". Locale.CHINA
		// fixes how the integer is formatted.
		int cityid = bundle.getInt("cityid");
		String url = String.format(Locale.CHINA,
				UrlConstant.BASE + "garden/enums?cityId=%1$d", cityid);
        Observable<FilterParasListResult> observable = HttpUtils.executeHttpRequestToObservable(url, FilterParasListResult.class,
                3);

		return observable;
	}

	

	
}
