/*
 * Shows one bill report passed in through the intent, together with its paged comment list, and
 * lets the user post a comment or a reply. setClinchRecordDetail fills the header from the bean.
 * Comments load through loadClinchRecordReportComments and parseData, with the same page
 * bookkeeping as the report list. Tapping a comment stores a reply prefix that addComment puts in
 * front of the text. A successful post raises the local comment count, clears the input and
 * reloads from page 1. Leaving with back always returns RESULT_OK, so the calling list refreshes.
 */
package com.valtavan.clinchrecord;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.erp.adatper.CommentAdapter;
import com.valtavan.erp.model.ClinchRecordBean;
import com.valtavan.erp.model.ListBean;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.constant.Extras;
import com.valtavan.constant.ERPUrls;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.android.qfangjoin.BaseActivity;
import com.android.qfangjoin.R;
import com.valtavan.erp.widget.DragListView;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.Utils;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 战报详情和评论列表
 *
 */
public class ClinchRecordDetailActivity extends BaseActivity implements DragListView.OnRefreshLoadingMoreListener {
	DragListView lvResult;
	CommentAdapter adapter;
	/**
	 * Report received from the list screen. Its id keys both the comment query and new comments,
	 * and its comment count is raised locally after each successful post.
	 */
	ClinchRecordBean bean;
	int currentPage = 1;
	Button btnSave;
	//回复
	ImageView ivReportComment;
	/**
	 * Reply prefix of the form "回复" + name + ":", or null for a plain comment.
	 */
	String prefix;
	boolean updateList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clinch_record_detail);
		MobclickAgent.onEvent(this, "ClinchRecordDetail");
		((TextView) findViewById(R.id.tvTopTitle)).setText("战报详情");
		init();
	}

	private void init() {
		bean = (ClinchRecordBean) this.getIntent().getSerializableExtra(Extras.OBJECT_KEY);
		setClinchRecordDetail();
		btnSave = (Button) findViewById(R.id.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				addComment();
			}
		});
		//回复置空
		ivReportComment = (ImageView) findViewById(R.id.ivReportComment);
		ivReportComment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the prefix turns the next post back into a plain comment and restores
				// the default hint.
				prefix = null;
				((EditText) findViewById(R.id.etComment)).setHint("请输入评论内容");
			}
		});
		lvResult = (DragListView) findViewById(R.id.lvResult);
		lvResult.setOnRefreshListener(this);
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 设定回复
				ClinchRecordBean bean = (ClinchRecordBean) parent.getItemAtPosition(position);
				// For a row named X the hint becomes 回复X:, and typing 好 then sends 回复X:好.
				prefix = "回复" + bean.getName() + ":";
				((EditText) findViewById(R.id.etComment)).setHint(prefix);
			}
		});

		loadClinchRecordReportComments(LoadStatus.LoadDefault);
	}

	private void loadClinchRecordReportComments(final LoadStatus staus) {
		showRequestDialog("加载战报详情...");

		StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String str) {
				parseData(staus, str);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (TimeoutError.class.isInstance(error))
					parseData(staus, Utils.setFailStr("读取数据超时"));
				else
					parseData(staus, Utils.setFailStr("网络连接出错，请稍后重试"));
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(sessionId);
				requestBean.setCode("getBillReportComments");
				// 请求哪一页用page属性，每页条数的参数名叫pagesize
				requestBean.setPage(currentPage);
				requestBean.setPagesize(10);
				requestBean.setQueryType(CommonQueryType.PAGE);
				Map<String, Object> maps = new HashMap<String, Object>();
				// Comments are limited to the current report by its id.
				maps.put("billReportId", bean.getId());
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};

		request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		mQueue.add(request);
	}

	private void parseData(LoadStatus staus, String str) {
		ValtaVanLog.i(tag, str);
		ReturnResult<ListBean<ArrayList<ClinchRecordBean>>> result = new Gson().fromJson(str,
				new TypeToken<ReturnResult<ListBean<ArrayList<ClinchRecordBean>>>>() {
				}.getType());
		if (result.isSucceed()) {
			// As in the report list, refresh and default loads replace the adapter while load-more
			// appends. A failed load-more steps currentPage back so the same page is asked for
			// next time.
			if (staus == LoadStatus.LoadRefresh) {
				adapter = new CommentAdapter(this);
				adapter.addList(result.getData().getItems());
				lvResult.setAdapter(adapter);
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				adapter.addList(result.getData().getItems());
				lvResult.onLoadMoreComplete(false);
			} else {
				adapter = new CommentAdapter(this);
				lvResult.setAdapter(adapter);
				adapter.addList(result.getData().getItems());
			}
			lvResult.setFootViewVisible(result.getData().getPageBean());
		} else {
			if (staus == LoadStatus.LoadRefresh) {
				lvResult.onRefreshComplete();
			} else if (staus == LoadStatus.LoadMore) {
				currentPage--;
				lvResult.onLoadMoreComplete(false);
			}
			result.showPromptAndSkip(this);
		}
		canceRequestDialog();
		// 设置空的view
		lvResult.setEmptyView((LinearLayout) findViewById(R.id.llLoadPromt));
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		currentPage = 1;
		loadClinchRecordReportComments(LoadStatus.LoadRefresh);
	}

	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		currentPage++;
		loadClinchRecordReportComments(LoadStatus.LoadMore);
	}

	/**
	 * 添加回复评论
	 */
	public void addComment() {
		final String comment = ((EditText) findViewById(R.id.etComment)).getText().toString();
		// Blank input only shows a toast; no request is sent.
		if (TextUtils.isEmpty(comment))
			ToastSht("评论内容不能为空");
		else {
			StringRequest request = new StringRequest(Request.Method.POST, ip + ERPUrls.clinch_record_comment_add_uri,
					new Response.Listener<String>() {
						@Override
						public void onResponse(String str) {
							parseDataByAdd(str);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							if (TimeoutError.class.isInstance(error))
								parseDataByAdd(Utils.setFailStr("读取数据超时"));
							else
								parseDataByAdd(Utils.setFailStr("网络连接出错，请稍后重试"));
						}
					}) {
				@Override
				protected Map<String, String> getParams() throws AuthFailureError {
					RequestBean requestBean = new RequestBean();
					requestBean.setSessionId(sessionId);
					requestBean.setCode("saveBillReportComment");
					requestBean.setQueryType(CommonQueryType.OBJECT);
					Map<String, Object> maps = new HashMap<String, Object>();
					maps.put("billReportId", bean.getId());
					// The text was captured when the button was pressed, but prefix is read only
					// when the body is built, so the reply target is whatever is set at that
					// moment.
					maps.put("content", prefix == null ? comment : prefix + comment);
					requestBean.setParams(maps);
					return requestBean.toMap();
				}
			};
			// Same 15-second, no-retry policy as the comment loads.
			request.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
			mQueue.add(request);
		}
	}

	private void parseDataByAdd(String str) {
		ValtaVanLog.i(tag, str);
		ReturnResult<String> result = new Gson().fromJson(str, new TypeToken<ReturnResult<String>>() {
		}.getType());
		if (result.isSucceed()) {
			MobclickAgent.onEvent(this, "ClinchRecordAddComment");
			updateList = true;
			// The count is raised locally rather than fetched again, so a header showing 4 shows 5
			// at once.
			bean.setCommentsCount(bean.getCommentsCount() + 1);
			setClinchRecordDetail();
			// 刷新数据
			((EditText) findViewById(R.id.etComment)).setText(null);
			((EditText) findViewById(R.id.etComment)).setHint("请输入评论内容");
			prefix = null;
			currentPage = 1;
			// Reloads from page 1 with LoadDefault, which replaces the adapter so the new comment
			// appears with the first page.
			loadClinchRecordReportComments(LoadStatus.LoadDefault);
		} else {
			result.showPromptAndSkip(this);
		}
	}

	/**
	 * 将状态传回给上一个页面 用于更新列表数据
	 */
	@Override
	public void onBackPressed() {
		// RESULT_OK is set unconditionally, so the list screen reloads page 1 whenever the user
		// backs out, even if no comment was added.
		setResult(RESULT_OK);
		super.onBackPressed();
		finish();
	}

	private void setClinchRecordDetail() {
		((TextView) findViewById(R.id.tvName)).setText(bean.getName());
		((TextView) findViewById(R.id.tvCommentCount)).setText(String.valueOf(bean.getFormatCommentsCount()));
		((TextView) findViewById(R.id.tvBranch)).setText(bean.getOrgName());
		((TextView) findViewById(R.id.tvContent)).setText(bean.getContent());
		((TextView) findViewById(R.id.tvTime)).setText(bean.getDate());
	}
}
