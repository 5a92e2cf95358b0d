/*
 * Registers a person's push user and channel ids with the server on a background thread, and
 * records the binding locally when the server accepts it. doInBackground posts the ids, personId
 * and fixed device and app type values to the baidunotifyAdd method through PortNetHelper, then
 * parses the JSON reply into a ReturnResult. Any exception turns into false. onPostExecute runs on
 * the main thread and writes true to the app's TinyDb under the key built from personId; on false
 * it writes nothing, so a flag saved earlier is left unchanged.
 */
package com.valtavan.push;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.valtavan.app.MyApplication;
import com.valtavan.erp.model.ReturnResult;
import com.valtavan.port.helper.PortNetHelper;
import com.valtavan.port.model.MyData;
import com.valtavan.port.util.PortUtil;

import java.util.ArrayList;

public class PortBaiduPushBindAsyncTask extends AsyncTask<Void, Void, Boolean> {



	private Context context;
	private String yunUserId;
	private String yunChannelId;
	private String personId;
	public static final String KEY_APP_TYPE = "PKTJM";
	public static final String KEY_DEVICE_TYPE = "3";

	public static final String KEY_BAIDU_USE_ID = "user_id";
	public static final String KEY_BAIDU_CHANNEL_ID = "channel_id";
	public static final String KEY_BAIDU_RESPONSE_PARAMS = "response_params";

	/**
	 * The channel id comes before the user id in this argument list.
	 */
	public PortBaiduPushBindAsyncTask(Context context,String personId, String yunChannelId, String yunUserId) {
		super();
		this.context = context;
		this.personId = personId;
		this.yunChannelId = yunChannelId;
		this.yunUserId = yunUserId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			String methodApi="baidunotifyAdd";
			PortNetHelper logoutRequest=new PortNetHelper(null,methodApi);
			ArrayList<MyData> mParams=new ArrayList<>();
			mParams.add(new MyData("personId", personId));
			mParams.add(new MyData("userId", yunUserId));
			mParams.add(new MyData("channelId", yunChannelId));
			mParams.add(new MyData("deviceType", KEY_DEVICE_TYPE));
			mParams.add(new MyData("appType", KEY_APP_TYPE));
			String strResult=logoutRequest.httpPost(mParams);
			Gson gson=new GsonBuilder().create();
			// If the reply is null, Gson returns null, and the NullPointerException from isSucceed
			// below is caught and gives false.
			ReturnResult retrurn=gson.fromJson(strResult, new TypeToken<ReturnResult>(){}.getType());
			if (retrurn.isSucceed()) {
				return true;
			}else{
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		// The key is built per person, so each person's bind state is stored separately.
		if(result){
			MyApplication.getInstance().getTinyDb().putBoolean(PortUtil.genPortUserBindKey(personId),true);
		}
	}


}
