/*
 * Stand-in for the React Native host (not served by a registry): an array from JavaScript.
 */
package com.facebook.react.bridge;

public interface ReadableArray {
    int size();

    ReadableMap getMap(int index);
}
