/*
 * Stand-in for the React Native host (not served by a registry): a Java module offered to
 * JavaScript.
 */
package com.facebook.react.bridge;

public interface NativeModule {
    String getName();
}
