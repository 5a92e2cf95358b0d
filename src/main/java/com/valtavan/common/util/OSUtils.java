package com.valtavan.common.util;

import android.os.Build;

/**
 * 手机系统(ROM)类型, from the device maker
 */
public class OSUtils {

    public enum ROM_TYPE {
        MIUI, FLYME, EMUI, COLOROS, FUNTOUCH, OTHER
    }

    public static ROM_TYPE getRomType() {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (maker.contains("xiaomi")) {
            return ROM_TYPE.MIUI;
        } else if (maker.contains("meizu")) {
            return ROM_TYPE.FLYME;
        } else if (maker.contains("huawei") || maker.contains("honor")) {
            return ROM_TYPE.EMUI;
        } else if (maker.contains("oppo")) {
            return ROM_TYPE.COLOROS;
        } else if (maker.contains("vivo")) {
            return ROM_TYPE.FUNTOUCH;
        }
        return ROM_TYPE.OTHER;
    }
}
