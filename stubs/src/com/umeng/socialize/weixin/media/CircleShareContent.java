/*
 * Stand-in for the Umeng share SDK (not served by a registry): content for WeChat Moments.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;

public class CircleShareContent extends BaseShareContent {
    @Override
    public SHARE_MEDIA getPlatform() {
        return SHARE_MEDIA.WEIXIN_CIRCLE;
    }
}
