/*
 * Stand-in for the React Native host (not served by a registry): an array to hand to JavaScript.
 */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {
    void pushNull();

    void pushString(String value);

    void pushInt(int value);

    void pushDouble(double value);

    void pushBoolean(boolean value);

    void pushMap(WritableMap value);

    void pushArray(WritableArray value);
}
