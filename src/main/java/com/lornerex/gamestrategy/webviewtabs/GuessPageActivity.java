/*
 * Tab page whose URL comes from the guess_page_url string; HomePageActivity.onCreate loads it.
 */
package com.lornerex.gamestrategy.webviewtabs;

import leitingzhanjichaoqianggonglue.com.swd.R;

public class GuessPageActivity extends HomePageActivity {

	@Override
	protected String getHtmlPath() {
		return getString(R.string.guess_page_url);
	}
}
