package com.valtavan.xinpantong.pojo;

import java.io.Serializable;

/**
 * 新盘通消息
 */
public class MessageInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private int id;
	private String title;
	private String content;
	private String type; // 消息类型
	private String status; // read 已读
	private String arrivedTime; // 到达时间

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getType() {
		return type;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getArrivedTime() {
		return arrivedTime;
	}
}
