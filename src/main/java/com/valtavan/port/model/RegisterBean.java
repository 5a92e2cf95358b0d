package com.valtavan.port.model;

/**
 * 注册/找回密码时填写的信息
 */
public class RegisterBean {

	public String phone;
	public String password;
	public String city;
	/** 短信验证码 */
	public String authCode;
	/** 邀请码 */
	public String invitationCode;

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setAuthCode(String authCode) {
		this.authCode = authCode;
	}

	public void setInvitationCode(String invitationCode) {
		this.invitationCode = invitationCode;
	}
}
