/*
 * Serializable contact entry for a house owner, with public fields and matching accessors. mobile
 * is private and has only a getter.
 */
package com.valtavan.erp.model;

import android.text.TextUtils;

import java.io.Serializable;

public class OwnerBean implements Serializable{
	private static final long serialVersionUID = 4525926224716345146L;
	public String id;
	public String name;
	public String cornet;
	public String mobileTel;
	/**
	 * This field is separate from mobileTel, and no setter or constructor in the class assigns it.
	 */
	private String mobile;
	/**
	 * 与业主的关系，"SELF" 为业主本人
	 */
	public String renationName;
	public String getMobile() {
		return mobile;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setCornet(String cornet) {
		this.cornet = cornet;
	}
	public void setMobileTel(String mobileTel) {
		this.mobileTel = mobileTel;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getCornet() {
		return cornet;
	}
	public String getMobileTel() {
		return mobileTel;
	}
	/**
	 * 是否是服务器返回的已有联系人（有 id）；本地新加的联系人没有 id
	 */
	public boolean isServer() {
		return !TextUtils.isEmpty(id);
	}
	
}
