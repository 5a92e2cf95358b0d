package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 新盘通 App 的版本信息 (升级提示)
 */
public class AppInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String latestVersion; // 最新版本
	private int latestVersionCode; // 最新版本号
	private String latestVersionName; // 最新版本名称
	private String appUpdateUrl; // 下载地址
	private String updateContent; // 更新内容
	private int isRequire; // 是否强制升级, 1 为强制

	public String getLatestVersion() {
		return latestVersion;
	}

	public void setLatestVersion(String latestVersion) {
		this.latestVersion = latestVersion;
	}

	public int getLatestVersionCode() {
		return latestVersionCode;
	}

	public void setLatestVersionCode(int latestVersionCode) {
		this.latestVersionCode = latestVersionCode;
	}

	public String getLatestVersionName() {
		return latestVersionName;
	}

	public void setLatestVersionName(String latestVersionName) {
		this.latestVersionName = latestVersionName;
	}

	public String getAppUpdateUrl() {
		return appUpdateUrl;
	}

	public void setAppUpdateUrl(String appUpdateUrl) {
		this.appUpdateUrl = appUpdateUrl;
	}

	public String getUpdateContent() {
		return updateContent;
	}

	public void setUpdateContent(String updateContent) {
		this.updateContent = updateContent;
	}

	public int getIsRequire() {
		return isRequire;
	}

	public void setIsRequire(int isRequire) {
		this.isRequire = isRequire;
	}

	/**
	 * 是否强制升级
	 */
	public boolean isCompelUpgrade() {
		return isRequire == 1;
	}
}
