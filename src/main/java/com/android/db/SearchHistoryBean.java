package com.android.db;

/**
 * 一条搜索历史: its row id and the keywords searched.
 */
public class SearchHistoryBean {
	private int id;
	private String keywords;

	public SearchHistoryBean(int id, String keywords) {
		this.id = id;
		this.keywords = keywords;
	}

	public int getId() {
		return id;
	}

	public String getKeywords() {
		return keywords;
	}
}
