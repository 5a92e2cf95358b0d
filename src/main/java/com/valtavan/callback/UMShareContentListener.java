package com.valtavan.callback;

import com.umeng.socialize.media.UMImage;

/**
 * 分享内容的提供者：分享到微信、QQ 等平台时取标题、描述、链接和缩略图，分享到短信时取短信内容。
 */
public interface UMShareContentListener {
    String getTitle();

    String getDesc();

    String getUrl();

    /** 分享的缩略图 */
    UMImage getImage();

    /** 短信分享的内容 */
    String getSmsContent();
}
