/*
 * Subclass of b that maps page start, finish and error to the activity's loading states 1, 2 and 3
 * before passing each event on to b, and that handles every link navigation itself.
 */
package com.lornerex.gamestrategy;

import android.graphics.Bitmap;
import android.webkit.WebView;

import com.lornerex.gamestrategy.update.ApkDownloader;
import com.qihoo.gamehome.ui.safawebview.b;

class SimpleWebViewClient extends b
{
	final SimpleStrategyWebviewActivity activity;
	
	SimpleWebViewClient(SimpleStrategyWebviewActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onPageFinished(WebView view, String url)  {
		activity.setLoadingState(2);
		super.onPageFinished(view,url);
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		activity.setLoadingState(1);
		super.onPageStarted(view, url, favicon);
	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		activity.setLoadingState(3);
		super.onReceivedError(view, errorCode, description, failingUrl);
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if((url!= null) & url.contains("gl://")){
			url = url.replace("gl://", "https://api.np.mobilem.360.cn/redirect/down?pname=");
			url += "&from=gonglue&subfrom=" + activity.getSafePackageName();
			String sdDir = "/sdcard/gl/";
			ApkDownloader.getInstance().download(activity, url, sdDir);
		}else{
			view.loadUrl(url);
		}
		return true;
	}
}
