package com.valtavan.erp.util;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * 图片缓存目录: a folder of the given name in the app's external cache (the internal cache when
 * there is none), for the photos the camera writes.
 */
public class FileCache {

    private final File dir;

    public FileCache(Context context, String dirName) {
        File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        dir = new File(base, dirName);
        dir.mkdirs();
    }

    /** The uri of a file of that name in the folder. */
    public Uri getUriFromFile(String fileName) {
        return Uri.fromFile(new File(dir, fileName));
    }
}
