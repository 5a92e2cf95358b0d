package com.valtavan.xinpantong.widget;

import android.app.Application;

import com.valtavan.xinpantong.constant.LouPanDetailsParaSetting;
import com.valtavan.xinpantong.constant.SettingParaSetting;

/**
 * Start-up of the new-homes (xinpantong) part inside the host application: loads the saved
 * setting values (the @IsPara fields) before any screen reads them.
 */
public class XptApp {

    private XptApp() {
    }

    public static void init(Application application) {
        SettingParaSetting.ParaUtil.initPrar(application);
        LouPanDetailsParaSetting.ParaUtil.initPrar(application);
    }
}
