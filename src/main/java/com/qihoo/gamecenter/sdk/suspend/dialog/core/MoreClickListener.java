/*
 * Handles the "more" menu item. A click opens the host's sub-menu, reports INVISIBLE to the host
 * callback, and sends a click statistic with the remote task manager's report parameters.
 * Visibility changes are passed on unchanged.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.View;

import com.qihoo.gamecenter.sdk.suspend.remote.RemoteTaskManager;
import com.qihoo.gamecenter.sdk.suspend.base.StatReporter;

class MoreClickListener implements ItemListener {
	final FloatingIconManager host;

	MoreClickListener(FloatingIconManager host) {
		super();
		this.host = host;
	}

	@Override
	public void onVisibilityChange(int visibility) {
		if (host.callback != null) {
			host.callback.onVisibilityChange(visibility);
		}
	}

	@Override
	public void onItemClick(MenuItemData data) {
		host.showSubMenu();
		onVisibilityChange(View.INVISIBLE);
		
		StatReporter.report("360FloatSdk_click_more", RemoteTaskManager.getInstance().getReportParam(), host.context);
	}
}
