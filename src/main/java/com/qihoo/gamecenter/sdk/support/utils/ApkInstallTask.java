/*
 * Installs an APK from a fixed local path, downloading it first when the file is missing or fails
 * its MD5 check. run() is called on a worker thread and hashes any existing file at filePath. If
 * that file matches, it installs straight away. Otherwise it posts to mainHandler, which queues a
 * DownloadManager request to the same path and registers a receiver for completion broadcasts.
 * That receiver acts only on its own download id: it looks up the local file, hashes it on a new
 * thread, then back on the main thread either installs it or deletes it and removes the download.
 */
package com.qihoo.gamecenter.sdk.support.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

import com.qihoo.gamecenter.sdk.common.util.FileUtils;
import com.qihoo.gamecenter.sdk.common.util.ToastUtil;

import java.io.File;

class ApkInstallTask implements Runnable {

	final SDKJsHandler jsHandler;
	final Context context;
	final String filePath;
	final String md5;
	final Handler mainHandler;
	final String url;
	final DownloadManager downloadManager;
	
	ApkInstallTask(SDKJsHandler h, Context ctx, String filePath, String md5,
			Handler mainHandler, String url, DownloadManager dlMgr) {
		jsHandler = h;
		context = ctx;
		this.filePath = filePath;
		this.md5 = md5;
		this.mainHandler = mainHandler;
		this.url = url;
		this.downloadManager = dlMgr;
	}
	
	@Override
	public void run() {
		// Stays false when the check fails or throws, so any error falls through to a fresh
		// download instead of stopping.
		boolean dlExistApk = false;
		try {
			boolean exists = jsHandler.checkApkDownloadFile(context, filePath,
					md5);
			if (exists) {
				jsHandler.installApk(context, Uri.fromFile(new File(filePath)));
				dlExistApk = true;
			}
		} catch (Throwable e) {
			Logger.error("SDKJsHandler", "check apk download");
			dlExistApk = false;
		}
		if (!dlExistApk) {
			// The DownloadManager request and the receiver registration run on the main looper;
			// only the file hashing above runs on this worker thread.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						Uri resource = Uri.parse(url);
						DownloadManager.Request request = new DownloadManager.Request(
								resource);
						request.setMimeType("application/vnd.android.package-archive");
						// Wi-Fi only, so on mobile data the request waits in the queue.
						request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
						request.allowScanningByMediaScanner();
						request.setVisibleInDownloadsUi(true);
						request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
						request.setDestinationUri(Uri.fromFile(new File(
								filePath)));
						// Captured so the receiver can tell this download's completion apart from
						// any other app's.
						final long downloadId = downloadManager.enqueue(request);
						ToastUtil.show(context, "已开始下载...");
						IntentFilter f = new IntentFilter(
								DownloadManager.ACTION_DOWNLOAD_COMPLETE);
						BroadcastReceiver dlReceiver = new BroadcastReceiver() {

							@Override
							public void onReceive(final Context context,
									Intent intent) {
								try {
									final long rawId = intent.getLongExtra(
											DownloadManager.EXTRA_DOWNLOAD_ID,
											-1);
									if (downloadId == rawId) {
										// The downloaded file itself, whose path the md5 check reads.
										Cursor download = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
										// If the query finds no row, the URI is null and nothing
										// is verified or installed, but the receiver is still
										// unregistered below.
										final Uri downloadedUri = download.moveToFirst() ? Uri.parse(download.getString(
												download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))) : null;
										download.close();
										if (downloadedUri != null) {
											// Hashing reads the whole file, so it runs off the
											// thread that delivers onReceive; the result is posted
											// back to mainHandler before installing.
											new Thread(new Runnable() {

												@Override
												public void run() {
													final boolean valid = jsHandler.checkApkDownloadFile(
															context,
															downloadedUri
																	.getPath(),
															md5);
													mainHandler
															.post(new Runnable() {

																@Override
																public void run() {
																	if (valid) {
																		jsHandler.installApk(
																				context,
																				downloadedUri);
																	} else {
																		ToastUtil
																				.show(context,
																						"安装包校验失败！");
																		FileUtils
																				.delete(downloadedUri
																						.getPath());
																		// rawId equals downloadId here, so only this task's
																		// own download entry is removed.
																		downloadManager
																				.remove(rawId);
																	}
																}
															});
												}
											}).start();
										}
									}
									// Ends only with its own download; others' completions pass by.
									if (downloadId == rawId)
										context.unregisterReceiver(this);
								} catch (Throwable e) {
									Logger.error("SDKJsHandler",
											"downloadApk onReceive error: ", e);
								}
							}
						};
						// Registered on the context given to this task, and unregistered in
						// onReceive once its own completion arrives.
						context.registerReceiver(dlReceiver, f);
					} catch (Throwable e) {
						Logger.error("SDKJsHandler", "download apk error: ", e);
					}
				}
			});
		}
	}

}
