/*
 * Stand-in for the Umeng update SDK (not served by a registry): only the members this app calls.
 * A check asks the app's backend stand-in for the latest version it keeps (its path
 * "umeng/update", at the address of the setting "agent.backend", as the app's PortUrls.BASE_URL)
 * and answers the listener on the main thread: 0 with that version when its code is above the
 * app's versionCode, else 1; 3 when the server cannot be reached. The update dialog's buttons
 * report 6 (更新, which hands the download to the system's DownloadManager) and 5 (取消) to the
 * dialog listener. The app turns wifi-only and the automatic popup off, so neither is kept.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UmengUpdateAgent {
    private static final int STATUS_UPDATE = 0;
    private static final int STATUS_NO_UPDATE = 1;
    private static final int STATUS_TIME_OUT = 3;
    private static final int BUTTON_NOT_NOW = 5;
    private static final int BUTTON_UPDATE = 6;

    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;

    public static void setDefault() {
        updateListener = null;
        dialogListener = null;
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

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    /** Shows the version with what is new in it, and the buttons 更新 and 取消. */
    public static void showUpdateDialog(final Context context, final UpdateResponse response) {
        if (response == null) {
            return;
        }
        final UmengDialogButtonListener listener = dialogListener;
        new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + response.version)
                .setMessage(response.updateLog)
                .setCancelable(false)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadManager.Request download = new DownloadManager.Request(Uri.parse(response.path));
                        download.setTitle(response.version);
                        download.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                        ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(download);
                        if (listener != null) {
                            listener.onClick(BUTTON_UPDATE);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClick(BUTTON_NOT_NOW);
                        }
                    }
                })
                .show();
    }

    /** Asks the server in the background; the listener set now gets the answer. */
    private static void check(Context context) {
        final UmengUpdateListener listener = updateListener;
        final int ownCode;
        try {
            ownCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                UpdateResponse response = null;
                int status;
                try {
                    JSONObject latest = latest();
                    if (latest.getInt("versionCode") > ownCode) {
                        response = new UpdateResponse();
                        response.version = latest.getString("version");
                        response.updateLog = latest.getString("updateLog");
                        response.path = latest.getString("path");
                        status = STATUS_UPDATE;
                    } else {
                        status = STATUS_NO_UPDATE;
                    }
                } catch (IOException | JSONException e) {
                    status = STATUS_TIME_OUT;
                }
                answer(listener, status, response);
            }
        }, "umeng-update").start();
    }

    private static void answer(final UmengUpdateListener listener, final int status, final UpdateResponse response) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onUpdateReturned(status, response);
            }
        });
    }

    /** The server's latest version (versionCode, version, updateLog, path). */
    private static JSONObject latest() throws IOException, JSONException {
        URL url = new URL("http://" + System.getProperty("agent.backend", "127.0.0.1:8080") + "/umeng/update");
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(10000);
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            for (int n; (n = in.read(chunk)) > 0; ) {
                body.write(chunk, 0, n);
            }
            in.close();
            return new JSONObject(body.toString("UTF-8")).getJSONObject("data");
        } finally {
            connection.disconnect();
        }
    }
}
