/*
 * Reacts to DownloadManager complete or notification-clicked broadcasts. It looks up that download
 * by id and passes its local file path to AppUtils.installApk.
 */
package com.valtavan.xinpantong.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.valtavan.xinpantong.util.AppUtils;

public class DownloadReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction()) ||
				DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
			DownloadManager.Query query  = new DownloadManager.Query();
			// A broadcast without the id extra gives 0, and the query then filters on id 0.
			long downID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
			query.setFilterById(downID);
			Cursor c = downloadManager.query(query);
			// The cursor is empty when no download has this id; then nothing is installed. The
			// cursor is closed either way.
			if(c.moveToFirst()) {
				String fileUri = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME));
				// The local filename column can be null, and in that case installation is skipped.
				if(fileUri != null) {
					//自动安装
					AppUtils.installApk(context,fileUri);
				}
			}
			c.close();
		}else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent
				.getAction())) {
			
		}
	}

}
