/*
 * Carries no data; its type alone signals deleting all offline data.
 */
package com.valtavan.xinpantong.event;

/**
 * 全部删除离线数据的消息
 *
 */
public class OfflineDeleteAllEvent {

    public OfflineDeleteAllEvent() {
    }

}
