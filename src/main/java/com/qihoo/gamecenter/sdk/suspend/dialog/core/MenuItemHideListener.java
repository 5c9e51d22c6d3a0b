/*
 * Ends a MenuItem slide-out. When the animation finishes, it sets the item's view GONE and clears
 * the hiding flag, so isHidden turns true and later slide-outs can run.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.View;
import android.view.animation.Animation;

class MenuItemHideListener implements Animation.AnimationListener {

    final MenuItem owner;

    MenuItemHideListener(MenuItem item) {
        owner = item;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.view.setVisibility(View.GONE);
        owner.hiding = false;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
