package com.valtavan.port.util;

import com.valtavan.port.model.PortAgentBaseInfo;

/**
 * 保存当前登录的港口经纪人信息 (内存中, 退出登录时清空).
 */
public class PortManager {

	private static final PortManager INSTANCE = new PortManager();

	private PortAgentBaseInfo portUserInfo;

	private PortManager() {
	}

	public static PortManager getInstance() {
		return INSTANCE;
	}

	public PortAgentBaseInfo getPortUserInfo() {
		return portUserInfo;
	}

	public void setPortUserInfo(PortAgentBaseInfo portUserInfo) {
		this.portUserInfo = portUserInfo;
	}
}
