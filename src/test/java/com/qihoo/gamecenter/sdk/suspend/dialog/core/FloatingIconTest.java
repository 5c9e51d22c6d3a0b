/*
 * Drives the floating icon through its timer and touch handling end to end. Setup starts the local
 * server, starts the SDK from a real activity and waits until the manager exists and every menu
 * icon is in the download cache. Each test then feeds MotionEvents to the manager's contentView
 * and advances time with tick. It checks the manager's state field, iconParams and the views held
 * by the shadow window manager. After each test the icon is destroyed and the manager singleton is
 * cleared, so the next setup builds a new manager.
 */
package com.qihoo.gamecenter.sdk.suspend.dialog.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornerex.gamestrategy.SimpleStrategyWebviewActivity;
import com.qihoo.gamecenter.sdk.suspend.QSuspendAgent;
import com.qihoo.gamecenter.sdk.suspend.config.CurrgameConfigEntity;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.receiver.CloseDialogListener;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.receiver.HomeKeyWatcher;
import com.qihoo.gamecenter.sdk.suspend.dialog.view.FloatMenuView;
import com.qihoo.gamecenter.sdk.suspend.dialog.view.FloatPanelView;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteTaskManager;
import com.qihoo.gamecenter.sdk.suspend.support.cache.HttpClientManager;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.FloatingIcon;
import standin.Loop;
import standin.StandInServer;

