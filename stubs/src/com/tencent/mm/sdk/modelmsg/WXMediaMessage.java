/*
 * Stand-in for the WeChat SDK (not served by a registry): a message to send.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
