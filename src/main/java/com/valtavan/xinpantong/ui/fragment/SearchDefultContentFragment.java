/*
 * Default search page with two sections: hot properties fetched from the server, and recently
 * viewed properties read from the local cache under "loupans". Both presenters report to this one
 * view, and deliverResult and onCreatObservable tell them apart by presenter id. The network
 * presenter calls garden/queryhotgarden, while the thread presenter uses onCreatPresenterLoader to
 * wrap the cached list in a BaseResult. Each section starts hidden and is shown only when its list
 * is non-empty. Both reload on every onStart, and a footer row in the history list clears the
 * cache.
 */
package com.valtavan.xinpantong.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.qfangjoin.R;
import com.google.gson.reflect.TypeToken;
import com.garvalix.easyandroid.mvp.PresenterLoader;
import com.garvalix.easyandroid.mvp.presenter.KSimpleNetWorkPresenter;
import com.garvalix.easyandroid.mvp.presenter.KSimpleThreadPresenter;
import com.garvalix.easyandroid.mvp.view.ISimpleNetWorkView;
import com.garvalix.easyandroid.mvp.view.ISimpleThreadView;
import com.valtavan.xinpantong.adapter3.HotSearchListViewAdapter;
import com.valtavan.xinpantong.adapter3.SimpleLoupanListAdapter;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.http.HttpUtils;
import com.valtavan.xinpantong.manager.Cachemanager;
import com.valtavan.xinpantong.pojo.LouPanInfo;
import com.valtavan.xinpantong.result.BaseResult;
import com.valtavan.xinpantong.util.ArrayUtils;
import com.valtavan.xinpantong.util.LouPanSearchUtils;
import com.valtavan.xinpantong.util.ViewUtility;

import java.lang.reflect.Type;
import java.util.List;

import rx.Observable;

public class SearchDefultContentFragment extends Xpt_BaseFragment
		implements ISimpleNetWorkView<BaseResult<List<LouPanInfo>>>,
		ISimpleThreadView<BaseResult<List<LouPanInfo>>> {

	ListView history_listview;
	GridView hotsearch_gridview;
	
	private SimpleLoupanListAdapter historyListViewAdapter;
	private HotSearchListViewAdapter hotSearchListViewAdapter;
	
	View historicalsearch_content;
	
	View hotsearch_content;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.xpt_fragment_searchdefult_content, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		initView(view);
		
		presenter_hot.attachView(this);
		presenter_history.attachView(this);
	}

	

	private void initView(View view) {
		history_listview = (ListView) ViewUtility.findViewById(view, R.id.history_listview);
		hotsearch_gridview = (GridView) ViewUtility.findViewById(view, R.id.hotsearch_gridview);
		historicalsearch_content = ViewUtility.findViewById(view, R.id.historicalsearch_content);
		hotsearch_content = ViewUtility.findViewById(view, R.id.hotsearch_content);
		// Both sections stay hidden until deliverResult receives a non-empty list, so an empty
		// section never shows its frame.
		historicalsearch_content.setVisibility(View.GONE);
		hotsearch_content.setVisibility(View.GONE);
		historyListViewAdapter = new SimpleLoupanListAdapter(getActivity());
		hotSearchListViewAdapter = new HotSearchListViewAdapter(getActivity());
		
		// This is the clear-history footer. It deletes the "loupans" cache and reruns the history
		// presenter, which then loads an empty list, empties the adapter and hides the section.
		View v = View.inflate(view.getContext(), R.layout.xpt_item_clearhistory, null);
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Cachemanager.clearCache(getActivity(), "loupans");
				presenter_history.loadData();
			}
		});
		history_listview.addFooterView(v);
		history_listview.setAdapter(historyListViewAdapter );
		hotsearch_gridview.setAdapter( hotSearchListViewAdapter );
		
		history_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header view is added, so the position is used directly as the adapter index.
				LouPanInfo louPanInfo=(LouPanInfo) historyListViewAdapter.getItem(position);
				LouPanSearchUtils.openLouPan(getActivity(), louPanInfo);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		
		// Loading in onStart rather than onViewCreated refreshes both sections each time the
		// fragment is started again, for example after returning from a property page opened from
		// the history list.
		presenter_hot.loadData();
		
		presenter_history.loadData();
		
		
	}
	
	KSimpleNetWorkPresenter<BaseResult<List<LouPanInfo>>> presenter_hot = new KSimpleNetWorkPresenter<BaseResult<List<LouPanInfo>>>();
	
	
	KSimpleThreadPresenter<BaseResult<List<LouPanInfo>>> presenter_history = new KSimpleThreadPresenter<BaseResult<List<LouPanInfo>>>();

	@Override
	public void deliverResult(int presenterId, BaseResult<List<LouPanInfo>> results) {
		// The hot presenter is recognised by its id, and any other id is treated as the history
		// presenter.
		if(presenterId==presenter_hot.getPresenterId()){
			// A null or unsuccessful network result hides the hot section instead of showing an
			// error.
			if(results!=null&&results.isSuccess()){
				List<LouPanInfo> louPanInfos = results.getData();
				if(!ArrayUtils.isEmpty(louPanInfos)){
					hotSearchListViewAdapter.setmItems(louPanInfos);
					hotsearch_content.setVisibility(View.VISIBLE);
				}else{
					hotsearch_content.setVisibility(View.GONE);
				}
				
			}else{
				hotsearch_content.setVisibility(View.GONE);
			}
			
		}else{
			// This result is built by the loader below and is not checked for null or success.
			List<LouPanInfo> louPanInfos = results.getData();
			if(!ArrayUtils.isEmpty(louPanInfos)){
				historyListViewAdapter.setmItems(louPanInfos);
				historicalsearch_content.setVisibility(View.VISIBLE);
			}else{
				// The adapter is emptied as well, so a cleared history leaves no stale rows if the
				// section appears again.
				historyListViewAdapter.removeAll();
				historicalsearch_content.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public Observable<BaseResult<List<LouPanInfo>>> onCreatObservable(
			int presenterId, Bundle bundle) {
		// Only the hot presenter gets an Observable. Any other id receives null, because history
		// is served by the loader.
		Observable<BaseResult<List<LouPanInfo>>> observable = null;
		if(presenterId==presenter_hot.getPresenterId()){
			String url = UrlConstant.BASE + "garden/queryhotgarden";
			observable = HttpUtils.executeHttpRequestToObservable(url,presenter_hot.getDeliverResultType());
		}
		
		return observable;
	}


	@Override
	public PresenterLoader<BaseResult<List<LouPanInfo>>> onCreatPresenterLoader(
			int loaderId, Bundle bundle) {
		return new PresenterLoader<BaseResult<List<LouPanInfo>>>() {

			@Override
			public BaseResult<List<LouPanInfo>> loadInBackground() throws Exception {
				// The TypeToken captures the generic List<LouPanInfo> type needed to rebuild the
				// cached objects.
				Type type = new TypeToken<List<LouPanInfo>>() {
				}.getType();
				List<LouPanInfo> louPanInfos = (List<LouPanInfo>) Cachemanager.getObjects(
								getActivity().getApplicationContext(), type,
								"loupans");
				BaseResult<List<LouPanInfo>> result = new BaseResult<List<LouPanInfo>>();
				result.setData(louPanInfos);
				// The cached list is given the same BaseResult shape as network results. The
				// history branch of deliverResult does not read this code.
				result.setCode("C0000");
				return result;
			}
		};
	}


	

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		// Both presenters are released with the view, since both are attached in onViewCreated.
		presenter_hot.destroy();
		presenter_history.destroy();
	}
	
}
