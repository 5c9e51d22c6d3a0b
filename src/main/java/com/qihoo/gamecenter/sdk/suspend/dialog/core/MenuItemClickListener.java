/*
 * Click handler for an item's view. It passes the item's bound data to the item's listener, if one
 * is set.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.View;

class MenuItemClickListener implements View.OnClickListener {

    final MenuItem owner;

    MenuItemClickListener(MenuItem item) {
        owner = item;
    }

    @Override
    public void onClick(View v) {
        if (owner.callback != null) {
            owner.callback.onItemClick(owner.data);
        }
    }
}
