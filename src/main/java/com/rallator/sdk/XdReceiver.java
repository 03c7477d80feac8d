/*
 * Handles download-complete broadcasts by starting the package installer for the downloaded APK.
 * It acts only when the download's ID was recorded in "xdsdk_info" under its own string form, and
 * it then deletes that entry.
 */
package com.rallator.sdk;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.rallator.sdk.tools.LogUtils;

/**
 *  下载完成广播接收器
 */
@SuppressLint({ "WorldWriteableFiles", "WorldReadableFiles" })
public class XdReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context ctx, Intent intent) {
		Cursor myDownload = null;
		try {
			long myDownloadID = intent.getLongExtra(
					DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			SharedPreferences sp = ctx.getSharedPreferences(
					"xdsdk_info", Context.MODE_PRIVATE);
			// An ID of 42 matches only if key "42" holds 42. A missing entry reads as 0, which
			// never matches a real ID, and a broadcast without an ID gives -1, which never matches
			// either.
			long reference = sp
					.getLong(String.valueOf(myDownloadID), 0);
			if (reference == myDownloadID) {
				DownloadManager dManager = (DownloadManager) ctx
						.getSystemService(Context.DOWNLOAD_SERVICE);
				Intent install = new Intent(Intent.ACTION_VIEW);
				DownloadManager.Query myDownloadQuery = new DownloadManager.Query();
				myDownloadQuery.setFilterById(reference);
				myDownload = dManager.query(myDownloadQuery);
				// The query filters on one ID, so the first row is the only one; COLUMN_LOCAL_URI
				// gives the file URI handed to the installer.
				myDownload.moveToFirst();
				String filename = myDownload
						.getString(myDownload
								.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
				install.setDataAndType(Uri.parse(filename),
						"application/vnd.android.package-archive");
				// Needed because a receiver's Context is not an Activity, so startActivity
				// requires a new task.
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ctx.startActivity(install);
				SharedPreferences.Editor editor = sp.edit();
				// Removing the key means a repeated broadcast for the same ID no longer matches.
				editor.remove(String.valueOf(reference));
				editor.commit();
			}
		} catch (Exception e) {
			LogUtils.w(34, "xdReceiver:open apk error>>>>>>>>>" + e);
		} finally {
			if (myDownload != null)
				myDownload.close();
		}
	}
}
