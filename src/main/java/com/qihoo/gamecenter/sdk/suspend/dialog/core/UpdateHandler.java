/*
 * For message 1, runs the floating icon's per-tick work in a fixed order: the timer tick, the edge
 * rotate and flip, a frame step when the state is 40, the edge slide, then showing and hiding the
 * menu panels.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.os.Handler;
import android.os.Message;

class UpdateHandler extends Handler {
	final FloatingIconManager host;

	UpdateHandler(FloatingIconManager host) {
		super();
		this.host = host;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			host.onTimerTick();
			host.startEdgeRotate();
			host.startEdgeFlip();
			if (host.rotateView != null && host.state == 40) {
				host.rotateView.nextFrame();
			}
			host.stepEdgeSlide();
			host.showMenuPanel();
			host.hideMenuPanels();
		}
		
		super.handleMessage(msg);
	}
}
