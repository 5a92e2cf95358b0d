/*
 * Downloads an update package from the URL in the start intent to a fixed file in the download
 * cache while showing a progress notification. When the download ends, the notification changes to
 * offer installation or report failure. onStartCommand prepares the file path and the notification
 * manager, then showNotification posts the ongoing notification and starts DownloadTask. The
 * task's background step writes the file and publishes percentages that onProgressUpdate draws;
 * onPostExecute finishes the notification on the main thread. The task shares notification, test
 * and down_url with the service, so onStartCommand must run before the task starts.
 */
package com.android.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.valtavan.constant.Extras;
import com.valtavan.callback.onDownedListener;
import com.valtavan.app.MyApplication;
import com.valtavan.erp.util.FileCache;
import com.android.util.ValtaVanLog;
import com.valtavan.common.util.WapProxy;
import com.edmodo.cropper.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;

public class VersionUpdateService extends Service {
	private static final String tag = VersionUpdateService.class
			.getSimpleName();
	private static String down_url;
	private String app_name;

	private NotificationManager notificationManager;
	private Notification notification;
	private PendingIntent pendingIntent;
	/**
	 * One id is used for every update, so progress and the final state overwrite a single
	 * notification.
	 */
	private int notification_id = 2313;
	
	MyApplication application;
	File test;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		ValtaVanLog.i(tag, "-----onStartCommand");
		// The system can restart the service with a null intent, because the value returned at the
		// end is Service's default. There is then no URL, so nothing is started.
		if (intent == null) {
			return START_NOT_STICKY;
		}
		down_url = intent.getStringExtra(Extras.STRING_KEY);
		// The file name is the app name plus .apk, and any earlier file with that name is deleted
		// so the new download starts from empty.
		app_name = getResources().getString(R.string.app_name) + ".apk";
		
		FileCache file = new FileCache(VersionUpdateService.this, "download");
		
		test = new File(file.getUriFromFile(app_name).getPath());
		if(test != null && test.exists()){
			test.delete();
		}
		
		application = (MyApplication)getApplication();
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		showNotification();

