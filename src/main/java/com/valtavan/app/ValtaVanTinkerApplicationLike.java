package com.valtavan.app;

import android.app.Application;
import android.content.SharedPreferences;

import com.valtavan.common.util.TinyDB;

/**
 * Stand-in for the Tinker ApplicationLike of the shipped app (hot patching is not part of this
 * build): it hands back the running application (MyApplication / CCPApplication) and its stores.
 */
public class ValtaVanTinkerApplicationLike {

    private final MyApplication application;

    public ValtaVanTinkerApplicationLike(MyApplication application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    public SharedPreferences getSpCache() {
        return application.getSpCache();
    }

    public TinyDB getTinyDb() {
        return application.getTinyDb();
    }
}
