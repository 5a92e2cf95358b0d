/*
 * Stand-in for the React Native host (not served by a registry): a JavaScript callback.
 */
package com.facebook.react.bridge;

public interface Callback {
    void invoke(Object... args);
}
