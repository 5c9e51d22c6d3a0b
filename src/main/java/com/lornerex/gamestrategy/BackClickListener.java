/*
 * Click listener that closes the web view activity it was built with, on any click.
 */
package com.lornerex.gamestrategy;

import android.view.View;

class BackClickListener implements View.OnClickListener {

	final SimpleStrategyWebviewActivity activity;
	
	BackClickListener(SimpleStrategyWebviewActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
