/*
 * Stand-in for the React Native host (not served by a registry): a map from JavaScript. The typed
 * getters throw for a key the map does not hold.
 */
package com.facebook.react.bridge;

public interface ReadableMap {
    boolean hasKey(String name);

    String getString(String name);

    int getInt(String name);

    double getDouble(String name);

    boolean getBoolean(String name);

    ReadableMap getMap(String name);

    ReadableArray getArray(String name);
}
