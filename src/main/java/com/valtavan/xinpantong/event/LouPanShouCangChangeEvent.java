/*
 * Event carrying a list position and the new collected state for that item.
 */
package com.valtavan.xinpantong.event;

/**
 * 收藏改变事件
 */
public class LouPanShouCangChangeEvent {
	public int position;
	public boolean isCollect;

	public LouPanShouCangChangeEvent(int position, boolean isCollect) {
		this.position = position;
		this.isCollect = isCollect;
	}
}
