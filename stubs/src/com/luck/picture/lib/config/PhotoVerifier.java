/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by a registry): only the members this app calls.
 */
package com.luck.picture.lib.config;

import com.luck.picture.lib.entity.LocalMedia;

/**
 * Decides whether a chosen picture may be taken; getErrMsg tells the user why not.
 */
public abstract class PhotoVerifier {

    private final String errMsg;

    protected PhotoVerifier(String errMsg) {
        this.errMsg = errMsg;
    }

    public abstract boolean vaildPhoto(LocalMedia media);

    public String getErrMsg() {
        return errMsg;
    }
}
