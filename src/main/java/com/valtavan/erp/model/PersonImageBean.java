/*
 * Serializable image reference holding a url, an optional abslotUrl and an id that neither
 * constructor sets.
 */
package com.valtavan.erp.model;

import java.io.Serializable;

public class PersonImageBean implements Serializable {
	private static final long serialVersionUID = 7547742573804640701L;
	private String abslotUrl;
	private String url;
	private String id;
	public PersonImageBean( String url) {
		super();
		this.url = url;
	}
	/**
	 * url comes first among the arguments even though abslotUrl is assigned first.
	 */
	public PersonImageBean(String url, String abslotUrl) {
		super();
		this.abslotUrl = abslotUrl;
		this.url = url;
	}
	public String getId() {
		return id;
	}
	public String getAbslotUrl() {
		return abslotUrl;
	}
	public String getUrl() {
		return url;
	}
	
}
