package com.valtavan.tinker.util;

import android.app.Application;

/**
 * The running application, set when the application starts (TinkerManager.setTinkerApplicationLike).
 */
public class QFTinkerApplicationContext {

    public static Application application;
}
