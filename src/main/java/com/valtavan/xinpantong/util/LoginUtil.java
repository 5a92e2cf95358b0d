/*
 * Runs the login request, stores any returned app info, and opens the main screen when user data
 * is present; also sends the user to the login screen from a plain context or an activity.
 * exeLogin returns true only on that path, and false for unparsable or unsuccessful responses.
 */
package com.valtavan.xinpantong.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.garvalix.commontool.khttp.KRequestQueueManager;
import com.garvalix.commontool.khttp.krequestimpl.KStringRequest;
import com.valtavan.app.base.LoginActivity;
import com.valtavan.xinpantong.constant.UrlConstant;
import com.valtavan.xinpantong.pojo.AppInfo;
import com.valtavan.xinpantong.pojo.UserInfo;
import com.valtavan.xinpantong.result.LoginResult;
import com.valtavan.xinpantong.ui.activity.MainActivity;

import java.util.Map;

import javax.security.auth.login.LoginException;

/**
 * 处理登陆的
 *
 */
public class LoginUtil {

	/**
	 * @param context 
	 * @param params url请求参数包括用户名,密码等参数
	 */
	public static boolean exeLogin(Context context, Map<String, String> params) {
		//用于登陆处理
		KStringRequest kRequest = new KStringRequest(1, UrlConstant.BASE + "loginProcess", params) {
			
			@Override
			protected void deliverHeaders(Map<String, String> headers) {
				super.deliverHeaders(headers);
				String cookie = headers.get("Set-Cookie");
			}
		};
		kRequest.setShouldSaveCookies(true);

		// The response body comes back as the return value, so exeLogin does not return until it
		// arrives.
		String loginDataJson=KRequestQueueManager.getRequestQueue().currentThreadExecute(kRequest);
		try {
			// Gson returns null for null or empty input, hence the null check; malformed JSON
			// throws JsonSyntaxException, which the catch turns into false.
			LoginResult loginResult = new Gson().fromJson(loginDataJson,LoginResult.class);
			if (loginResult != null && loginResult.isSuccess()) {
				UserInfo userInfo = loginResult.getData().getUserInfo();
				AppInfo appInfo =  loginResult.getData().getAppInfo();
				
				// App info is saved before the user check, so it is kept even when the login then
				// fails for lack of user data.
				if (appInfo != null) {
					AppInfoUtil.saveAppInfo(context, appInfo);
				}
				
				// A missing user becomes LoginException so the catch yields false without opening
				// MainActivity.
				if (null == userInfo) {
					throw new LoginException();
				}
               context.startActivity(new Intent(context, MainActivity.class));
				return true;

			}
		} catch (JsonSyntaxException | LoginException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	@SuppressLint("NewApi")
	public static void startLoginActivity(Context context){
		// FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity.
		context.startActivity(new Intent(context, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
	
	@SuppressLint("NewApi")
	public static void startLoginActivity(Activity context){
		context.startActivity(new Intent(context, LoginActivity.class));
		// Finishing the affinity closes the screens beneath in this task, so back cannot leave the
		// login screen for an earlier page.
		context.finishAffinity();
	}
}
