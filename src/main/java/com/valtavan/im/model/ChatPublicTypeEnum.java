package com.valtavan.im.model;

/**
 * 公共号消息类型，对应 QChatPublic.type。
 */
public enum ChatPublicTypeEnum {
    /** 广告 */
    AD,
    /** 图文 */
    PICTURE_TEXT,
    /** 图片 */
    PICTURE,
    /** 文字 */
    TEXT,
    /** 链接 */
    LINK,
    /** 语音 */
    AUDIO
}
