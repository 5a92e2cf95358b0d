/*
 * Stand-in for the React Native host (not served by a registry): a module of the JavaScript side.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
