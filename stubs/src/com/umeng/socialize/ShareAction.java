/*
 * Stand-in for the Umeng share SDK (not served by a registry): only the members this app calls.
 * share() hands the text and media to Android's share sheet and reports onResult when it was
 * handed on, onError when Android could not take it.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private BaseMediaObject media;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(BaseMediaObject media) {
        this.media = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        try {
            if (media == null) {
                SystemShare.send(activity, platform, null, text, null);
            } else {
                UMImage image = media instanceof UMImage ? (UMImage) media : media.getThumbImage();
                SystemShare.send(activity, platform, media.getTitle(),
                        SystemShare.join(text, media.getDescription(), media.toUrl()), image);
            }
        } catch (RuntimeException e) {
            if (listener != null) {
                listener.onError(platform, e);
            }
            return;
        }
        if (listener != null) {
            listener.onResult(platform);
        }
    }
}
