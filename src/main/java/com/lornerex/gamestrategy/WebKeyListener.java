/*
 * Key listener on the activity's WebView that consumes the back key's down event to go back one
 * page when history allows. Otherwise it returns false and leaves the key to normal handling.
 */
package com.lornerex.gamestrategy;

import android.view.KeyEvent;
import android.view.View;

class WebKeyListener implements View.OnKeyListener {

	final SimpleStrategyWebviewActivity activity;
	
	WebKeyListener(SimpleStrategyWebviewActivity aActivity) {
		activity = aActivity;
	}
	
	@Override
	public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
		boolean retval = false;
		if( keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && activity.webView.canGoBack()) {
			activity.webView.goBack();	
			retval = true;
		}
		
		return retval;
	}
	
}
