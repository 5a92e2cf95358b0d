/*
 * Stand-in for DiscCacheUtils of Universal Image Loader 1.9.2 (not in the served 1.9.5): only the
 * member this app calls, handed on to the served DiskCacheUtils.
 */
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

public final class DiscCacheUtils {

    private DiscCacheUtils() {
    }

    /** Removes the cached file of imageUri; true if there was one. */
    public static boolean removeFromCache(String imageUri, DiskCache diskCache) {
        return DiskCacheUtils.removeFromCache(imageUri, diskCache);
    }
}
