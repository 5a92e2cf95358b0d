/*
 * Stand-in for the React Native host (not served by a registry): only the members this app calls.
 */
package com.facebook.react.bridge;

import android.os.Bundle;

import java.lang.reflect.Array;
import java.util.List;

public class Arguments {

    public static WritableMap createMap() {
        return new WritableNativeMap();
    }

    public static WritableArray createArray() {
        return new WritableNativeArray();
    }

    /** Copies the bundle: nested bundles become maps, lists and arrays become arrays. */
    public static WritableMap fromBundle(Bundle bundle) {
        WritableMap map = createMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value == null) {
                map.putNull(key);
            } else if (value instanceof String || value instanceof CharSequence) {
                map.putString(key, value.toString());
            } else if (value instanceof Integer) {
                map.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                map.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                map.putBoolean(key, (Boolean) value);
            } else if (value instanceof Bundle) {
                map.putMap(key, fromBundle((Bundle) value));
            } else if (value instanceof List || value.getClass().isArray()) {
                map.putArray(key, fromList(value));
            } else {
                throw new IllegalArgumentException("Could not convert " + value.getClass());
            }
        }
        return map;
    }

    private static WritableArray fromList(Object list) {
        WritableArray array = createArray();
        Object[] items;
        if (list instanceof List) {
            items = ((List<?>) list).toArray();
        } else {
            items = new Object[Array.getLength(list)];
            for (int i = 0; i < items.length; i++) {
                items[i] = Array.get(list, i);
            }
        }
        for (Object item : items) {
            if (item == null) {
                array.pushNull();
            } else if (item instanceof String || item instanceof CharSequence) {
                array.pushString(item.toString());
            } else if (item instanceof Integer) {
                array.pushInt((Integer) item);
            } else if (item instanceof Number) {
                array.pushDouble(((Number) item).doubleValue());
            } else if (item instanceof Boolean) {
                array.pushBoolean((Boolean) item);
            } else if (item instanceof Bundle) {
                array.pushMap(fromBundle((Bundle) item));
            } else {
                throw new IllegalArgumentException("Could not convert " + item.getClass());
            }
        }
        return array;
    }
}
