package com.valtavan.port.model;

import android.provider.CallLog;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 通话记录. 本地读取的记录带联系人名称, 号码, 时间和类型; 服务器按号码返回的记录用 number
 * 表示该号码已录入的私客数.
 */
public class CallRecords implements Serializable {

	/** 通讯录中的名称 */
	private String contactsName;
	private String name;
	private String phoneNumber;
	/** 通话时间 (显示用) */
	private String callDate;
	/** 通话时间 (毫秒) */
	private long date;
	/** 通话类型: CallLog.Calls.INCOMING_TYPE 1, OUTGOING_TYPE 2, MISSED_TYPE 3 */
	private int type;
	/** 该号码已录入的私客数 (服务器返回) */
	private int number;

	public String getContactsName() {
		return contactsName;
	}

	public void setContactsName(String contactsName) {
		this.contactsName = contactsName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getCallDate() {
		return callDate;
	}

	public void setCallDate(String callDate) {
		this.callDate = callDate;
	}

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getNumber() {
		return number;
	}

	/**
	 * 通话类型的文字
	 */
	public String getTypeText() {
		switch (type) {
			case CallLog.Calls.INCOMING_TYPE:
				return "呼入";
			case CallLog.Calls.OUTGOING_TYPE:
				return "呼出";
			case CallLog.Calls.MISSED_TYPE:
				return "未接";
			default:
				return "";
		}
	}

	/**
	 * 显示的名称: 有名称时为名称, 否则为号码
	 */
	public String getFormatName1() {
		return TextUtils.isEmpty(name) ? phoneNumber : name;
	}
}
