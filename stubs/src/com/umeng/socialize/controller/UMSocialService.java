/*
 * Stand-in for the Umeng share SDK (not served by a registry): only the members this app calls.
 * A share goes to Android's share sheet; listeners hear 200 when it was handed on.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.util.Log;

import com.umeng.socialize.SystemShare;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.media.BaseShareContent;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    static final int STATUS_OK = 200;
    static final int STATUS_FAILED = -1;

    private final SocializeEntity entity;
    private final SocializeConfig config = new SocializeConfig();
    private final List<SnsPostListener> listeners = new ArrayList<>();
    /** The content set for each platform, last set last. */
    private final Map<SHARE_MEDIA, BaseShareContent> contents = new LinkedHashMap<>();

    UMSocialService(String descriptor) {
        entity = new SocializeEntity(descriptor);
    }

    public SocializeConfig getConfig() {
        return config;
    }

    public void registerListener(SnsPostListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(SnsPostListener listener) {
        listeners.remove(listener);
    }

    public void setShareMedia(BaseShareContent content) {
        contents.remove(content.getPlatform());
        contents.put(content.getPlatform(), content);
    }

    /**
     * Shares the content of the first offered platform that has one (with no platforms set, the
     * content set last). Without content there is nothing to share.
     */
    public void openShare(Context context, boolean forceLogin) {
        SHARE_MEDIA platform = null;
        for (SHARE_MEDIA offered : config.getPlatforms()) {
            if (contents.containsKey(offered)) {
                platform = offered;
                break;
            }
        }
        if (platform == null && config.getPlatforms().isEmpty()) {
            for (SHARE_MEDIA set : contents.keySet()) {
                platform = set;
            }
        }
        if (platform != null) {
            share(context, platform, null);
        }
    }

    public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        share(context, platform, listener);
    }

    public void directShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        share(context, platform, listener);
    }

    private void share(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
        List<SnsPostListener> told = new ArrayList<>(listeners);
        if (listener != null) {
            told.add(listener);
        }
        for (SnsPostListener l : told) {
            l.onStart();
        }
        int code = STATUS_OK;
        BaseShareContent content = contents.get(platform);
        try {
            if (content == null) {
                throw new IllegalStateException("no content for " + platform);
            }
            SystemShare.send(context, platform, content.getTitle(),
                    SystemShare.join(content.getShareContent(), content.getTargetUrl()), content.getShareImage());
        } catch (RuntimeException e) {
            Log.w("UMSocialService", "share to " + platform + " failed", e);
            code = STATUS_FAILED;
        }
        for (SnsPostListener l : told) {
            l.onComplete(platform, code, entity);
        }
    }
}
