/*
 * Stand-in for the React Native host (not served by a registry; the real one needs a JavaScript
 * engine and native libraries): makes the React context and the packages' native modules. There
 * is no JavaScript engine, so the bundle is only named, never run.
 */
package com.facebook.react;

import android.app.Activity;
import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {
    private final Application application;
    private final List<ReactPackage> packages;
    private final String jsBundle;
    private final List<NativeModule> modules = new ArrayList<>();
    private ReactApplicationContext currentContext;

    ReactInstanceManager(Application application, List<ReactPackage> packages, String jsBundle) {
        this.application = application;
        this.packages = packages;
        this.jsBundle = jsBundle;
    }

    /** Makes the context and the native modules (at once: there is no engine to start). */
    public void createReactContextInBackground() {
        if (currentContext != null) {
            return;
        }
        currentContext = new ReactApplicationContext(application);
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(currentContext));
        }
    }

    public ReactApplicationContext getCurrentReactContext() {
        return currentContext;
    }

    public String getJSBundle() {
        return jsBundle;
    }

    public void onHostResume(Activity activity) {
        if (currentContext != null) {
            currentContext.onHostResume(activity);
        }
    }

    /** Nothing runs without an engine, so there is nothing to pause; the context keeps its activity. */
    public void onHostPause() {
    }

    public void onHostDestroy() {
        if (currentContext != null) {
            currentContext.onHostDestroy();
        }
    }

    public void destroy() {
        if (currentContext != null) {
            currentContext.release();
            currentContext = null;
        }
        modules.clear();
    }
}
