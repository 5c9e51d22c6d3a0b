/*
 * Click handler bound to one web view activity; each click reloads that activity's web view, which
 * requests its current page again.
 */
package com.lornerex.gamestrategy;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

	final SimpleStrategyWebviewActivity activity;
	
	RetryClickListener(SimpleStrategyWebviewActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.webView.reload();
	}
}
