/*
 * Stand-in for the WeChat SDK (not served by a registry): a text to send.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {
    public String text;
}
