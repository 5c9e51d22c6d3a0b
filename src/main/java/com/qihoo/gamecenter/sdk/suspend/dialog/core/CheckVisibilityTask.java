/*
 * A timer task that posts message 1 to the host's handler only while the icon view exists and is
 * visible, so the tick work runs on the handler's thread.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.View;

import java.util.TimerTask;

class CheckVisibilityTask extends TimerTask {
	final FloatingIconManager host;

	CheckVisibilityTask(FloatingIconManager host) {
		super();
		this.host = host;
	}

	@Override
	public void run() {
		if (host.iconView != null && host.iconView.getVisibility() == View.VISIBLE) {
			host.handler.sendEmptyMessage(1);
		}
	}
}
