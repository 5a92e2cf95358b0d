/*
 * Holds a building's id and descriptive name, exposed only through getters and Serializable with a
 * fixed version id.
 */
package com.android.bean;

import java.io.Serializable;

/**
 * 部分楼栋
 *
 */
public class BuildingBean implements Serializable {

	private static final long serialVersionUID = 5572171723700210976L;

	private String id;// 楼栋id
	private String name;// 楼栋描述

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

}
