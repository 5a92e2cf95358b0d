/*
 * Two public string fields that pair a chat content value with its session.
 */
package com.valtavan.im.model;

/**
 * Description :上传至服务器的数据
 */
public class UploadChatInfo {

    public String qchar_content;
    public String qchar_session;

}
