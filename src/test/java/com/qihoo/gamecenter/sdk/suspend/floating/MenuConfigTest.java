/*
 * Checks how FloatingIconManager.init turns the server's floating menu configuration into the list
 * passed to its callback, and what RemoteTaskManager keeps. Each test resets RemoteTaskManager's
 * items to an empty list and calls init on a new manager. It then polls with Loop until the
 * callback has fired, the items have turned null after a failure, or the icons are cached.
 */
package com.qihoo.gamecenter.sdk.suspend.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.config.CurrgameConfigEntity;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.MenuItemData;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteConfig;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteTaskManager;
import com.qihoo.gamecenter.sdk.suspend.support.cache.HttpClientManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Loop;
import standin.StandInServer;

/**
 * Loading the running app's floating menu configuration from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuConfigTest {

    private Application app;
    /**
     * Each list the init callback delivers, in order; an empty list means no menu was delivered.
     */
    private final List<List<MenuItemData>> menus = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        // An empty list rather than null, so a null seen afterwards shows that the load set it on
        // failure.
        RemoteTaskManager.getInstance().setMenuItems(new ArrayList<CurrgameConfigEntity>());
    }

    private void load(String appName) {
        new FloatingIconManager().init(app, new RemoteConfig(appName), (items, config) -> menus.add(items));
    }

    private static String titles(List<MenuItemData> items) {
        StringBuilder titles = new StringBuilder();
        for (MenuItemData item : items) {
            titles.append(item.title).append(' ');
        }
        return titles.toString().trim();
    }

    private static boolean cached(String url) {
        return !TextUtils.isEmpty(HttpClientManager.getInstance().getCachedPath(url));
    }

    @Test
    public void menuOfTheRunningAppLeavesOutTheSettingsEntryAndItsIconsAreDownloaded() throws Exception {
        load(app.getPackageName());
        Loop.until(() -> !menus.isEmpty());
        List<MenuItemData> items = menus.get(0);
        // Seven titles: the same seven that the floating menu splits into a first row of five and
        // a second row of two.
        assertEquals("攻略 礼包 资讯 视频 论坛 竞猜 工具", titles(items));
        // Each display item's tag is the configuration entity it was built from, and that entity's
        // app key is the package name.
        CurrgameConfigEntity first = (CurrgameConfigEntity) items.get(0).tag;
        assertEquals("热门游戏攻略", items.get(0).description);
        assertEquals(app.getPackageName(), first.getAppKey());
        assertEquals(app.getPackageName(), RemoteTaskManager.getInstance().getReportParam());
        // Icons load after the callback, so the test waits until both URLs of every item,
        // getIconUrl and getIconDownUrl, are cached.
        Loop.until(() -> {
            for (CurrgameConfigEntity item : RemoteTaskManager.getInstance().getMenuItems()) {
                if (!cached(item.getIconUrl()) || !cached(item.getIconDownUrl())) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void entriesSwitchedOffInASavedMenuConfigurationAreNotShown() throws Exception {
        // Saves a configuration that sets news to false, with flag_has_menu_config set.
        app.getSharedPreferences("float_sdk_share_preference", Context.MODE_PRIVATE).edit()
                .putBoolean("flag_has_menu_config", true).putBoolean("news", false).commit();
        load(app.getPackageName());
        Loop.until(() -> !menus.isEmpty());
        // The switched-off entry is dropped from what is shown, leaving six titles, while
        // RemoteTaskManager still holds all seven.
        assertEquals("攻略 礼包 视频 论坛 竞猜 工具", titles(menus.get(0)));
        assertEquals(7, RemoteTaskManager.getInstance().getMenuItems().size());
    }

    @Test
    public void offlineTheFailureGoesToRemoteTaskManagerAndNoMenuIsShown() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No active network: the items are null right after init returns, with no Loop wait, and
        // the callback never runs.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        load(app.getPackageName());
        assertNull(RemoteTaskManager.getInstance().getMenuItems());
        assertTrue(menus.isEmpty());
    }

    @Test
    public void aServerErrorShowsNoMenu() throws Exception {
        // The server has no configuration for this name and answers errno 1. The items become
        // null, no menu is delivered and no icon is fetched.
        load("com.example.unknown");
        Loop.until(() -> RemoteTaskManager.getInstance().getMenuItems() == null);
        assertTrue(menus.isEmpty());
        assertFalse(cached("http://127.0.0.1:8765/icons/strategy.png"));
    }

    @Test
    public void anIconTheServerDoesNotHaveIsFetchedAgainOnlyOnce() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        FloatingIconManager manager = new FloatingIconManager() {
            @Override
            public void loadIconAsync(String url, Context context) {
                fetches.incrementAndGet();
                super.loadIconAsync(url, context);
            }
        };
        // init is not called, so context is set by hand before the fetch.
        manager.context = app;
        manager.loadIconAsync("http://127.0.0.1:8765/icons/missing.png", app);
        // The missing icon gets a 404. Waiting another half second shows that the second fetch is
        // the last, so there is one retry only.
        Loop.until(() -> fetches.get() >= 2);
        Thread.sleep(500);
        assertEquals(2, fetches.get());
    }
}
