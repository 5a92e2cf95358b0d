/*
 * Stand-in for the React Native host (not served by a registry; the real one needs a JavaScript
 * engine and native libraries): a plain host. It makes one ReactInstanceManager from the packages;
 * no JavaScript bundle is run.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {
    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();

    /** The bundle inside the APK's assets, used when getJSBundleFile() gives none. */
    protected String getBundleAssetName() {
        return "index.android.bundle";
    }

    /** A bundle file on disk to use instead of the asset; null for none. */
    protected String getJSBundleFile() {
        return null;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            String bundle = getJSBundleFile();
            reactInstanceManager = new ReactInstanceManager(application, getPackages(),
                    bundle != null ? bundle : "assets://" + getBundleAssetName());
        }
        return reactInstanceManager;
    }

    public synchronized boolean hasInstance() {
        return reactInstanceManager != null;
    }
}
