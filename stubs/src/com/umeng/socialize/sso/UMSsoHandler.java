/*
 * Stand-in for the Umeng share SDK (not served by a registry): a platform handler. Android's share
 * sheet serves every platform, so adding one changes nothing.
 */
package com.umeng.socialize.sso;

public abstract class UMSsoHandler {

    public void addToSocialSDK() {
    }
}
