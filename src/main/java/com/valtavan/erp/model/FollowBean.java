/*
 * Holds one follow-up entry for either a property or a customer: who followed up, at which store,
 * what was said and when. It can also carry a recording with its length, blocked state and
 * listening permission. The recording fields are public, and playTime and prohibit are boxed types
 * that can be null.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

/**
 * 跟进对象，包括：房源跟进和客源跟进
 *
 */
public class FollowBean {
	/**
	 * 跟进 id
	 */
	public String id;
	/**
	 * 跟进人 id
	 */
	public String personId;
	/**
	 * 录音地址，没有录音时为空
	 */
	public String url;
	/**
	 * 录音时长（秒）
	 */
	public Integer playTime;
	/**
	 * 录音是否已屏蔽
	 */
	public Boolean prohibit;
	/**
	 * 是否有权限收听录音
	 */
	public boolean canViewAudio;
	/**
	 * 跟进人
	 */
	private String personName;
	/**
	 * 门店名称
	 */
	private String orgName;
	/**
	 * 跟进内容
	 */
	private String content;
	/**
	 * 跟进时间
	 */
	private String time;

	public String getFormatName() {
		StringBuffer sb = new StringBuffer();
		// Example: personName "A" and orgName "B" give "A B"; with no personName the result is "
		// B".
		if (!TextUtils.isEmpty(personName)) {
			sb.append(personName);
		}
		if (!TextUtils.isEmpty(orgName)) {
			sb.append(" " + orgName);
		}
		return sb.toString();
	}

	public String getTime() {
		return time;
	}

	public String getContent() {
		return content;
	}

	public String getOrgName() {
		return orgName;
	}

	public String getPersonName() {
		return personName;
	}
}
