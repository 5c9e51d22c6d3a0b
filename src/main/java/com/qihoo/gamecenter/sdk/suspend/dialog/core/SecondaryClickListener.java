/*
 * Click handler for the second-row container's toggle view. It asks that container's
 * FloatingIconManager to close the menu, when one is set.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.View;

class SecondaryClickListener implements View.OnClickListener {
    final FloatPanelContainer owner;

    SecondaryClickListener(FloatPanelContainer container) {
        this.owner = container;
    }

    @Override
    public void onClick(View v) {
        if (owner.menuListener != null) {
            owner.menuListener.closeMenu();
        }
    }
}
