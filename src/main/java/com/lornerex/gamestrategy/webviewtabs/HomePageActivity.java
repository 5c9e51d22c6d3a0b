/*
 * Web view tab page that loads its URL once, in onCreate.
 */
package com.lornerex.gamestrategy.webviewtabs;

import android.os.Bundle;

import com.lornerex.gamestrategy.SimpleStrategyWebviewActivity;

import leitingzhanjichaoqianggonglue.com.swd.R;

/**
 * 首页标签：打开时加载 getHtmlPath() 给出的页面。其他标签页继承它，只换地址。
 */
public class HomePageActivity extends SimpleStrategyWebviewActivity {

	@Override
	protected String getHtmlPath() {
		return getString(R.string.home_page_url);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getHtmlPath is dispatched dynamically, so a subclass's override decides which URL is
		// loaded here.
		loadPageUrl(getHtmlPath());
	}
}
