/*
 * Handles a download broadcast by opening the package installer for the finished file. It acts
 * only when the broadcast's download ID equals the ID stored under "plato" in the "ys_sdk_info"
 * preferences. The file's local URI is then read from DownloadManager and opened with an APK-typed
 * view intent.
 */
package com.ys3456.sdk;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

public class YSDownloadReceiver extends BroadcastReceiver {
	public static final String Tag = "YSDownLoadReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Cursor c = null;
		try {
			// A missing extra gives -1 and a missing preference gives 0, so a broadcast with no ID
			// never matches the stored default.
			long myDownloadID = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			SharedPreferences prefs = context.getSharedPreferences(
					"ys_sdk_info", Context.MODE_PRIVATE);
			long reference = prefs.getLong("plato", 0);
			if (reference == myDownloadID) {
				Log.i(Tag, "接到下载完成通知>>>>>>>>>>");
				DownloadManager dManager = (DownloadManager) context
						.getSystemService(Context.DOWNLOAD_SERVICE);
				Intent install = new Intent(Intent.ACTION_VIEW);
				DownloadManager.Query query = new DownloadManager.Query();
				query.setFilterById(reference);
				c = dManager.query(query);
				// The result of moveToFirst is not checked; with no row, getString throws and the
				// catch block logs the error instead of installing.
				c.moveToFirst();
				String path = c.getString(c
						.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				install.setDataAndType(Uri.parse(path),
						"application/vnd.android.package-archive");
				// Needed because the receiver's Context is not an Activity.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}

		} catch (Exception e) {
			Log.i(Tag, "open apk error", e);
		} finally {
			// Closes the cursor on every path, including a failed query or install.
			if (c != null)
				c.close();
		}

	}

}
