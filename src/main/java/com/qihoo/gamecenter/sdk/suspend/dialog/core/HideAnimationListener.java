/*
 * Finishes a menu item's hide animation by making its view GONE and clearing the owner's animating
 * flag, which lets animateOut run again.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.View;
import android.view.animation.Animation;

class HideAnimationListener implements Animation.AnimationListener {
	final MenuItemView owner;

	HideAnimationListener(MenuItemView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.itemView.setVisibility(View.GONE);
		owner.animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
