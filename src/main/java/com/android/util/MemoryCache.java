/*
 * Keeps bitmaps keyed by string id in a WeakHashMap, so an entry can vanish once nothing else
 * strongly references its key; null ids read as misses.
 */
package com.android.util;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.WeakHashMap;

public class MemoryCache {
	private final static String TAG = "MemoryCache";
	
	private WeakHashMap<String, Bitmap> cache = new WeakHashMap<String, Bitmap>();

	public Bitmap get(String id) {
		Bitmap bitmap = null;
		if (id != null) {
			bitmap = cache.get(id);
		}
		return bitmap;
	}

	public void put(String id, Bitmap bitmap) {
		if (id == null || "".equals(id) || bitmap == null) {
			return;
		}
		cache.put(id, bitmap);
		Log.d(TAG, "size of memory cache: " + cache.size());
	}

	public void clear() {
		cache.clear();
	}

}
