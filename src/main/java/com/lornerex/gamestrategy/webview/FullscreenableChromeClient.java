/*
 * Chrome client for one web view activity. When a page asks for a file, it starts a system content
 * chooser under activity.fileChooserRequestCode and leaves a single-Uri adapter in mUploadMessage
 * for the result. A full-screen view from the page is laid over the whole window until the page
 * hides it.
 */
package com.lornerex.gamestrategy.webview;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.lornerex.gamestrategy.SimpleStrategyWebviewActivity;

/**
 * 处理页面的文件选择（选中的文件由 activity 的 onActivityResult 交回 mUploadMessage）和全屏视图。
 */
public class FullscreenableChromeClient extends WebChromeClient {

	final SimpleStrategyWebviewActivity activity;

	public ValueCallback<Uri> mUploadMessage;

	private View customView;

	private CustomViewCallback customViewCallback;

	public FullscreenableChromeClient(SimpleStrategyWebviewActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public boolean onShowFileChooser(WebView webView, final ValueCallback<Uri[]> filePathCallback,
			FileChooserParams fileChooserParams) {
		// Wraps a single Uri into a one-element array, and null is passed on as null; each new
		// request replaces the previous adapter.
		mUploadMessage = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				filePathCallback.onReceiveValue(value == null ? null : new Uri[] {value});
			}
		};
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("*/*");
		activity.startActivityForResult(Intent.createChooser(intent, null), activity.fileChooserRequestCode);
		// Returning true tells the WebView that filePathCallback will be answered here.
		return true;
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		// Only one custom view is shown at a time: a second request is closed at once through its
		// own callback.
		if (customView != null) {
			callback.onCustomViewHidden();
			return;
		}
		customView = view;
		customViewCallback = callback;
		((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onHideCustomView() {
		if (customView == null) {
			return;
		}
		((ViewGroup) activity.getWindow().getDecorView()).removeView(customView);
		// Cleared so that a later onShowCustomView is accepted again.
		customView = null;
		customViewCallback.onCustomViewHidden();
	}
}
