/*
 * Bridges data to React Native JavaScript as the module "DataCallback": getData turns the Bundle
 * held in RAEnterActivity.bundle2 into a map and hands it to the JavaScript callback.
 */
package com.valtavan.app.react;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.IllegalViewOperationException;
import com.valtavan.app.activity.RAEnterActivity;

public class DataCallbackModule extends ReactContextBaseJavaModule {

    public DataCallbackModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        // JavaScript reaches this module by this exact name, so changing it breaks every JS call
        // site.
        return "DataCallback";
    }

    @ReactMethod
    public void getData(Callback callback){
        try {
            // Reads a static field of the activity, so the map reflects whatever Bundle that
            // activity last stored there.
            WritableMap args = Arguments.fromBundle(RAEnterActivity.bundle2);
            callback.invoke(args);
        } catch (IllegalViewOperationException e) {
            // The same callback gets the error message string instead of a map, so JavaScript
            // receives either a map or a string.
            callback.invoke(e.getMessage());
        }
    }
}
