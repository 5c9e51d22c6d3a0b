/*
 * After a slide animation ends, moves the floating icon window so it is partly off-screen and
 * offsets the content view inside it, then starts the host's edge bounce. State 21 docks the icon
 * on the left edge and any other state docks it on the right. Nothing happens unless all five host
 * fields used here are set.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.Gravity;
import android.view.animation.Animation;
import android.widget.FrameLayout;

class SlideAnimationEndListener implements Animation.AnimationListener {
	final FloatingIconManager host;

	SlideAnimationEndListener(FloatingIconManager host) {
		super();
		this.host = host;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (host.iconView != null && host.contentView != null 
				&& host.screenSize != null && host.iconParams != null && host.windowManager != null) {
			int iconWidth = host.iconView.getWidth();
			int screenWidth = host.screenSize.x;
			// Leaves 2/7 of the icon on screen. A 70 px icon gives a margin of 20, so the window x
			// is -50 on the left edge or screenWidth - 20 on the right.
			int margin = (int) (2 / 7.f * iconWidth);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					host.contentView.getWidth(), host.contentView.getHeight());
			layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
			if (host.state == 21) {
				host.iconParams.x = 0 - (iconWidth - margin); // 0 - iconWidth + margin
				layoutParams.leftMargin = 0 - iconWidth;
			} else {
				host.iconParams.x = screenWidth - margin;
				layoutParams.leftMargin = iconWidth;
			}
			
			host.contentView.setLayoutParams(layoutParams);
			host.windowManager.updateViewLayout(host.iconView, host.iconParams);
			
			host.startEdgeBounce();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
