/*
 * Stand-in for the React Native host (not served by a registry; the real one needs a JavaScript
 * engine and native libraries): only the members this app calls.
 */
package com.facebook.react;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.List;

public interface ReactPackage {
    List<NativeModule> createNativeModules(ReactApplicationContext reactContext);
}
