/*
 * Passes a click on a menu item view to the owner's listener, along with that item's data, when a
 * listener is set.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
	final MenuItemView owner;

	ItemClickListener(MenuItemView owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		if (owner.listener != null) {
			owner.listener.onItemClick(owner.data);
		}
	}
}
