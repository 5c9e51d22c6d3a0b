/*
 * Passes menu item visibility changes and clicks on to the host's callback. On a click it first
 * moves host state 51 to 61 and state 52 to 62.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

class ItemEventForwarder implements ItemListener {
	final FloatingIconManager host;

	ItemEventForwarder(FloatingIconManager host) {
		super();
		this.host = host;
	}

	@Override
	public void onVisibilityChange(int visibility) {
		if (host.callback != null) {
			host.callback.onVisibilityChange(visibility);
		}
	}

	@Override
	public void onItemClick(MenuItemData data) {
		if (host.state == 51) {
			host.state = 61;
		} else if (host.state == 52) {
			host.state = 62;
		}
		
		if (host.callback != null) {
			host.callback.onItemClick(data);
		}
	}
}
