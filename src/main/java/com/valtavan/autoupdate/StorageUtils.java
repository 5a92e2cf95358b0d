package com.valtavan.autoupdate;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloaded installers are kept: the app's external cache folder when storage is mounted,
 * else its internal cache folder
 */
public class StorageUtils {

    public static File getCacheDirectory(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalCacheDir();
        }
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
