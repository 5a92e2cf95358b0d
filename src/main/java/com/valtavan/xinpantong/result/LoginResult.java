package com.valtavan.xinpantong.result;

import com.valtavan.xinpantong.pojo.AppInfo;
import com.valtavan.xinpantong.pojo.UserInfo;

import java.io.Serializable;

/**
 * 经纪人信息 (broker/info): data 中为经纪人信息和 App 版本信息
 */
public class LoginResult extends BaseResult<LoginResult.LoginResultInfo> {

	public static class LoginResultInfo implements Serializable {
		private UserInfo userInfo;
		private AppInfo appInfo;

		public UserInfo getUserInfo() {
			return userInfo;
		}

		public AppInfo getAppInfo() {
			return appInfo;
		}
	}
}
