/*
 * Receives visibility changes and item clicks from the floating menu's items.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

public interface ItemListener {
	void onVisibilityChange(int visibility);
	void onItemClick(MenuItemData data);
}
