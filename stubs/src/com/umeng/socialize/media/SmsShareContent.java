/*
 * Stand-in for the Umeng share SDK (not served by a registry): content for a text message.
 */
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.SMS;
    }
}
