package com.valtavan.xinpantong.pojo;

import com.valtavan.callback.IDisplay;
import java.io.Serializable;

/**
 * 区域 (城市, 行政区, 片区)
 */
public class AreaInfo implements Serializable, IDisplay {

	private static final long serialVersionUID = 1L;

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String getDisplayName() {
		return name;
	}
}
