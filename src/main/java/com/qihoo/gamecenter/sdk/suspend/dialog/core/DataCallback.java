/*
 * Callback that delivers a list of menu item data together with a remote config result.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import com.qihoo.gamecenter.sdk.suspend.remote.RemoteConfig;

import java.util.List;

public interface DataCallback {
	void onDataReady(List<MenuItemData> data, RemoteConfig result);
}
