/*
 * Holds the login response for the current user: identifiers, session values, call account
 * credentials, profile data and a nested VersionReturn. Only accessUrl and description have
 * setters. Unlike the other beans here, it does not implement Serializable, and toString renders
 * the whole object as JSON through Gson.
 */
package com.android.bean;

import android.text.TextUtils;

import com.google.gson.Gson;

public class LoginBean {
	private String personId;
	private String orgId;//归属公司
	private String name;
	private String cell;
	private String voipAccount;
	private String subToken;
	private String subAccountSid;
	private String voipPwd;
	private String valtavanPersonId;
	private String valtavanIpPort;
	private String valtavanJsessionId;
	private String valtavanStatus;
	private String valtavanMode;
	private String sessionId;
	private String description;
	private String accessUrl;
	private String bizType;
	private String photoUrl;
	
	
	public boolean isSalesMan(){
		// Returns true only when bizType is exactly SALESMAN; null, empty or any other value gives
		// false.
		return !TextUtils.isEmpty(bizType)&&"SALESMAN".equals(bizType);
	}
	
	public String getOrgId() {
		return orgId;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public String getSessionId() {
		return sessionId;
	}
	private VersionReturn version;
	public VersionReturn getVersion() {
		return version;
	}
	public String getValtavanPersonId() {
		return valtavanPersonId;
	}
	
	/**
	 * Returns personId, because the class has no field named id.
	 */
	public String getId() {
		return personId;
	}
	public String getName() {
		return name;
	}
	
	public String getCell() {
		return cell;
	}
	
	public String getValtavanIpPort() {
		return valtavanIpPort;
	}
	public String getValtavanJsessionId() {
		return valtavanJsessionId;
	}
	
	public String getVoipAccount() {
		return voipAccount;
	}

	public String getSubToken() {
		return subToken;
	}

	public String getSubAccountSid() {
		return subAccountSid;
	}

	public String getVoipPwd() {
		return voipPwd;
	}
	
	public String getValtavanStatus() {
		return valtavanStatus;
	}
	
	public String getValtavanMode() {
		return valtavanMode;
	}
	public String getAccessUrl() {
		return accessUrl;
	}
	public void setAccessUrl(String accessUrl) {
		this.accessUrl = accessUrl;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public String toString() {
		// Creates a new Gson on every call. Gson leaves out null fields, but every non-null field
		// appears, the credentials and the nested version included.
		return new Gson().toJson(this);

	}
}
