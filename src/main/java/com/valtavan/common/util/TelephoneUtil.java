package com.valtavan.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * 电话相关: 拨号、读取设备号(IMEI)
 */
public class TelephoneUtil {

    /**
     * 两个卡槽的设备号, "" where one can't be read
     */
    public static class TeleInfo {
        public String imei_1 = "";
        public String imei_2 = "";
    }

    public static TeleInfo getOverallIEME(Context context) {
        TeleInfo info = new TeleInfo();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return info;
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                info.imei_1 = emptyIfNull(tm.getDeviceId(0));
                info.imei_2 = emptyIfNull(tm.getDeviceId(1));
            } else {
                info.imei_1 = emptyIfNull(tm.getDeviceId());
            }
        } catch (Exception e) {
            // no permission or no telephony: the ids stay empty
            MyLogger.getLogger().i("read device id failed: " + e);
        }
        return info;
    }

    /**
     * 拨打电话: places the call, or opens the dialer with the number when calling isn't allowed
     */
    public static void call(Context context, String phone) {
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        Uri uri = Uri.parse("tel:" + phone.trim());
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (SecurityException e) {
            Intent dial = new Intent(Intent.ACTION_DIAL, uri);
            dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dial);
        }
    }

    private static String emptyIfNull(String s) {
        return s == null ? "" : s;
    }
}
