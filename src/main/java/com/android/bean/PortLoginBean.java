/*
 * Holds login session details in public string fields, each with a plain getter and setter. It is
 * Serializable with a fixed serialVersionUID, and toString builds its text through
 * BeanUtil.getString rather than a hand-written field list.
 */
package com.android.bean;

import com.valtavan.common.util.BeanUtil;

import java.io.Serializable;

public class PortLoginBean implements Serializable {

	/**
	 * Declared explicitly, so serialized forms do not depend on a UID computed from the class
	 * layout, which can change when the class is edited.
	 */
	private static final long serialVersionUID = -3904722418214977986L;
	/**
	 * Public like the other fields, so callers can read or write it directly as well as through
	 * its accessors.
	 */
	public String valtavanPersionId;

	public String valtavanJsessionId;
	//服务器IP及端口
	public String valtavanIpPort;
	//用户登陆模式
	public String valtavanMode;
	//用户状态
	public String valtavanStatus;
	//用户描述
	public String description; 

	/**
	 * The no-argument constructor leaves every field null until a setter or direct assignment
	 * fills it.
	 */
	public PortLoginBean() {
	}

	/**
	 * Leaves valtavanPersionId null. Set it separately through setValtavanPersionId.
	 */
	public PortLoginBean(String valtavanJsessionId, String valtavanIpPort,
                         String valtavanMode, String valtavanStatus, String description) {
		this.valtavanJsessionId = valtavanJsessionId;
		this.valtavanIpPort = valtavanIpPort;
		this.valtavanMode = valtavanMode;
		this.valtavanStatus = valtavanStatus;
		this.description = description;
	}

	public String getValtavanJsessionId() {
		return valtavanJsessionId;
	}

	public void setValtavanJsessionId(String valtavanJsessionId) {
		this.valtavanJsessionId = valtavanJsessionId;
	}

	public String getValtavanIpPort() {
		return valtavanIpPort;
	}

	public void setValtavanIpPort(String valtavanIpPort) {
		this.valtavanIpPort = valtavanIpPort;
	}

	public String getValtavanMode() {
		return valtavanMode;
	}

	public void setValtavanMode(String valtavanMode) {
		this.valtavanMode = valtavanMode;
	}

	public String getValtavanStatus() {
		return valtavanStatus;
	}

	public void setValtavanStatus(String valtavanStatus) {
		this.valtavanStatus = valtavanStatus;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getValtavanPersionId() {
		return valtavanPersionId;
	}

	public void setValtavanPersionId(String valtavanPersionId) {
		this.valtavanPersionId = valtavanPersionId;
	}
	
	@Override
	public String toString() {
		return BeanUtil.getString(this);
	}

}
