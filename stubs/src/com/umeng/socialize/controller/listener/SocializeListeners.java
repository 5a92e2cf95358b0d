/*
 * Stand-in for the Umeng share SDK (not served by a registry): only the members this app calls.
 */
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {

    public interface SnsPostListener {
        void onStart();

        /** stCode 200 means the content was handed on. */
        void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity);
    }
}
