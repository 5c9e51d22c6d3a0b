/*
 * Receiver bound to one main activity: CHANGE_TO_SECOND_TAB selects tab index 1, which is the
 * second tab, and RED_DOT_NUMBER_UPDATE, sent by RedDotManager.update, calls updateMessageNum; any
 * other action is ignored.
 */
package com.lornerex.gamestrategy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class TabBroadcastReceiver extends BroadcastReceiver {

	final GSMainActivity activity;

	TabBroadcastReceiver(GSMainActivity aActivity) {
		activity = aActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("CHANGE_TO_SECOND_TAB".equals(action)) {
			activity.tabHost.setCurrentTab(1);
		} else if ("RED_DOT_NUMBER_UPDATE".equals(action)) {
			activity.updateMessageNum();
		}
	}
}
