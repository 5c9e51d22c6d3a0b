/*
 * Loads the floating-menu configuration for the running app and turns it into menu items. init
 * stores the context and data callback, fetches a token from QRemoteService and calls loadConfig.
 * The ConfigLoader started there reports back through a handler into showIcons. showIcons filters
 * the entries by type and saved preferences, records them in RemoteTaskManager, hands the visible
 * items to the DataCallback and queues missing icons on a lazily created two-thread pool. Failed
 * downloads return through FloatCallbackAdapter for one retry.
 */
package com.qihoo.gamecenter.sdk.suspend.floating;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.base.StatReporter;
import com.qihoo.gamecenter.sdk.suspend.core.task.image.DownloadImageTask;
import com.qihoo.gamecenter.sdk.suspend.core.task.image.ImageDownloadListener;
import com.qihoo.gamecenter.sdk.suspend.base.net.NetworkUtils;
import com.qihoo.gamecenter.sdk.suspend.config.ConfigLoader;
import com.qihoo.gamecenter.sdk.suspend.config.CurrgameConfigEntity;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.DataCallback;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.MenuItemData;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPrefs;
import com.qihoo.gamecenter.sdk.suspend.remote.QRemoteService;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteConfig;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteTaskManager;
import com.qihoo.gamecenter.sdk.suspend.support.cache.HttpClientManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class FloatingIconManager {

	/**
	 * Created on the first loadIconAsync call and reused afterwards, with two threads.
	 */
	private ScheduledExecutorService executor;
	private DataCallback callback;
	Context context;
	ConfigLoader configLoader = null;
	/**
	 * One listener serves all downloads, so its record of retried URLs lasts as long as this
	 * manager.
	 */
	ImageDownloadListener iconCallback = new FloatCallbackAdapter(this);

	/**
	 * 浮标显示的模式
	 */
	public static int mode = 1;

	public void init(Context context, RemoteConfig remoteConfig, DataCallback callback) {
		// Any missing argument or an empty app name makes init do nothing, which leaves callback
		// unset, so a later showIcons reports failure.
		if (context == null || remoteConfig == null
				|| TextUtils.isEmpty(remoteConfig.getCurrRunAppName()) || callback == null) {
			return;
		}
		this.callback = callback;
		this.context = context;

		String token = "";
		try {
			// If fetching the token throws RemoteException, the config loads with no token.
			token = QRemoteService.getInstance().getToken(remoteConfig.getCurrRunAppName());
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		loadConfig(remoteConfig, token, context);

	}

	public void loadConfig(RemoteConfig remoteConfig, String token, Context context) {
		// Without network no loader is started and RemoteTaskManager is told that the config
		// failed.
		if (NetworkUtils.isNetworkAvailable(context)) {
			if (configLoader == null) {
				configLoader = new ConfigLoader(
						context,new ConfigCallbackHandler(this,remoteConfig,context));
			} else {
				// 上一次加载仍在进行时，取消它并换新的加载器
				if (configLoader.isRunning()) {
					configLoader.cancel(true);
					configLoader = new ConfigLoader(
							context,new RetryConfigCallbackHandler(this,remoteConfig,context));
				}
			}
			configLoader.load(remoteConfig.getCurrRunAppName(), token);
		} else {
			RemoteTaskManager.getInstance().notifyConfigFailed(remoteConfig);
		}
	}

	public void loadIconAsync(String url, Context context) {
		if (executor == null) {
			executor = Executors.newScheduledThreadPool(2);
		}
		executor.submit(new DownloadImageTask(context, url,
				iconCallback));
	}

	public void loadIcons(ArrayList list) {
		for (int i = 0, n = list.size(); i < n; i++) {
			// Empty entries are skipped, and the casts require each entry to be a String.
			if (!TextUtils.isEmpty((CharSequence) list.get(i))) {
				loadIconAsync((String) list.get(i), this.context);
			}
		}
	}

	public void showIcons(ArrayList list, RemoteConfig remoteConfig, Context context) {
		// A null list from a failed load, an empty list or a missing callback all end in
		// notifyConfigFailed, which may receive a null remoteConfig.
		if (callback == null
				|| list == null
				|| list.size() < 1
				|| remoteConfig == null
				|| TextUtils.isEmpty(remoteConfig
						.getCurrRunAppName())) {
			RemoteTaskManager.getInstance().notifyConfigFailed(remoteConfig);
			return;
		}
		ArrayList<String> iconsToLoad = new ArrayList<String>();
		// 菜单item
		List<MenuItemData> items = new ArrayList<MenuItemData>();
		// entries keeps every item that is not a setting, even one hidden by preferences, while
		// items holds only the visible ones.
		List<CurrgameConfigEntity> entries = new ArrayList<CurrgameConfigEntity>();

		boolean hasMenuConfig = FloatPrefs.hasMenuConfig(context);
		String appName = remoteConfig.getCurrRunAppName();
		for (int i = 0, n = list.size(); i < n; i++) {
			CurrgameConfigEntity menuData = (CurrgameConfigEntity) list
					.get(i);
			// The app name is stamped on every entry, including float_setting entries that are
			// skipped right after.
			menuData.setAppName(appName);
			// 浮标设置项不作为菜单图标显示
			if ("float_setting"
					.equals(menuData.getType())) {
				continue;
			}
			MenuItemData item = new MenuItemData();
			item.title = menuData.getTitle();
			RemoteTaskManager.getInstance().addActivity(menuData.getActivityName());
			entries.add(menuData);
			// Uncached iconDownUrl images are collected and fetched only after onDataReady, while
			// uncached iconUrl images for visible items start downloading at once.
			if (TextUtils.isEmpty(HttpClientManager.getInstance().getCachedPath(menuData.getIconDownUrl()))
					&& !TextUtils.isEmpty(menuData.getIconDownUrl())) {
				iconsToLoad.add(menuData.getIconDownUrl());
			}
			boolean isShowMenu = FloatPrefs.getBooleanFlag(context, menuData.getType());
			// 有菜单配置且该项配置为不显示时跳过
			if (hasMenuConfig && !isShowMenu) {
				continue;
			} else {
				item.iconUrl = menuData.getIconUrl();
				item.tag = menuData;
				item.description = menuData.getDescription();
				if (TextUtils.isEmpty(HttpClientManager.getInstance().getCachedPath(menuData.getIconUrl()))
						&& !TextUtils.isEmpty(menuData.getIconUrl())) {
					loadIconAsync(menuData.getIconUrl(), context);
				}
				items.add(item);
				//上报统计
				StatReporter.report("360FloatSdk_show_"+menuData.getType(), menuData.getAppKey(), this.context);
			}
		}

		// The list is stored before the callback runs, so onVisibilityChange statistics read this
		// menu.
		RemoteTaskManager.getInstance().setMenuItems(entries);
		if (callback != null) {
			callback.onDataReady(items, remoteConfig);
		}
		if (iconsToLoad.size() > 0) {
			loadIcons(iconsToLoad);
		}
	}

}
