/*
 * Read-only record of a title, an apply time kept as text and a message count. Nothing here sets
 * the fields, which start as null and zero.
 */
package com.valtavan.erp.model;

public class SystemNotification{
    private String title;
    private String applyTime;
    private int messageCount;

    public String getTitle() {
        return title;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public int getMessageCount() {
        return messageCount;
    }
}
