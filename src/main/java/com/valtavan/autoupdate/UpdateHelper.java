/*
 * Handles the app-update flow: it builds the update-check request parameters, starts the download
 * service, tracks the expected APK size in the shared-preferences cache, and hands a finished APK
 * to the system installer. Downloaded APKs are named after the new version string. The saved size
 * uses a key built from the same version. hasLocalApk counts a cached file as ready only when its
 * length equals that saved size. installAPk is the last step: it launches the package installer
 * and, when given an Activity, finishes it.
 */
package com.valtavan.autoupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.valtavan.app.ValtaVanTinkerApplicationLike;
import com.valtavan.common.util.FileUtil;
import com.valtavan.common.util.Utils;
import com.valtavan.port.util.PortUtil;
import com.valtavan.tinker.util.TinkerManager;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

@NBSInstrumented
public class UpdateHelper {
    /**
     * 获取升级时传递的参数
     * @param context
     * @return
     */
    public static Map<String,String> getUpdateParms(Context context){
        // Inner values are turned into a single JSON string stored under "params". For example,
        // version "3.2.0" gives params = a JSON object holding version "3.2.0", osType "Android",
        // productId and, if known, userType.
        Map<String, Object> jsonParms = new HashMap<>();
        jsonParms.put("version", Utils.getLocalVersion(context.getApplicationContext()));
        jsonParms.put("osType","Android");
        jsonParms.put("productId", "YOUR_PRODUCT_ID");
        // -1 is the "not stored" default, so userType is added, as a string, only when the shared
        // cache holds a value for it.
        int mUserType = ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike()).getSpCache().getInt("userType", -1);
        if (mUserType != -1)  jsonParms.put("userType", String.valueOf(mUserType));
        Map<String, String> parms = new HashMap<>();
        Gson paramsGson = new Gson();
        parms.put("params",NBSGsonInstrumentation.toJson(paramsGson,jsonParms));
        // sessionId sits beside "params", not inside the JSON. TextUtils.isEmpty covers both null
        // and "", so either way the key is left out.
        String sessionId = PortUtil.getSessionId(PortUtil.getLoginAllData());
        if(!TextUtils.isEmpty(sessionId))  parms.put("sessionId",sessionId);
        return parms;
    }

    /**
     * 启动下载服务
     * @param context
     * @param update
     * @param forceUpdate
     */
    public static void goToDownload(Context context, Update update, boolean forceUpdate) {
        // Explicit intent to DownloadService. The Update object travels as an extra, so it must be
        // Serializable or Parcelable. The forceUpdate argument is stored under the key
        // "forceWIFI".
        Intent intent = new Intent(context.getApplicationContext(), DownloadService.class);
        intent.putExtra("updateOBJ", update);
        intent.putExtra("forceWIFI",forceUpdate);
        context.startService(intent);
    }

    /**
     * For example, "3.2.0" gives "valtavan_agent_3.2.0.apk". The size key below reuses this
     * prefix, with "_size" in place of ".apk".
     */
    public static String getUpgradeApkName(String newVersion){
        return "valtavan_agent_" + newVersion + ".apk";
    }
    /**
     * 保存安装包的大小
     *
     * @param newVersionName 版本号
     * @param size
     */
    public static void saveDownloadSize(String newVersionName, long size) {
        SharedPreferences.Editor editor = ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike())
                .getSpCache().edit();
        editor.putLong("valtavan_agent_" + newVersionName + "_size", size);
        // commit() writes synchronously, so getLastDownloadSize sees the new value as soon as this
        // returns.
        editor.commit();
    }
    /**
     * 获取最后一次下载的安装包大小
     *
     * @param newVersionName
     * @return
     */
    public static long getLastDownloadSize(String newVersionName) {
        SharedPreferences sp = ((ValtaVanTinkerApplicationLike) TinkerManager.getTinkerApplicationLike())
                .getSpCache();
        // Returns 0 when no size was ever saved for this version.
        return sp.getLong("valtavan_agent_" + newVersionName + "_size", 0L);
    }
    /**
     * 检查本地是否下载好了APK
     * @param context
     * @return
     */
    public static boolean hasLocalApk(Context context,String newVersionName) {
        // The download must have written the file into this cache directory under
        // getUpgradeApkName's name, or it is not found.
        final File cacheDir = StorageUtils.getCacheDirectory(context.getApplicationContext());
        final String RELEASE_APK_NAME = getUpgradeApkName(newVersionName);
        File releaseFile = new File(cacheDir, RELEASE_APK_NAME);
        long savedSize = getLastDownloadSize(newVersionName);
        return hasLocalApk(releaseFile,savedSize);
    }

    public static boolean hasLocalApk(File releaseFile,long savedSize) {
         // Requires an exact length match, so a shorter partial download or a file of a different
         // size reports false.
         return releaseFile.exists() && releaseFile.length() == savedSize;
    }

    /**
     * 安装APK
     *
     * @param file
     */
    public static void installAPk(Context context, File file) {

        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // chmod 644 makes the file world-readable so the installer, running in another
            // process, can open it. An IOException is ignored and the install is still attempted.
            String[] commands = {"chmod", "644", (file.toString())};

            ProcessBuilder builder = new ProcessBuilder(commands);
            Process process = builder.start();
            try {
                process.waitFor();
            } finally {
                process.destroy();
            }
        } catch (IOException e1) {
        } catch (InterruptedException e2) {
            // Restores the interrupt flag that waitFor cleared, so callers can still see it.
            Thread.currentThread().interrupt();
        }

        // NEW_TASK is required when the context is not an Activity, for example an application
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//判读版本是否在7.0以上
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileUtil.getCameraOutUri(context, file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);

        // Closes the calling screen once the installer has been launched.
        if (context instanceof Activity)
            ((Activity) context).finish();

    }
}
