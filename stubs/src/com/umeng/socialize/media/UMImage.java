/*
 * Stand-in for the Umeng share SDK (not served by a registry): an image to share, given as a web
 * address, a resource, a file or a bitmap. Only a file can go to Android's share sheet; the other
 * forms are left out of the share.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

public class UMImage extends BaseMediaObject {
    private File file;

    public UMImage(Context context, String url) {
        super(url);
    }

    public UMImage(Context context, int resId) {
        super(null);
    }

    public UMImage(Context context, File file) {
        super(null);
        this.file = file;
    }

    public UMImage(Context context, Bitmap bitmap) {
        super(null);
    }

    public File getFile() {
        return file;
    }
}