/**
 * The floating icon and its menu as the app starts them (QSuspendAgent), with the menu of the
 * stand-in server: seven entries, so the fifth place holds "more". The icon's clock is
 * Robolectric's, so ticks stand for the time that passes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.qihoo.gamecenter.sdk.suspend.dialog")
public class FloatingIconTest {

    private Application app;
    private FloatingIconManager manager;
    /**
     * Robolectric shadow of the manager's WindowManager; its getViews lists the windows currently
     * added, which is how the icon, menu and panel are found.
     */
    private ShadowWindowManagerImpl windows;
    /**
     * Half the icon size from DimenUtils; the icon's resting position at the left and top edges is
     * -half.
     */
    private int half;

    @Before
    public void startApp() throws Exception {
        StandInServer.start();
        app = RuntimeEnvironment.getApplication();
        QSuspendAgent.init(Robolectric.buildActivity(Activity.class).setup().get());
        // The manager and the icon downloads appear on other threads after init returns, so this
        // polls, running the main looper, until both are there.
        Loop.until(() -> FloatingIconManager.getInstance(null) != null && iconsCached());
        manager = FloatingIconManager.getInstance(null);
        windows = Shadow.extract(manager.windowManager);
        half = DimenUtils.getIconSize(app) / 2;
        // Two 30 ms timer steps (t = 0 and t = 30) run before each test begins.
        tick(60);
    }

    private static boolean iconsCached() {
        // An empty list also gives true, because the loop then finds nothing missing.
        List<CurrgameConfigEntity> items = RemoteTaskManager.getInstance().getMenuItems();
        for (CurrgameConfigEntity item : items) {
            if (TextUtils.isEmpty(HttpClientManager.getInstance().getCachedPath(item.getIconUrl()))) {
                return false;
            }
        }
        return true;
    }

    @After
    public void removeIcon() throws Exception {
        // Removes the icon window and resets FloatingIconManager's singleton, so the next test's
        // QSuspendAgent.init creates a fresh manager.
        FloatingIcon.remove();
    }

    /** Lets that much time pass, with the timer's tick every 30 ms. */
    private void tick(long millis) {
        // Each step advances the looper clock by 30 ms, then sends message 1 to the manager's
        // handler. Durations that are not multiples of 30 round up: tick(1000) runs t = 0, 30, …,
        // 990, which is 34 steps or 1020 ms.
        for (long t = 0; t < millis; t += 30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            manager.handler.sendEmptyMessage(1);
        }
        // Runs what the last message queued, without moving the clock further.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void touch(int action, float x, float y) {
        // Down time and event time are the same instant, so a gesture's duration comes only from
        // tick calls made between touches; x and y are in contentView coordinates.
        long now = SystemClock.uptimeMillis();
        manager.contentView.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private void flickToTheLeftEdge() {
        // A 20 px move toward the left edge with no time between down and up; the last test shows
        // the same move made after 800 ms does not hide the icon.
        touch(MotionEvent.ACTION_DOWN, 30, 30);
        touch(MotionEvent.ACTION_MOVE, 10, 30);
        touch(MotionEvent.ACTION_UP, 10, 30);
        tick(1000);
    }

    private void tap() {
        // No movement and no elapsed time, so the touch meets the click limits that
        // onlyATouchOfAtMost200MsMovingAtMost10PxIsAClick checks.
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        touch(MotionEvent.ACTION_UP, 20, 20);
    }

    private View window(Class<? extends View> type) {
        // Returns the first added window of that type, or null when none is showing.
        for (View window : windows.getViews()) {
            if (type.isInstance(window)) {
                return window;
            }
        }
        return null;
    }

    private View menu() {
        return window(FloatMenuView.class);
    }

    private static String titles(View window) {
        StringBuilder titles = new StringBuilder();
        // ITEM_FIRST is read last: in the first row it holds the more entry, which the tests
        // expect at the end. Slots that are absent or not VISIBLE are skipped, and the result is
        // an empty string when none shows.
        for (int slot : new int[] {ViewIds.ITEM_SECOND, ViewIds.ITEM_THIRD, ViewIds.ITEM_FOURTH,
                ViewIds.ITEM_FIFTH, ViewIds.ITEM_SIXTH, ViewIds.ITEM_FIRST}) {
            View item = window.findViewById(slot);
            if (item != null && item.getVisibility() == View.VISIBLE) {
                titles.append(((TextView) item.findViewById(ViewIds.ITEM_TEXT)).getText()).append(' ');
            }
        }
        return titles.toString().trim();
    }

    /**
     * tick(2100) is exactly 70 steps (2100 ms); tick(14000) then adds 467 steps (14010 ms).
     */
    @Test
    public void iconShowsAtTheTopLeftFadesAfterTwoSecondsAndTucksIntoTheEdgeAfterFifteen() {
        assertTrue(windows.getViews().contains(manager.iconView));
        // The icon starts at -half on both axes, half an icon past the top-left corner.
        assertEquals(-half, manager.iconParams.x);
        assertEquals(-half, manager.iconParams.y);

        tick(2100);
        View image = manager.iconView.findViewById(ViewIds.FLOAT_ICON_IMAGE);
        Transformation end = new Transformation();
        // Sampling the animation a second later than now reads its end value, the alpha the fade
        // settles at.
        image.getAnimation().getTransformation(SystemClock.uptimeMillis() + 1000, end);
        assertEquals(0.5f, end.getAlpha(), 0.01f);
        assertEquals(11, manager.state);

        tick(13000 + 1000);
        int width = manager.iconView.getWidth();
        assertEquals(21, manager.state);
        // Tucked in, only (int)(2/7 of the width) stays on screen: with a 70 px width, 2/7 × 70 =
        // 20, so x = -(70 - 20) = -50.
        assertEquals(-(width - (int) (2 / 7.f * width)), manager.iconParams.x);
    }

    @Test
    public void tapOpensTheFirstRowWithMoreInTheFifthPlaceAndASecondTapClosesIt() {
        tap();
        tick(600);
        View menu = menu();
        assertEquals(View.VISIBLE, menu.getVisibility());
        assertEquals("攻略 礼包 资讯 视频 更多", titles(menu));
        // Items are placed by left margin: the first starts at least one icon width from the left,
        // and the next lies further right.
        int first = ((FrameLayout.LayoutParams) menu.findViewById(ViewIds.ITEM_SECOND).getLayoutParams()).leftMargin;
        int second = ((FrameLayout.LayoutParams) menu.findViewById(ViewIds.ITEM_THIRD).getLayoutParams()).leftMargin;
        assertTrue(manager.iconView.getWidth() <= first && first < second);
        Bitmap icon = ((BitmapDrawable) ((ImageView) menu.findViewById(ViewIds.ITEM_SECOND)
                .findViewById(ViewIds.ITEM_ICON)).getDrawable()).getBitmap();
        // Centre pixel of the first item's icon bitmap, decoded from the server's icon file.
        assertEquals(0xFFFB8C00, icon.getPixel(icon.getWidth() / 2, icon.getHeight() / 2));

        tap();
        tick(1000);
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(11, manager.state);
    }

    /**
     * tick(9500) is 317 steps (9510 ms) and the menu still shows. 1500 ms more (50 steps) reaches
     * 11010 ms, and by then the menu has closed.
     */
    @Test
    public void menuClosesAfterTenSecondsWithoutATouch() {
        tap();
        tick(9500);
        assertEquals(View.VISIBLE, menu().getVisibility());
        tick(1500);
        assertEquals(View.GONE, menu().getVisibility());
        assertEquals(11, manager.state);
    }

    /**
     * The more entry is clicked about 8.6 s after the tap. About 8 s later, well past ten seconds
     * from the tap, the menu is still open in state 51, so opening the second row holds off the
     * automatic close.
     */
    @Test
    public void moreOpensTheSecondRowWithTheItemsAfterTheFifthAndKeepsTheMenuOpen() {
        tap();
        tick(8000);
        menu().findViewById(ViewIds.ITEM_FIRST).performClick();
        tick(600);
        // The panel holds the sixth and seventh configured items. The menu's fifth slot now shows
        // the fifth configured item instead of more.
        assertEquals("竞猜 工具", titles(window(FloatPanelView.class)));
        assertEquals("攻略 礼包 资讯 视频 论坛", titles(menu()));

        tick(8000);
        assertEquals(51, manager.state);
        assertEquals(View.VISIBLE, menu().getVisibility());
    }

    @Test
    public void tapOnAnItemClosesTheMenuOpensItsPageWithItsParamsAndReportsTheClick() throws Exception {
        tap();
        tick(600);
        menu().findViewById(ViewIds.ITEM_SECOND).performClick();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(SimpleStrategyWebviewActivity.class.getName(), started.getComponent().getClassName());
        // The page address travels as a JSON string in the params extra, nested under its own
        // params key.
        String url = new JSONObject(started.getStringExtra("params")).getJSONObject("params").getString("url");
        assertEquals("http://127.0.0.1:8765/gonglue/strategy.html", url);
        SimpleStrategyWebviewActivity page = Robolectric.buildActivity(SimpleStrategyWebviewActivity.class, started)
                .setup().get();
        // The page loads that address followed by a query string that begins with os=.
        assertTrue(shadowOf(page.<android.webkit.WebView>findViewById(
                leitingzhanjichaoqianggonglue.com.swd.R.id.webview)).getLastLoadedUrl().startsWith(url + "?os="));
        // The click report is checked through the log line written under the StatReporter tag,
        // which ShadowLog captures.
        assertTrue(ShadowLog.getLogsForTag("StatReporter").stream()
                .anyMatch(log -> log.msg.startsWith("360FloatSdk_click_strategy")));

        // Clicking an item also closes the menu, and it has closed 1020 ms later.
        tick(1000);
        assertEquals(View.GONE, menu().getVisibility());
    }

    @Test
    public void dragMovesTheIconWhichThenSettlesOnTheNearerEdge() {
        touch(MotionEvent.ACTION_DOWN, 30, 30);
        // One move is enough to reposition the icon. x is the finger's x minus half the width, and
        // y sits 1.2 widths above the finger. With width 70: x = 200 - 35 = 165 and y = 300 - 84 =
        // 216.
        touch(MotionEvent.ACTION_MOVE, 200, 300);
        int width = manager.iconView.getWidth();
        assertEquals(200 - width / 2, manager.iconParams.x);
        assertEquals(300 - (int) (width * 1.2f), manager.iconParams.y);

        touch(MotionEvent.ACTION_UP, 200, 300);
        tick(2000);
        assertEquals(12, manager.state);
        // After release the icon settles at the right edge in state 12, at screenSize.x - width +
        // half, with y unchanged from the drag.
        assertEquals(manager.screenSize.x - width + half, manager.iconParams.x);
        assertEquals(300 - (int) (width * 1.2f), manager.iconParams.y);
    }

    @Test
    public void flickTowardTheEdgeHidesTheIconThereAndATapBringsItBack() {
        flickToTheLeftEdge();
        assertEquals(21, manager.state);
        // Hidden, the icon lies further out than its resting -half.
        assertTrue(manager.iconParams.x < -half);

        tap();
        tick(1000);
        assertEquals(11, manager.state);
        assertEquals(-half, manager.iconParams.x);
    }

    @Test
    public void homeKeyRemovesTheIcon() {
        View icon = manager.iconView;
        // A close-system-dialogs broadcast with reason homekey makes the manager remove the icon
        // window and clear iconView.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(windows.getViews().contains(icon));
        assertNull(manager.iconView);
    }

    /**
     * After two register calls, a single unregister is enough to stop every callback.
     */
    @Test
    public void aHomeKeyWatcherRegisteredTwiceHearsNothingOnceUnregistered() {
        int[] homeKeys = {0};
        HomeKeyWatcher watcher = new HomeKeyWatcher(app);
        watcher.setListener(new CloseDialogListener() {
            public void onHomeKey() {
                homeKeys[0]++;
            }

            public void onRecentKey() {
            }
        });
        watcher.register();
        watcher.register();
        watcher.unregister();
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, homeKeys[0]);
    }

    @Test
    public void onlyATouchOfAtMost200MsMovingAtMost10PxIsAClick() {
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // Held for 240 ms (8 steps), more than 200 ms, so no click.
        tick(240);
        touch(MotionEvent.ACTION_UP, 20, 20);
        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // Moved 11 px, one over the limit, so no click; the state stays 11.
        touch(MotionEvent.ACTION_UP, 31, 20);
        assertEquals(11, manager.state);

        touch(MotionEvent.ACTION_DOWN, 20, 20);
        // A 10 px move on both axes still counts as a click, although the straight-line distance
        // is about 14 px. The check is therefore not on that distance. The click opens the menu
        // (state 51).
        touch(MotionEvent.ACTION_UP, 30, 30);
        assertEquals(51, manager.state);
    }

    @Test
    public void onlyAQuickMoveTowardTheEdgeHidesAndOnlyAMoveAwayReveals() {
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // After 800 ms a 20 px move toward the edge is no flick: the state becomes 40 instead of
        // hiding.
        tick(800);
        touch(MotionEvent.ACTION_MOVE, 80, 100);
        assertEquals(40, manager.state);
        touch(MotionEvent.ACTION_UP, 80, 100);
        tick(1000);
        assertEquals(11, manager.state);
        assertEquals(-half, manager.iconParams.x);

        flickToTheLeftEdge();
        touch(MotionEvent.ACTION_DOWN, 10, 30);
        // While hidden, moving further toward the edge keeps state 21. Moving 40 px away switches
        // to 31, and release brings the icon back to -half.
        touch(MotionEvent.ACTION_MOVE, 0, 30);
        assertEquals(21, manager.state);
        touch(MotionEvent.ACTION_MOVE, 40, 30);
        assertEquals(31, manager.state);
        touch(MotionEvent.ACTION_UP, 40, 30);
        tick(1000);
        assertEquals(11, manager.state);
        assertEquals(-half, manager.iconParams.x);
    }
}
