/*
 * Carries one chat message's integer type, its text, HouseMessage and QChatPublic attachments, and
 * a VoipInfo, through plain getters and setters.
 */
package com.valtavan.im.model;

import com.valtavan.erp.model.VoipInfo;

public class IMMessage {
	public VoipInfo userInfo;
	private int type;
	private HouseMessage house;
	private String message;
	private QChatPublic assist;
	private VoipInfo userinfo;
	/**
	 * getUserInfo and setUserInfo read and write the private userinfo field. The public userInfo
	 * field is separate, and neither method touches it.
	 */
	public VoipInfo getUserInfo() {
		return userinfo;
	}
	public void setUserInfo(VoipInfo userInfo) {
		this.userinfo = userInfo;
	}
	public void setType(int type){
		this.type = type;
	}
	public void setHosue(HouseMessage hosue){
		this.house = hosue;
	}
	public void setMessage(String msg){
		this.message = msg;
	}
	public int getType(){
		return this.type;
	}
	public HouseMessage getHosue(){
		return this.house;
	}
	public String getMessage(){
		return this.message;
	}
	public QChatPublic getChatPublic() {
		return assist;
	}
	public void setChatPublic(QChatPublic chatPublic) {
		this.assist = chatPublic;
	}

}
