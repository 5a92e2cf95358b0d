package com.valtavan.im.model;

/**
 * 消息列表的一行：聊天会话（type 1）或系统通知、待办、端口通知、盘源报告等入口（type 2 至 5）。
 */
public class IMConversation {

    private String id;
    private String contact;
    private String dateCreated;
    private String unReadNum;
    private String recentMessage;
    private int type;
    private String userData;
    private String headUrl;

    public IMConversation() {
    }

    public IMConversation(String id, String contact, String dateCreated, String unReadNum,
                          String recentMessage, int type, String userData) {
        this.id = id;
        this.contact = contact;
        this.dateCreated = dateCreated;
        this.unReadNum = unReadNum;
        this.recentMessage = recentMessage;
        this.type = type;
        this.userData = userData;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** 显示的名称 */
    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(String unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getRecentMessage() {
        return recentMessage;
    }

    public void setRecentMessage(String recentMessage) {
        this.recentMessage = recentMessage;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUserData() {
        return userData;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
