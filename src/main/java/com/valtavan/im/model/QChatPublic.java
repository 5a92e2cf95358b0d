package com.valtavan.im.model;

/**
 * 公共号消息内容（IMMessage 的 "assist" 字段）。type 为 ChatPublicTypeEnum 的名称。
 */
public class QChatPublic {

    public String type;
    public String title;
    public String summary;
    public String picture;
    public String content;
    public String url;
}
