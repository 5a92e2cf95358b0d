package com.valtavan.port.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 私客提醒 (本地数据库): 以私客 id 为主键, 到时由 RemindReceiver 发出通知.
 */
@DatabaseTable(tableName = "guest_remind")
public class GuestRemind implements Serializable {

	/** 私客 id */
	@DatabaseField(id = true)
	private String fid;
	/** 私客名称 */
	@DatabaseField
	private String fname;
	/** 提醒内容 */
	@DatabaseField
	private String remindContent;
	/** 提醒时间 (毫秒) */
	@DatabaseField
	private long remindTime;

	public GuestRemind() {
	}

	public GuestRemind(String fid, String fname, String remindContent, long remindTime) {
		this.fid = fid;
		this.fname = fname;
		this.remindContent = remindContent;
		this.remindTime = remindTime;
	}

	public String getFid() {
		return fid;
	}

	public String getFname() {
		return fname;
	}

	public String getRemindContent() {
		return remindContent;
	}

	public long getRemindTime() {
		return remindTime;
	}
}
