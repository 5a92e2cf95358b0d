/*
 * Stand-in for the Umeng update SDK (not served by a registry): only the members this app calls.
 * There is no update server behind it, so every check answers "no update" (1) to the listener,
 * on the main thread.
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class UmengUpdateAgent {
    private static final int STATUS_NO_UPDATE = 1;

    private static UmengUpdateListener updateListener;

    public static void setDefault() {
        updateListener = null;
    }

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setRichNotification(boolean rich) {
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    /** Its buttons belong to the update dialog, which never shows as no update is ever found. */
    public static void setDialogListener(UmengDialogButtonListener listener) {
    }

    public static void update(Context context) {
        answer();
    }

    public static void forceUpdate(Context context) {
        answer();
    }

    /** Only an update found by a check has a dialog; as none is found, there is nothing to show. */
    public static void showUpdateDialog(Context context, UpdateResponse response) {
        Log.d("UmengUpdateAgent", "no update to show");
    }

    private static void answer() {
        final UmengUpdateListener listener = updateListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(STATUS_NO_UPDATE, null);
            }
        });
    }
}
