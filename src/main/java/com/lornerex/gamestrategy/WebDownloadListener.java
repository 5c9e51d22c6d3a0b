/*
 * Handles downloads started in the activity's WebView. URLs on one fixed CDN host become a
 * redirect download of the package named in the file name, and any other URL is opened with an
 * ACTION_VIEW intent.
 */
package com.lornerex.gamestrategy;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.DownloadListener;

import com.lornerex.gamestrategy.update.ApkDownloader;

class WebDownloadListener implements DownloadListener {

	final SimpleStrategyWebviewActivity webActivity;
	
	WebDownloadListener(SimpleStrategyWebviewActivity aWebActivity) {
		webActivity = aWebActivity;
	}
	
	@Override
	public void onDownloadStart(String url, String userAgent,
			String contentDisposition, String mimetype, long contentLength)
	{
		// An empty or null URL is ignored.
		if (!TextUtils.isEmpty(url)) {
			if(url.contains("shouji.360tpcdn.com")) {
				// Takes the last path segment and keeps the text before its first underscore as
				// the package name, so a path ending in com.example.game_120.apk yields
				// com.example.game; a name without an underscore is used whole.
				String[] pathParts = url.split("/");
				String fileNameWithVer = pathParts[pathParts.length - 1];						
				String[] packageNameArray = fileNameWithVer.split("_");
				
				String packageName = packageNameArray[0];
				url = "https://api.np.mobilem.360.cn/redirect/down?pname=" 
						+ packageName + "&from=gonglue&subfrom=push";
				String sdDir = "/sdcard/gl/";
				ApkDownloader.getInstance().download(webActivity, url, sdDir);
			} else {
				// Goes to whichever app handles VIEW for the URI; with none installed,
				// startActivity throws.
				Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                webActivity.startActivity(intent);
			}
		}
		
	}

}
