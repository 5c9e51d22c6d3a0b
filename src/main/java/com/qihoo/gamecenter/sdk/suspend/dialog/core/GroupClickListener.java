/*
 * Click handler for the first-row container's toggle view. It asks the container's
 * FloatingIconManager to close the menu, when one is set.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.View;

class GroupClickListener implements View.OnClickListener {

    final FloatMenuContainer owner;

    GroupClickListener(FloatMenuContainer container) {
        this.owner = container;
    }

    @Override
    public void onClick(View v) {
        if (owner.menuListener != null) {
            owner.menuListener.closeMenu();
        }
    }
}
