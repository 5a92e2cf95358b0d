package com.valtavan.port.model;

/**
 * 港口房源编辑信息的返回结构: code, msg 和 roomComment (房源点评/编辑信息).
 */
public class RoomEditResult<T> extends ReturnResultPort<T> {

	private T roomComment;

	public T getRoomComment() {
		return roomComment;
	}
}
