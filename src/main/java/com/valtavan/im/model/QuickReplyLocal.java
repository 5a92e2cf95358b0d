/*
 * Serializable holder of three quick-reply strings in public fields.
 */
package com.valtavan.im.model;

import java.io.Serializable;

/**
 * Description :玩聊快捷回复本地缓存对象
 */
public class QuickReplyLocal implements Serializable{

    public String reply1;
    public String reply2;
    public String reply3;
}
