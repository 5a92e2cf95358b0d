/*
 * Callback run when a room number is entered for the first time.
 */
package com.valtavan.erp.callback;

/**
 * 房号第一次录入时的弹窗回调
 */
public interface RoomNumberFirstEnter {
    public void roomNumberFirstEnter();
}
