package com.valtavan.port.model;

/**
 * 表单参数的一项: 参数名和值
 */
public class MyData {

	public String key;
	public String value;

	public MyData(String key, String value) {
		this.key = key;
		this.value = value;
	}
}
