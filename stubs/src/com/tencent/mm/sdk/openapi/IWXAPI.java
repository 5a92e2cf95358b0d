/*
 * Stand-in for the WeChat SDK (not served by a registry): only the members this app calls.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean isWXAppInstalled();

    /** Returns whether the request reached WeChat. */
    boolean sendReq(SendMessageToWX.Req req);
}
