/*
 * When a margin animation ends, moves the host to state 11 if it was in state 31 and to state 12
 * otherwise. It then clears the content view's animation and resets the left margin of the shared
 * layout params to 0.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.animation.Animation;
import android.widget.FrameLayout;

class MarginAnimationEndListener implements Animation.AnimationListener {
	final FloatingIconManager host;
	private final FrameLayout.LayoutParams layoutParams;

	MarginAnimationEndListener(FloatingIconManager host, FrameLayout.LayoutParams layoutParams) {
		super();
		this.host = host;
		this.layoutParams = layoutParams;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (host.contentView != null) {
			// If the host is already in state 11 or 12, nothing changes, so a second end callback
			// does nothing.
			if (host.state != 12 && host.state != 11) {
				if (host.state == 31) {
					host.state = 11;
				} else {
					host.state = 12;
				}
				
				host.contentView.clearAnimation();
				layoutParams.leftMargin = 0;
				host.contentView.setLayoutParams(layoutParams);
			}
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
