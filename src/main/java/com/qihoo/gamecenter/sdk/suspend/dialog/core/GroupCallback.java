/*
 * Listener the first-row container gives its extra item. It forwards visibility changes to the
 * outer listener, and on a click it swaps the extra item back to the fifth item before forwarding
 * the click.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

class GroupCallback implements ItemListener {

    final FloatMenuContainer owner;

    GroupCallback(FloatMenuContainer container) {
        this.owner = container;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        if (owner.outerListener != null) {
            owner.outerListener.onVisibilityChange(visibility);
        }
    }

    @Override
    public void onItemClick(MenuItemData data) {
        owner.swapExtraItem();
        if (owner.outerListener != null) {
            owner.outerListener.onItemClick(data);
        }
    }
}
