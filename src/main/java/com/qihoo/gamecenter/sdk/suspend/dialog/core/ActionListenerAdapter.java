/*
 * Adapts close-dialog key events to the floating icon manager: the home key destroys the manager,
 * and the recent-apps key does nothing.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import com.qihoo.gamecenter.sdk.suspend.dialog.core.receiver.CloseDialogListener;

class ActionListenerAdapter implements CloseDialogListener {
	final FloatingIconManager host;

	ActionListenerAdapter(FloatingIconManager host) {
		super();
		this.host = host;
	}

	@Override
	public void onHomeKey() {
		host.destroy();
	}

	@Override
	public void onRecentKey() {
	}
}
