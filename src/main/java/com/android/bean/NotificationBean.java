/*
 * Represents one pending audit message and opens the screen that handles its type. messageType
 * drives two matching switches: getNameTitle picks the label for the person column and
 * skipToActivity picks the target Activity. A new message type needs a case in both switches, or
 * it falls to the default label and the cooperation screen. The bean hands itself to that Activity
 * as a Serializable extra.
 */
package com.android.bean;

import android.app.Activity;
import android.content.Intent;

import com.valtavan.constant.Extras;
import com.valtavan.erp.qenum.MobileMessageTypeEnum;
import com.valtavan.notification.NoAuditCooperation;
import com.valtavan.notification.NoAuditHouse;
import com.valtavan.notification.NoAuditImage;
import com.valtavan.notification.NoAuditKey;
import com.valtavan.notification.NoAuditOffereeActivity;
import com.valtavan.notification.NoAuditRentSale;

import java.io.Serializable;

public class NotificationBean implements Serializable{
	private static final long serialVersionUID = -7800878456297696126L;
	private String id;
	private String createTime;
	private String applyPeopleId;
	private String applyPeopleName;
	private String shopName;
	private MobileMessageTypeEnum messageType;
	private String title;
	private String houseId;
	private String nameTitle;
	/**
	 * Also stores the label in nameTitle as a side effect; ADD_HOUSE gives 接盘人, and any type
	 * without its own case gives 发起人. messageType must not be null, because a switch on a null
	 * enum throws NullPointerException.
	 */
	public String getNameTitle() {
		StringBuffer sb=new StringBuffer();
		switch (messageType) {
		case CHANGE_HOUSE://出售出租房源信息
			sb.append("申请人");
			break;
		case CHANGE_OFFEREE://归属变更申请
			sb.append("申请人");
			break;
		case CHANGE_KEY://钥匙变更申请
			sb.append("申请人");
			break;
		case ADD_HOUSE://经纪人接房
			sb.append("接盘人");
			break;
		case ADD_HOUSE_PICTURE://上传图片申请
			sb.append("上传人");
			break;
		default:
			sb.append("发起人");
			break;
		}
		nameTitle=sb.toString();
		return nameTitle;
	}
	public String getHouseId() {
		return houseId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCreateTime() {
		return createTime;
	}
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String getApplyPeopleId() {
		return applyPeopleId;
	}
	public void setApplyPeopleId(String applyPeopleId) {
		this.applyPeopleId = applyPeopleId;
	}
	public String getApplyPeopleName() {
		return applyPeopleName;
	}
	public void setApplyPeopleName(String applyPeopleName) {
		this.applyPeopleName = applyPeopleName;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public MobileMessageTypeEnum getMessageType() {
		return messageType;
	}
	public void setMessageType(MobileMessageTypeEnum messageType) {
		this.messageType = messageType;
	}
	public void skipToActivity(Activity context){
		
		Intent intent=new Intent();
		switch (messageType) {
		case CHANGE_HOUSE://出售出租房源信息
			intent.setClass(context, NoAuditRentSale.class);
			break;
		case CHANGE_OFFEREE://归属变更申请
			intent.setClass(context, NoAuditOffereeActivity.class);
			break;
		case CHANGE_KEY://钥匙变更申请
			intent.setClass(context, NoAuditKey.class);
			break;
		case ADD_HOUSE://经纪人接房
			intent.setClass(context, NoAuditHouse.class);
			break;
		case ADD_HOUSE_PICTURE://上传图片申请
			intent.setClass(context, NoAuditImage.class);
			break;
		default:
			intent.setClass(context, NoAuditCooperation.class);
			break;
		}
		// Sends this whole object through the Serializable overload of putExtra, so every field
		// type here must stay serializable.
		intent.putExtra(Extras.OBJECT_KEY, this);
		// The calling Activity receives request code 1 in onActivityResult when the opened screen
		// finishes.
		context.startActivityForResult(intent,1);
	}

}
