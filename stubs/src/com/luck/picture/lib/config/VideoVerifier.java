/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by a registry): only the members this app calls.
 */
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Decides whether a chosen video (or audio) may be taken; getErrMsg tells the user why not.
 */
public abstract class VideoVerifier {

    private final String errMsg;

    protected VideoVerifier(String errMsg) {
        this.errMsg = errMsg;
    }

    public abstract boolean vaildVideo(LocalMedia media);

    public String getErrMsg() {
        return errMsg;
    }
}
