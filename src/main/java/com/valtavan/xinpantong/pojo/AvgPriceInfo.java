package com.valtavan.xinpantong.pojo;

import com.valtavan.callback.IDisplay;
import java.io.Serializable;

/**
 * 楼盘筛选: 均价区间
 */
public class AvgPriceInfo implements Serializable, IDisplay {

	private static final long serialVersionUID = 1L;

	private String code; // 筛选值
	private String desc; // 显示名称

	public String getCode() {
		return code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String getDisplayName() {
		return desc;
	}
}
