package com.valtavan.xinpantong.push;

import android.content.Context;
import android.text.TextUtils;

import com.valtavan.app.MyApplication;
import com.valtavan.push.RegisterPushAsyncTask;

/**
 * 新房通的推送工具。
 */
public class PushUtils {

	/**
	 * 把百度云推送绑定得到的 userId、channelId（MyPushMessageReceiver 保存在 TinyDB 中）
	 * 发给服务器（appInfo/sendYunInfo）。还没有绑定结果时什么也不做。
	 */
	public static void sendYunInfo(Context context) {
		String channelId = MyApplication.getInstance().getTinyDb().getString("BDCloudChannelId");
		String userId = MyApplication.getInstance().getTinyDb().getString("BDCloudUserId");
		if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(channelId)) {
			return;
		}
		new RegisterPushAsyncTask(context.getApplicationContext(), channelId, userId).execute();
	}
}
