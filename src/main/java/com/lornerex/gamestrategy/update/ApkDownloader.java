/*
 * Queues an APK download with the system DownloadManager, which runs the download outside the app
 * and shows a notification while it runs and after it completes.
 */
package com.lornerex.gamestrategy.update;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.URLUtil;

import java.io.File;

/**
 * 用系统的 DownloadManager 下载 APK 到指定目录。
 */
public class ApkDownloader {

	private static final ApkDownloader instance = new ApkDownloader();

	public static ApkDownloader getInstance() {
		return instance;
	}

	public void download(Context context, String url, String dir) {
		// The file name is taken from the URL, so a URL ending in /game.apk is saved as
		// dir/game.apk.
		String fileName = URLUtil.guessFileName(url, null, "application/vnd.android.package-archive");
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setDestinationUri(Uri.fromFile(new File(dir, fileName)));
		request.setMimeType("application/vnd.android.package-archive");
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The id that enqueue returns is not kept, so this code cannot query or cancel the
		// download later.
		manager.enqueue(request);
	}
}
