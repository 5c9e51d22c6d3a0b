/*
 * Tab listener that calls the activity's updateMessageNum after every tab switch, whichever tab
 * was chosen.
 */
package com.lornerex.gamestrategy;

import android.widget.TabHost;

class TabChangeListener implements TabHost.OnTabChangeListener {

	final GSMainActivity activity;

	TabChangeListener(GSMainActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onTabChanged(String tabId) {
		activity.updateMessageNum();
	}
}
