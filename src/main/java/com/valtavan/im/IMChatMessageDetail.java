package com.valtavan.im;

import com.valtavan.im.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 一条单聊消息：聊天消息表(CCPSqliteManager)的一行。
 * messageType: 1 文本, 2 文件/图片, 3 语音；imState: 0 发送中, 1 已发送, 2 发送失败, 3 收到的消息。
 */
public class IMChatMessageDetail {

    private String messageId;
    private String sessionId;
    private int messageType;
    private String groupSender;
    private int readStatus;
    private int imState;
    private String dateCreated;
    private String curDate;
    private String userData;
    private String messageContent;
    private String fileUrl;
    private String filePath;
    private String fileExt;
    private int duration;

    public IMChatMessageDetail() {
    }

    public IMChatMessageDetail(String messageId, String sessionId, int messageType, String groupSender, int readStatus,
                               int imState, String dateCreated, String curDate, String userData, String messageContent,
                               String fileUrl, String filePath, String fileExt) {
        this.messageId = messageId;
        this.sessionId = sessionId;
        this.messageType = messageType;
        this.groupSender = groupSender;
        this.readStatus = readStatus;
        this.imState = imState;
        this.dateCreated = dateCreated;
        this.curDate = curDate;
        this.userData = userData;
        this.messageContent = messageContent;
        this.fileUrl = fileUrl;
        this.filePath = filePath;
        this.fileExt = fileExt;
    }

    /**
     * 本机要发出的一条消息：时间为现在，已读。
     *
     * @param messageType 1 文本, 2 文件, 3 语音
     * @param imState     发送状态
     * @param sessionId   对方的 voip 账号
     * @param sender      自己的 voip 账号
     */
    public static IMChatMessageDetail getGroupItemMessage(int messageType, int imState, String sessionId, String sender) {
        String now = new SimpleDateFormat(DateUtil.YYYY_MM_DD_HH_MM_SS).format(new Date());
        return new IMChatMessageDetail(null, sessionId, messageType, sender, 1, imState, now, now, null, null, null, null, null);
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public String getGroupSender() {
        return groupSender;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public int getImState() {
        return imState;
    }

    public void setImState(int imState) {
        this.imState = imState;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getCurDate() {
        return curDate;
    }

    public String getUserData() {
        return userData;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getMessageContent() {
        return messageContent;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileExt() {
        return fileExt;
    }

    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    public int getDuration() {
        return duration;
    }
}
