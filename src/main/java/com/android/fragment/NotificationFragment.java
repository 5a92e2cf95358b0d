/*
 * Shows the user's chat conversations plus one system-notification entry. The conversations are
 * read from the local SQLite store by CCPSqliteManager in a background AsyncTask. Each time that
 * load finishes, loadNotification posts a Volley request for a notification summary, and parseData
 * merges the result into the list as a type-2 item. onResume rebuilds the placeholder item and
 * reloads; a broadcast receiver registered on the host activity reloads again on each incoming-IM
 * action. The statics mActivity and spCache, and the fields list and mIMAdapter, are shared by the
 * task, the request callbacks and the click handler.
 */
package com.android.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtavan.common.adapter.IMConvAdapter;
import com.valtavan.erp.model.RequestBean;
import com.android.bean.ReturnResult;
import com.valtavan.erp.model.SystemNotification;
import com.valtavan.constant.ERPUrls;
import com.android.db.CCPSqliteManager;
import com.valtavan.erp.qenum.CommonQueryType;
import com.valtavan.erp.qenum.LoadStatus;
import com.valtavan.erp.activity.ERPMainActivity;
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
import com.valtavan.im.IMChatActivity;
import com.valtavan.im.model.IMConversation;
import com.valtavan.im.util.EmoticonUtil;
import com.valtavan.notification.SystemNotificationActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class NotificationFragment extends Fragment implements DragListView.OnRefreshLoadingMoreListener {
	/**
	 * Static, so every instance shares them. newInstance sets them first, and onAttach overwrites
	 * them with whichever activity attaches last.
	 */
	static ERPMainActivity mActivity;
	static SharedPreferences spCache;

	DragListView lvResult;
	LinearLayout llEmpty;

	ArrayList<IMConversation> list;
	/**
	 * The placeholder row for system notices. onResume recreates it and parseData fills it, so it
	 * is never null once the fragment has resumed.
	 */
	IMConversation systemDefault;// 系统通知默认项

	IMConvAdapter mIMAdapter;
	InternalReceiver internalReceiver;

	/**
	 * Stores the activity and the "prefs" preferences in the statics before any attach happens, so
	 * code reached earlier than onAttach can use them.
	 */
	public static Fragment newInstance(Activity acticvity) {
		mActivity = (ERPMainActivity) acticvity;
		Fragment dd = new NotificationFragment();
		spCache = acticvity.getSharedPreferences("prefs",
				Context.MODE_PRIVATE);
		return dd;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification, null);
		// 头部栏
		view.findViewById(R.id.btnBack).setVisibility(View.GONE);
		TextView tvTopTitle = (TextView) view.findViewById(R.id.tvTopTitle);
		tvTopTitle.setText("通知");// 通知

		llEmpty = (LinearLayout) view.findViewById(R.id.list_empty);
		lvResult = (DragListView) view.findViewById(R.id.lvResult);
		lvResult.setOnRefreshListener(this);
		lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				IMConversation vSession = (IMConversation) parent
						.getItemAtPosition(position);
				if (null != vSession) {
					Intent intent = new Intent();
					// Type 2 is the value setDefaultSystem gives the placeholder. That row opens
					// the notification screen; any other row opens a chat, with the conversation
					// id passed as "VoipId".
					if (vSession.getType() == 2) {
						// 系统通知
						intent.setClass(mActivity,
								SystemNotificationActivity.class);
					} else {
						// 跳转聊天窗口
						intent.setClass(mActivity, IMChatActivity.class);
						intent.putExtra("VoipId", vSession.getId());
					}
					mActivity.startActivity(intent);
				}
			}
		});
		// 初始化表情解析器
		EmoticonUtil.initEmoji();
		// Registers only once per fragment instance, even if the view is recreated and
		// onCreateView runs again.
		if (internalReceiver == null) {
			registerReceiver();
		}
		return view;
	}

	/***
	 * 注册广播
	 */
	protected final void registerReceiver() {
		// 添加会话内容接受广播
		IntentFilter intentfilter = new IntentFilter();
		intentfilter.addAction("com.voice.demo.INTENT_IM_RECIVE");
		internalReceiver = new InternalReceiver();
		// Registered on the activity rather than the fragment, so onDestroy must unregister it on
		// that same activity.
		mActivity.registerReceiver(internalReceiver, intentfilter);
	}

	/**
	 * Every call starts a new task. Each task that finishes replaces list and the adapter, so the
	 * last one to complete wins.
	 */
	private void initConversation(LoadStatus staus) {
		new IMMsgAsyncTask(staus).execute();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mActivity = (ERPMainActivity) activity;
		spCache = activity.getSharedPreferences("prefs",
				Context.MODE_PRIVATE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPause writing false, so "chat_widow" is true only while this screen is
		// resumed. commit writes synchronously.
		spCache.edit().putBoolean("chat_widow", true).commit();
		// Must run before initConversation. The load ends in parseData, which writes into
		// systemDefault.
		setDefaultSystem();
		initConversation(LoadStatus.LoadDefault);
	}

	@Override
	public void onPause() {
		super.onPause();
		spCache.edit().putBoolean("chat_widow", false).commit();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in registerReceiver on the same activity.
		mActivity.unregisterReceiver(internalReceiver);
	}

	/***
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		initConversation(LoadStatus.LoadRefresh);
	}

	/***
	 * 上拉刷新
	 */
	@Override
	public void onLoadMore() {

	}

	/**
	 * IM消息异步加载数据
	 */
	class IMMsgAsyncTask extends AsyncTask<Void, Void, ArrayList<IMConversation>> {
		private LoadStatus staus;

		public IMMsgAsyncTask(LoadStatus staus) {
			this.staus = staus;
		}

		@Override
		protected ArrayList<IMConversation> doInBackground(Void... params) {
			try {
				// With no login data the task returns null, and onPostExecute treats that like an
				// empty result.
				if (mActivity.loginData != null) {
					return CCPSqliteManager.getInstance().queryIMConversation1();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(ArrayList<IMConversation> result) {
			super.onPostExecute(result);
			// On an empty result the adapter is cleared, and list and mIMAdapter are reset.
			if (result == null || result.isEmpty()) {
				lvResult.setAdapter(null);
				list = null;
				mIMAdapter = null;
			} else {
				list = result;
				mIMAdapter = new IMConvAdapter(mActivity);
				mIMAdapter.addList(list);
				lvResult.setAdapter(mIMAdapter);
			}
			// Only a pull-to-refresh load has a refresh indicator that needs ending.
			if (staus == LoadStatus.LoadRefresh) {
				lvResult.onRefreshComplete();
			}
			lvResult.setEmptyView(llEmpty);
			lvResult.setFootViewVisible(null);
			// Chained here so the notification request always starts after list and mIMAdapter
			// hold this load's result, which parseData relies on.
			loadNotification();
		}
	}

	/***
	 * 获取通知（系统通知）
	 */
	private void loadNotification() {
		// Both callbacks feed parseData. On error, Utils.setFailStr builds a failure payload, so
		// the UI ends the same way whether the request succeeds or fails.
		StringRequest request = new StringRequest(Request.Method.POST, ERPMainActivity.ip
				+ ERPUrls.query_uri, new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				parseData(result);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				if (TimeoutError.class.isInstance(error)) {
					parseData(Utils.setFailStr("读取数据超时"));
				} else {
					parseData(Utils.setFailStr("网络连接出错，请稍后重试"));
				}
			}
		}) {
			protected Map<String, String> getParams() throws AuthFailureError {
				RequestBean requestBean = new RequestBean();
				requestBean.setSessionId(mActivity.sessionId);
				// Asks for the "getApplyMessage" object query with an empty parameter map,
				// authenticated by the activity's session id.
				requestBean.setCode("getApplyMessage");
				requestBean.setQueryType(CommonQueryType.OBJECT);
				Map<String, Object> maps = new HashMap<String, Object>();
				requestBean.setParams(maps);
				return requestBean.toMap();
			}
		};
		// A 20000 ms timeout with 0 retries gives a single attempt. When the timeout is hit,
		// Volley reports a TimeoutError, which the error listener maps to the timeout message.
		request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
		mActivity.mQueue.add(request);
	}

	/***
	 * 初始化系统通知对象
	 */
	private void setDefaultSystem() {
		// Type 2 marks this row for the click handler. It shows the placeholder text until
		// parseData overwrites its date, message and unread count.
		systemDefault = new IMConversation("", "系统消息", "", "", "加载中",
				2, "系统消息");
	}

	/***
	 * 解析通知接口的返回数据
	 * 
	 * @param result
	 */
	private void parseData(String result) {
		ValtaVanLog.i(ERPMainActivity.tag, result);
		Type arrayType = new TypeToken<ReturnResult<SystemNotification>>() {
		}.getType();
		Gson gson = new Gson();
		ReturnResult<SystemNotification> data = gson.fromJson(result, arrayType);
		if (data.isSucceed()) {
			SystemNotification systemNotification = data.getData();
			systemDefault.setDateCreated(systemNotification.getApplyTime());
			systemDefault.setRecentMessage(systemNotification.getTitle());
			// The unread count is stored as a string, e.g. 3 becomes "3".
			systemDefault.setUnReadNum(String.valueOf(systemNotification
					.getMessageCount()));
			// With a count of 0 the list stays exactly as the local load left it, so no system row
			// is added.
			if (systemNotification.getMessageCount() > 0) {
				// list and mIMAdapter are set together in onPostExecute, so when list is non-null
				// the adapter exists and can update the system row itself. Otherwise a one-item
				// list holding only the system row is built.
				if (list != null) {
					mIMAdapter.notifySystemItem(systemDefault);
				} else {
					list = new ArrayList<IMConversation>();
					list.add(0, systemDefault);
					mIMAdapter = new IMConvAdapter(mActivity);
					mIMAdapter.addList(list);
				}
				// Reassigning the adapter makes the list view redraw with the updated system row.
				lvResult.setAdapter(mIMAdapter);
			}
		} else {
			ValtaVanLog.i(ERPMainActivity.tag, data.getDesc());
		}
		lvResult.setEmptyView(llEmpty);
		lvResult.setFootViewVisible(null);
	}

	class InternalReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent == null || intent == null) {
				return;
			}
			// Only the action registered in registerReceiver triggers a reload.
			if ("com.voice.demo.INTENT_IM_RECIVE".equals(intent.getAction())) {
				initConversation(LoadStatus.LoadDefault);
			}
		}
	}
}
