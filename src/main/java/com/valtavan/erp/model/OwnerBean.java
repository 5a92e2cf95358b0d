package com.valtavan.erp.model;

import java.io.Serializable;

/**
 * Owner contact record with three separate phone fields. mobile has a getter but, unlike the
 * others, no setter.
 */
public class OwnerBean implements Serializable{
	private static final long serialVersionUID = 4525926224716345146L;
	private String id;
	private String name;
	private String cornet;
	private String mobileTel;
	private String mobile;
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
	
}
