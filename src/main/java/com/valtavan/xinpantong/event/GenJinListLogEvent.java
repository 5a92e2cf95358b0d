/*
 * Carries no data; its type alone signals a follow-up log update.
 */
package com.valtavan.xinpantong.event;

/**
 * 跟进日志更新
 */
public class GenJinListLogEvent {

	public GenJinListLogEvent() {
	}
}
