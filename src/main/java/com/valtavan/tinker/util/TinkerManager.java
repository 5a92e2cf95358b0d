package com.valtavan.tinker.util;

import com.valtavan.app.MyApplication;
import com.valtavan.app.ValtaVanTinkerApplicationLike;

/**
 * Holds the application-like of the running application (see ValtaVanTinkerApplicationLike).
 */
public class TinkerManager {

    private static ValtaVanTinkerApplicationLike applicationLike;

    public static void setTinkerApplicationLike(ValtaVanTinkerApplicationLike appLike) {
        applicationLike = appLike;
        QFTinkerApplicationContext.application = appLike == null ? null : appLike.getApplication();
    }

    /**
     * @return the application-like of MyApplication.getInstance(); made anew when the application
     * changed since the last call
     */
    public static synchronized ValtaVanTinkerApplicationLike getTinkerApplicationLike() {
        MyApplication app = MyApplication.getInstance();
        if (applicationLike == null || (app != null && applicationLike.getApplication() != app)) {
            setTinkerApplicationLike(new ValtaVanTinkerApplicationLike(app));
        }
        return applicationLike;
    }
}
