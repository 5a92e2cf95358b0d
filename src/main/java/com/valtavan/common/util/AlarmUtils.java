package com.valtavan.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.valtavan.autoupdate.Update;
import com.valtavan.autoupdate.UpdateHelper;
import com.valtavan.autoupdate.ValtaVanCustomUpdateDialog;
import com.valtavan.erp.util.UmengUtil;

/**
 * 检查更新的定时: the main screen asks for an update check at most once per CHECK_INTERVAL; the
 * time of the next check is kept in the "prefs" file.
 */
public class AlarmUtils {

    private static final String KEY_NEXT_UPGRADE_CHECK = "next_upgrade_check";
    //检查更新的间隔: 一天
    private static final long CHECK_INTERVAL = 24L * 60 * 60 * 1000;

    /**
     * Checks for an update (UmengUtil.checkAppUpdate) when the interval since the last check has
     * passed; an update the user accepts is downloaded by UpdateHelper.goToDownload.
     */
    public static void setUpgradeAlarm(final Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        long now = System.currentTimeMillis();
        if (now < sp.getLong(KEY_NEXT_UPGRADE_CHECK, 0)) {
            return;
        }
        sp.edit().putLong(KEY_NEXT_UPGRADE_CHECK, now + CHECK_INTERVAL).apply();
        UmengUtil.checkAppUpdate(activity, new ValtaVanCustomUpdateDialog.UpdateListener() {
            @Override
            public void onError() {
                MyLogger.getLogger().i("check update failed");
            }

            @Override
            public void noUpdate() {
            }

            @Override
            public void onUpdate(Update update) {
                UpdateHelper.goToDownload(activity, update, false);
            }

            @Override
            public void cancel() {
            }
        });
    }
}
