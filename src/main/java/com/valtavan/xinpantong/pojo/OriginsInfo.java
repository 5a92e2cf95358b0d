package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 客户来源
 */
public class OriginsInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
