/*
 * Stand-in for the React Native host (not served by a registry): only the members this app calls.
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    /** The JavaScript side's event emitter; see ReactContext.getJSModule. */
    public interface RCTDeviceEventEmitter extends JavaScriptModule {
        void emit(String eventName, Object data);
    }
}
