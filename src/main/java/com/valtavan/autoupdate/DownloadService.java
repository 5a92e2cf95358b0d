/*
 * Downloads the update APK described by the Update in the start intent, shows its progress in a
 * notification, and passes the finished file to UpdateHelper.installAPk. As an IntentService, it
 * handles one intent at a time on a worker thread, so blocking network reads are allowed. The
 * server's content length is recorded first. If a local APK of that size already exists, it is
 * installed without downloading. Otherwise the bytes stream into a ".tmp" file that is renamed
 * only after the stream ends, so an interrupted download keeps the .tmp name and is never
 * installed.
 */
package com.valtavan.autoupdate;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.android.qfangjoin.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;
import com.valtavan.common.util.MyLogger;
import com.valtavan.common.util.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {

    private static final String TAG = "DownloadService";
    private NotificationManager mNotifyManager;
    private NotificationCompat.Builder mBuilder;
    private static final int NOTIFICATION_ID = 0;
    /**
     * The buffer is 10,240 bytes, which is the most that one read can return.
     */
    private static final int BUFFER_SIZE = 10 * 1024; // 8k ~ 32K

    public DownloadService() {
        super("DownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // init notification
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(this);

        String appName = getString(getApplicationInfo().labelRes);
        int icon = getApplicationInfo().icon;
        mBuilder.setContentTitle(appName).setSmallIcon(icon);
        // When the "forceWIFI" flag is true, the download aborts as soon as the device leaves
        // Wi-Fi.
        boolean forWifi = intent.getBooleanExtra("forceWIFI", false);
        // The intent must carry an Update under "updateOBJ". Its newVersion names the file and its
        // downloadUrl is fetched.
        Update UpdateObj = (Update) intent.getSerializableExtra("updateOBJ");

        MyLogger.getLogger().i("DownloadService forWifi: " + forWifi + " , update: " + UpdateObj);
        String versionName = UpdateObj.newVersion;
        String apkUrl = UpdateObj.downloadUrl;
        InputStream is = null;
        FileOutputStream os = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(apkUrl);
            urlConnection = (HttpURLConnection) NBSInstrumentation.openConnection(url.openConnection());
            urlConnection.setRequestMethod("GET");
            // Asking for "identity" keeps the server from compressing the body. That way
            // getContentLength matches the bytes written, which both the progress figure and
            // hasLocalApk depend on.
            urlConnection.setRequestProperty("Accept-Encoding", "identity");
            urlConnection.addRequestProperty("Connection", "keep-alive");

            urlConnection.setConnectTimeout(30 * 1000);
            urlConnection.setReadTimeout(30 * 1000);
            urlConnection.connect();
            int responseCode = urlConnection.getResponseCode();
            // A non-2xx response returns quietly, but the finally block still clears the
            // notification.
            if (responseCode < 200 || responseCode >= 300) {
                urlConnection.disconnect();
                return;
            }

            // This is -1 when the server sends no length. In that case the local-APK shortcut is
            // skipped and progress stays at 0.
            long totalSize = urlConnection.getContentLength();
            UpdateHelper.saveDownloadSize(UpdateObj.newVersion, totalSize);
            long downloadedSize = 0;
            is = urlConnection.getInputStream();

            File cacheDir = StorageUtils.getCacheDirectory(this);

            // check apk file is already download and is exist !!!
            String fileName = UpdateHelper.getUpgradeApkName(versionName);
            final File localFile = new File(cacheDir, fileName);
            // An existing file of the right size under the final name is reused, which is the same
            // file a completed download is renamed to.
            if (totalSize > 0 && UpdateHelper.hasLocalApk(localFile, totalSize)) {
                // 安装本地安装包
                urlConnection.disconnect();
                UpdateHelper.installAPk(this, localFile);
                return;
            }

            fileName += ".tmp";  // 下载过程中的安装包后缀
            File apkFile = new File(cacheDir, fileName);
            os = new FileOutputStream(apkFile);
            byte[] buffer = new byte[BUFFER_SIZE]; // 10K
            int count;
            int oldProgress = 0;
            while ((count = is.read(buffer)) != -1) {
                downloadedSize += count;
                os.write(buffer, 0, count);
                // These checks run after every chunk. The thrown IOException lands in the catch
                // block, leaving a partial .tmp file and skipping the install.
                if (!NetworkUtils.isConnected(getApplicationContext())) {
                    throw new IOException("no network");
                }
                if (forWifi && !NetworkUtils.isWifiConnection(getApplicationContext())) {
                    throw new IOException("no wifi");
                }
                // For example, 2,500,000 of 10,000,000 bytes gives 25. The multiplication is done
                // in long, so large files do not overflow an int.
                int currentProgress = totalSize > 0 ? (int) ((downloadedSize * 100) / totalSize) : 0;
                // The notification is re-posted only when the whole percentage changes, about 100
                // times at most, not once per chunk.
                if (currentProgress != oldProgress) {
                    updateProgress(currentProgress);
                }
                oldProgress = currentProgress;
            }
            // rename file
            {
                // Removing ".tmp" gives back the name from getUpgradeApkName, which is the name
                // later checked by hasLocalApk.
                File file = new File(apkFile.getParent(), apkFile.getName().replace(".tmp", ""));
                apkFile.renameTo(file);
                MyLogger.getLogger().i("DownloadService dowload " + file.getName() + " finished !!!");
                urlConnection.disconnect();
                UpdateHelper.installAPk(this, file);
            }
        } catch (Exception e) {
            MyLogger.getLogger().e("download apk file error: " + e);
        } finally {
            // This runs on every path, so the progress notification never outlives the download
            // attempt.
            mNotifyManager.cancel(NOTIFICATION_ID);
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Updates the same notification id each time, with a determinate bar that runs from 0 to 100.
     */
    private void updateProgress(int progress) {
        mBuilder.setContentText(getString(R.string.android_auto_update_download_progress, progress))
                .setProgress(100, progress, false);
        Intent notificationIntent = new Intent();
        PendingIntent pendingintent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
        mBuilder.setContentIntent(pendingintent);
        mNotifyManager.notify(NOTIFICATION_ID, mBuilder.build());
    }


}
