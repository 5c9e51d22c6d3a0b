/*
 * Tab page whose URL comes from the gifts_page_url string; HomePageActivity.onCreate loads it.
 */
package com.lornerex.gamestrategy.webviewtabs;

import leitingzhanjichaoqianggonglue.com.swd.R;

public class GiftsPageActivity extends HomePageActivity {

	@Override
	protected String getHtmlPath() {
		return getString(R.string.gifts_page_url);
	}
}
