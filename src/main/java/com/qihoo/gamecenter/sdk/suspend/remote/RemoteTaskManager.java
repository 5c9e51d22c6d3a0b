/*
 * Keeps one process-wide instance holding the package sets read from FloatPrefs, a set of activity
 * names and the menu entries. Every public method on it is synchronized on that instance. init
 * must come first: it keeps the context, and reloadPackages does nothing while the context is
 * null. reloadPackages replaces both package sets with the stored lists, so names added through
 * addFloatPackage or addStrategyPackage last only until the next reload. The menu entries are
 * swapped whole by setMenuItems and dropped by notifyConfigFailed, after which getReportParam
 * returns "" again.
 */
package com.qihoo.gamecenter.sdk.suspend.remote;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.config.CurrgameConfigEntity;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPrefs;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's shared state: the packages that show the floating icon ("pkg"), the strategy games
 * ("gpkg"), the menu's activities and the loaded menu entries.
 */
public class RemoteTaskManager {

    private static final RemoteTaskManager instance = new RemoteTaskManager();

    private Context context;
    final Set<String> floatPackages = new HashSet<String>();
    final Set<String> strategyPackages = new HashSet<String>();
    final Set<String> activities = new HashSet<String>();
    private List<CurrgameConfigEntity> menuItems;

    public static RemoteTaskManager getInstance() {
        return instance;
    }

    public synchronized void init(Context context) {
        // The application context is kept instead of the one passed in, so an Activity handed to
        // init is not held by the singleton.
        this.context = context.getApplicationContext();
        reloadPackages();
    }

    /** Rereads both package lists from FloatPrefs, where they are kept as {"pkg":[...]} and {"gpkg":[...]}. */
    public synchronized void reloadPackages() {
        if (context == null) {
            return;
        }
        // Both sets are cleared before reading, so each ends up holding exactly its stored list; a
        // missing or empty stored string leaves that set empty.
        floatPackages.clear();
        strategyPackages.clear();
        readPackages(FloatPrefs.getFloatShowFlag(context), "pkg", floatPackages);
        readPackages(FloatPrefs.getStrategyPackageNames(context), "gpkg", strategyPackages);
    }

    /**
     * A null or empty stored string adds nothing. A missing key or a non-array value makes
     * optJSONArray return null, and the loop condition then also adds nothing.
     */
    private static void readPackages(String stored, String key, Set<String> into) {
        if (TextUtils.isEmpty(stored)) {
            return;
        }
        try {
            JSONArray names = new JSONObject(stored).optJSONArray(key);
            for (int i = 0; names != null && i < names.length(); i++) {
                into.add(names.getString(i));
            }
        } catch (Exception e) {
            SuspendLogger.log("RemoteTaskManager", "bad stored list " + key + ": " + stored);
        }
    }

    public synchronized void addFloatPackage(String packageName) {
        floatPackages.add(packageName);
    }

    public synchronized void addStrategyPackage(String packageName) {
        strategyPackages.add(packageName);
    }

    public synchronized void addActivity(String activityName) {
        activities.add(activityName);
    }

    public synchronized void setMenuItems(List<CurrgameConfigEntity> items) {
        menuItems = items;
    }

    public synchronized List<CurrgameConfigEntity> getMenuItems() {
        return menuItems;
    }

    /** The app key that statistics carry: the one of the loaded menu entries, "" before they load. */
    public synchronized String getReportParam() {
        // Only the first entry's app key is used. An empty list gives "", just as a null one does.
        return menuItems == null || menuItems.isEmpty() ? "" : menuItems.get(0).getAppKey();
    }

    public synchronized void notifyConfigFailed(RemoteConfig remoteConfig) {
        SuspendLogger.log("RemoteTaskManager", "menu configuration failed for "
                + (remoteConfig == null ? null : remoteConfig.getCurrRunAppName()));
        // Dropping the entries makes getMenuItems return null until setMenuItems runs again.
        menuItems = null;
    }
}
