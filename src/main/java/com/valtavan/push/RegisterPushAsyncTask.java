/*
 * Sends the push user and channel ids, plus the session id when one exists, to the ERP bind
 * address as a GET on a background thread. The server's reply is only logged. doInBackground
 * returns false in every case, so the task's result does not tell success from failure, and
 * onPostExecute adds nothing to the base behaviour.
 */
package com.valtavan.push;

import android.content.Context;
import android.os.AsyncTask;

import com.valtavan.app.base.BaseActivity;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetHelper;
import com.valtavan.constant.ERPUrls;
import com.valtavan.port.model.ModelWrapper;
import com.valtavan.port.util.PortUtil;

import java.util.HashMap;
import java.util.Map;

public class RegisterPushAsyncTask extends AsyncTask<Void, Void, Boolean> {
	
	public static final String KEY_BAIDU_USE_ID="user_id";
	public static final String KEY_BAIDU_CHANNEL_ID = "channel_id";
	public static final String KEY_BAIDU_RESPONSE_PARAMS="response_params";
	
	
	private Context context;
	private String yunUserId;
	private String yunChannelId;
	/**
	 * Arguments are channel id then user id, the reverse of the field order.
	 */
	public RegisterPushAsyncTask(Context context, String yunChannelId,	String yunUserId) {
		super();
		this.context = context;
		this.yunChannelId = yunChannelId;
		this.yunUserId = yunUserId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			NetHelper nh = new NetHelper();
			// The address is the server address from BaseActivity.getIp() joined with the bind
			// path.
			String result = nh.getStringByGet(BaseActivity.getIp() + ERPUrls.bind_valtavan_user_uri	, context, getPushParameters());
			MyLogger.getLogger().i("result:"+result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}
	
	/**
	 * Builds a new map for each request; with no login data the request goes without a sessionId
	 * entry.
	 */
	private Map<String, String> getPushParameters() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("appType", "Android");
		parameters.put("yunUserId", yunUserId);
		parameters.put("yunChannelId", yunChannelId);
		
		ModelWrapper.LoginAllData loginBean = PortUtil.getLoginAllData();
		if (loginBean != null) {
			parameters.put("sessionId", loginBean.appsessionid);
		}
		return parameters;
	}

}
