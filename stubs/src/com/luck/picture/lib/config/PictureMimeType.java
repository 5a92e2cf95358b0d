/*
 * Stand-in for PictureSelector 2.x (com.luck.picture.lib, not served by a registry): only the members this app calls.
 */
package com.luck.picture.lib.config;

/**
 * The kinds of media the selector picks.
 */
public final class PictureMimeType {

    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    public static int ofAudio() {
        return 3;
    }
}
