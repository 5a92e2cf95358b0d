/*
 * Stand-in for the Umeng share SDK (not served by a registry): the text-message platform handler.
 */
package com.umeng.socialize.sso;

public class SmsHandler extends UMSsoHandler {
}
