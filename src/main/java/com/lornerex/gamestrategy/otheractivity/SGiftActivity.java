/*
 * Gift page that reuses HomePageActivity's loading; the URL extra must be on the intent before
 * onCreate runs.
 */
package com.lornerex.gamestrategy.otheractivity;

import com.lornerex.gamestrategy.webviewtabs.HomePageActivity;

/**
 * 礼包页面：加载 intent 中 "bbs_url" 给出的地址。
 */
public class SGiftActivity extends HomePageActivity {

	@Override
	protected String getHtmlPath() {
		return getIntent().getStringExtra("bbs_url");
	}
}
