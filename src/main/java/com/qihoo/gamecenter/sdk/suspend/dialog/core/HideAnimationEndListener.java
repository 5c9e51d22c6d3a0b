/*
 * When a hide animation ends, places the host's content view at the top-left with a zero left
 * margin, keeping its current size. It then clears the animation and sets the host's settled flag
 * back to false.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class HideAnimationEndListener implements Animation.AnimationListener {
	final FloatingIconManager host;

	HideAnimationEndListener(FloatingIconManager host) {
		super();
		this.host = host;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (host.contentView != null) {
			// Uses the view's current width and height, so only its position changes.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					host.contentView.getWidth(), host.contentView.getHeight());
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			layoutParams.leftMargin = 0;
			host.contentView.setLayoutParams(layoutParams);
			host.contentView.clearAnimation();
			host.settled = false;
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
