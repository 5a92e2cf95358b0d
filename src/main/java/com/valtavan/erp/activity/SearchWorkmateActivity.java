/*
 * Specialises the shared search screen for looking up workmates: each keyword change reloads an
 * address-book query through a PortXListView helper, whose results fill a workmate adapter with
 * rounded pictures. The keyword is held in a field because buildParms reads it for every page
 * request. Opening a result or a history entry records a history row and starts the workmate
 * detail screen.
 */
package com.valtavan.erp.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.android.qfangjoin.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.valtavan.common.adapter.CustomerListAdapter;
import com.valtavan.common.network.PortXListView;
import com.valtavan.common.util.UmengAnalysisUtil;
import com.valtavan.constant.ERPUrls;
import com.valtavan.constant.Extras;
import com.valtavan.db.HistoryDao;
import com.valtavan.erp.adatper.QFWorkMateAdapter;
import com.valtavan.erp.model.HistoryBean;
import com.valtavan.erp.model.WorkmateBean;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.model.PortReturnResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchWorkmateActivity extends SearchXListViewActivity {
	DisplayImageOptions options; 
	  private String keyword;
	@Override
	protected void initData() {
		super.initData();
		// super.initData runs first so operate is set; the options use the workmate drawable for
		// loading, empty and failed images, and cache in memory and on disk.
		options = new DisplayImageOptions.Builder()
		  	.showImageOnLoading(R.drawable.workmate).showImageForEmptyUri(R.drawable.workmate).showImageOnFail(R.drawable.workmate).cacheInMemory(true)
		    .cacheOnDisk(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(5)).build();
	}
	
	@Override
	protected void performResultItemClick(int position) {
		// XListView click positions run one ahead of adapter indexes here, so position 1 is item
		// 0.
		WorkmateBean workmate = (WorkmateBean) xListViewHelper.getmAdapter()
				.getmObjects().get(position - 1);
		gotoWorkmateDeatail(workmate.getId(),workmate.getName());
	}
	
	@Override
	protected void performHistoryItemClick(int position) {
		// The history ListView needs no offset; every history entry opens a workmate using its
		// rid.
		HistoryBean bean = (HistoryBean) historyAdapter.getmObjects()
				.get(position);
		gotoWorkmateDeatail(bean.rid,bean.keyword);
	}
	
	private void gotoWorkmateDeatail(String rid, String keyword) {
		HistoryDao.addHistory(getHelper(), new HistoryBean(keyword, operate
				.name(), rid, "", System.currentTimeMillis()));
		historyAdapter.setmObjects(HistoryDao.queryByType(getHelper(), operate
				.name()));
		Intent intent = new Intent(this, WorkmateDetailActivity.class);
		intent.putExtra(Extras.BOOLEAN_KEY, false);
		intent.putExtra(Extras.STRING_KEY, rid);
		startActivity(intent);
	}

	
	
	@Override
	protected void search(String keyword) {
		this.keyword = keyword;
		// Stores the keyword first, since the helper's next genParams call reads it through
		// buildParms.
		xListViewHelper.setListView();
	}

	@Override
	protected PortXListView generateXListHelper() {
		return new PortXListView<WorkmateBean>(this, xListView, 1,10) {

			@Override
			public String genUrl() {
				return ip + ERPUrls.query_uri;
			}

			@Override
			protected boolean isShowEmptyView() {
				return false;
			}

			@Override
			public Map<String, String> genParams() {

				return buildParms(getPage(),getPageSize());
			}


			@Override
			public Type getParseType() {
				return new TypeToken<PortReturnResult<ModelWrapper.WorkMateList>>() {
				}.getType();
			}

			@Override
			public CustomerListAdapter<WorkmateBean> genListViewAdapter() {
				return new QFWorkMateAdapter(getApplicationContext(), -1, showPicture,imageLoader,options);
			}

			@Override
			protected void handleException(Exception ex) {
				// A failed load empties the list but keeps the result pane showing.
				getmAdapter().reset();
				showView(true);
			}
			
			@Override
			protected void onLoadDataComplete(List<WorkmateBean> newItems) {
				super.onLoadDataComplete(newItems);
				UmengAnalysisUtil.onEvent(SearchWorkmateActivity.this, "addbook_searchWithKeywords");
				// If the box was cleared while loading, history is shown instead; otherwise an
				// empty first page resets the adapter, so a keyword with no matches shows no rows.
				if (TextUtils.isEmpty(etKeyword.getText().toString().trim())) {
					showView(false);
				} else {
					if((newItems==null||newItems.size()==0)&&getPage()==1){
						mAdapter.reset();
					}
					showView(true);
				}
			}

			@Override
			protected void onAddSession(Map<String, String> params) {
				// sessionId is added only when non-empty.
				if (!TextUtils.isEmpty(sessionId)) {
					params.put("sessionId", sessionId);
				}
			}
		};
	}
	
	/**
	 * 请求列表参数
	 */
	protected Map<String, String> buildParms(int page,int pageSize) {

		Map<String, String> parms = new HashMap<String, String>();
		parms.put("code", "addressBookList");
		parms.put("queryType", CommonQueryType.PAGE.name());
		// Paging values go as strings, e.g. page 2 with size 10 gives "2" and "10"; the name
		// filter travels as JSON under params.
		parms.put("currentPage", String.valueOf(page));
		parms.put("pageSize", String.valueOf(pageSize));

		Map<String, String> jsonParms = new HashMap<String, String>();
		jsonParms.put("name", keyword);

		parms.put("params", new Gson().toJson(jsonParms));

		return parms;
	}

}
