package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 报备的操作日志
 */
public class OperationLogInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userName; // 操作人
	private String operationDesc; // 操作内容
	private String operationTimeStr; // 操作时间

	public String getUserName() {
		return userName;
	}

	public String getOperationDesc() {
		return operationDesc;
	}

	public String getOperationTimeStr() {
		return operationTimeStr;
	}
}
