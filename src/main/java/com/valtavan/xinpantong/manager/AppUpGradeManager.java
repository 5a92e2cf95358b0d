/*
 * Starts an APK download through the system DownloadManager, and checks whether a server-reported
 * version code is newer than the one installed. The two static methods share no state, so they can
 * be called in any order.
 */
package com.valtavan.xinpantong.manager;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.edmodo.cropper.R;
import com.valtavan.xinpantong.util.AppUtils;

public class AppUpGradeManager {


    /**
     * Returns the id DownloadManager gives the queued request. The file is saved in the public
     * download folder, named from the app_name string plus .apk, and may come over Wi-Fi or mobile
     * data.
     */
    public static long downLoadApk(Context mContext, String downloadurl) {
        DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request down = new DownloadManager.Request(
                Uri.parse(downloadurl));
        down.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        down.setVisibleInDownloadsUi(true);
        down.setDestinationInExternalPublicDir("/download/",mContext.getString(R.string.app_name) + ".apk");
        // The notify-on-completion visibility is applied only on API 17 or later; older devices
        // keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            down.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        }
        return manager.enqueue(down);
    }


    /**
     * The comparison is strict, so an equal code (12 against an installed 12) returns false.
     */
    public static boolean canUpGrade(Context context, int newVersionCode) {
        return newVersionCode > AppUtils.getVersionCode(context);
    }
}