		return super.onStartCommand(intent, flags, startId);
	}

	@SuppressWarnings({ "unused", "deprecation" })
	private void showNotification() {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		notification = new Notification(com.android.qfangjoin.R.drawable.ic_launcher, app_name,
				System.currentTimeMillis());

		notification.contentView = new RemoteViews(getPackageName(),
				com.android.qfangjoin.R.layout.notification_item);

		notification.flags |= Notification.FLAG_NO_CLEAR;// 点击“全部清除”时不会清除
		// This icon replaces the one passed to the constructor.
		notification.icon = com.android.qfangjoin.R.drawable.q;

		Intent notificationIntent = new Intent();
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				notificationIntent, 0);
		 notification.contentIntent = contentIntent;

		notificationManager.notify(notification_id, notification);

		// On API 11 and later the task runs on its own fixed pool. Calling shutdown right after
		// submitting lets the queued task finish but refuses new work, so the threads end
		// afterwards; earlier versions use AsyncTask's plain execute.
		ExecutorService LIMITED_TASK_EXECUTOR = Executors
				.newFixedThreadPool(7);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new DownloadTask().executeOnExecutor(LIMITED_TASK_EXECUTOR);
			LIMITED_TASK_EXECUTOR.shutdown();
		} else {
			new DownloadTask().execute();
		}
	}

	class DownloadTask extends AsyncTask<Integer, Integer, Boolean>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@SuppressLint("NewApi")
		@Override
		protected Boolean doInBackground(Integer... params) {
			boolean success = false;
			int down_step = 5;// 提示step
			int downloadCount = 0;// 已经下载好的大小
			int updateCount = 0;// 已经提示的进度百分比

			HttpClient client = new DefaultHttpClient();

			try {
				// When offline, the task returns false before any request is made, and the finally
				// block still shuts down the client.
				if (!WapProxy.getInstance(VersionUpdateService.this).isOnline()) {
					return false;
				}
				// When WapProxy reports that a proxy is needed, its host becomes the client's
				// default proxy.
				if (WapProxy.getInstance(VersionUpdateService.this).needWapProxy()) {
					HttpHost proxy = WapProxy.getInstance(VersionUpdateService.this).getNewWapProxy();
					client.getParams().setParameter(
							ConnRoutePNames.DEFAULT_PROXY, proxy);
				}

				HttpGet get = new HttpGet(down_url);

				HttpResponse response = client.execute(get);
				ValtaVanLog.i(tag, "GetString--getStatusCode："
						+ response.getStatusLine().getStatusCode());

				 // Any status other than 200 skips the download and leaves success false.
				 if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity hEntity = response.getEntity();
					// HttpEntity reports a negative content length when the server sends no
					// length.
					long totalSize = response.getEntity().getContentLength();

					byte[] buffer = new byte[4096];
					InputStream is = hEntity.getContent();
					OutputStream os = null;
					try {
						os = new FileOutputStream(test, false);
						int readsize;
						while ((readsize = is.read(buffer)) != -1) {
							os.write(buffer, 0, readsize);
							downloadCount += readsize;
							ValtaVanLog.i(tag, "downloadCount:" + downloadCount);

							// The first read always publishes 5. After that, each read advances
							// the value by at most one 5-point step, and only once the real
							// percentage is at least 5 above the last published value. Example
							// with totalSize 1000 and 100-byte reads: the first read publishes 5.
							// At 200 bytes, 200*100/1000 - 5 = 15 >= 5, so 10 is published. At 300
							// bytes, 30 - 5 = 25 >= 10, so 15 is published.
							if (updateCount == 0
									|| downloadCount * 100 / totalSize - down_step >= updateCount) {
								updateCount += down_step;
								publishProgress(updateCount);
							}
						}
					} finally {
						// The input stream is closed first, and the output stream is still closed
						// if closing the input throws.
						try {
							is.close();
						} finally {
							if (os != null) {
								os.close();
							}
						}
					}
					// Reached only after the whole body has been written and both streams closed.
					success = true;
				}
			} catch (ConnectTimeoutException e1) {
				e1.printStackTrace();
				ValtaVanLog.i(tag, "1:");
			} catch (SocketTimeoutException e2) {
				e2.printStackTrace();
				ValtaVanLog.i(tag, "2:");
			} catch (Exception e3) {
				e3.printStackTrace();
				ValtaVanLog.i(tag, "3:");
			} finally {
				if (client != null) {
					// Releases the client's connections whichever way the try block ended.
					client.getConnectionManager().shutdown();
				}
			}
			return success;
		}
		
		@Override
		protected void onProgressUpdate(Integer... values) {

			// Runs on the main thread. The bar's maximum is 100, so the published step maps
			// straight onto both the bar and the percent text.
			notification.contentView.setTextViewText(com.android.qfangjoin.R.id.notificationTitle,
					app_name + "正在下载...");
			notification.contentView.setTextViewText(com.android.qfangjoin.R.id.notificationPercent,
					values[0] + "%");
			notification.contentView.setProgressBar(
					com.android.qfangjoin.R.id.notificationProgress, 100, values[0], false);

			notificationManager.notify(notification_id, notification);

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				Uri uri = Uri.fromFile(test);
				// The intent views the downloaded file with the package-archive MIME type, so a
				// tap opens the system installer for it.
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri,
						"application/vnd.android.package-archive");
				pendingIntent = PendingIntent.getActivity(
						VersionUpdateService.this, 0, intent, 0);

				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// setLatestEventInfo swaps the custom progress view for the standard title and
				// text layout, and the added auto-cancel flag lets a tap dismiss the notification.
				notification.setLatestEventInfo(VersionUpdateService.this,
						app_name, "下载成功，点击安装",
						pendingIntent);
				notificationManager.notify(notification_id, notification);
				// If the application has a listener registered, it is told the package is ready to
				// install.
				onDownedListener callback = application.getDownedListener();
				if(callback != null){
					callback.onAutoInstall();
				}
				
			} else {
				// On failure the tap action is an empty intent, so the notification only shows the
				// failure text and goes away when tapped.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				Intent intent = new Intent();
				pendingIntent = PendingIntent.getActivity(
						VersionUpdateService.this, 0, intent, 0);
				notification.setLatestEventInfo(VersionUpdateService.this,
						app_name, "下载失败",
						pendingIntent);
				notificationManager.notify(notification_id, notification);
			}
			
			super.onPostExecute(result);
		}
	}
}
