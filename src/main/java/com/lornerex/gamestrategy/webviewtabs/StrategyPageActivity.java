/*
 * Tab page whose URL comes from the strategy_page_url string; HomePageActivity.onCreate loads it.
 */
package com.lornerex.gamestrategy.webviewtabs;

import leitingzhanjichaoqianggonglue.com.swd.R;

public class StrategyPageActivity extends HomePageActivity {

	@Override
	protected String getHtmlPath() {
		return getString(R.string.strategy_page_url);
	}
}
