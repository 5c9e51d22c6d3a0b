/*
 * Script bridge object; its constructor takes an activity but keeps nothing from it.
 */
package com.lornerex.gamestrategy.webview;

import android.app.Activity;

/**
 * 页面脚本可调用的接口（"AndroidWebview"），目前不提供方法。
 */
public class MyJavaScriptInterface {

	public MyJavaScriptInterface(Activity activity) {
	}
}
