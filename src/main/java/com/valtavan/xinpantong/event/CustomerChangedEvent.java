/*
 * Carries no data; the event's type alone marks a customer change.
 */
package com.valtavan.xinpantong.event;

/**
 * 客户信息发生改变的消息
 *
 */
public class CustomerChangedEvent {

    public CustomerChangedEvent() {
    }
}
