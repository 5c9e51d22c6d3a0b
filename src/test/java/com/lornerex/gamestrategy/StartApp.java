/*
 * Launches GSMainActivity with a launcher intent, then waits up to 200 passes of run(50) for the
 * floating icon's window to appear, plus another 500 ms. It then prints any activity the launch
 * started, each tab's loaded URL or screen class, the latest toast and every download request. It
 * draws the home page over a tab bar made from the tabs' indicators and saves that image. Next it
 * taps the icon, prints the menu's items, taps the first slot and prints the panel's items.
 * Finally it draws every visible system-alert window onto the same image at its window offset and
 * saves it again.
 */
package com.lornerex.gamestrategy;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.qihoo.gamecenter.sdk.suspend.dialog.view.FloatIconView;
import com.qihoo.gamecenter.sdk.suspend.dialog.view.FloatMenuView;
import com.qihoo.gamecenter.sdk.suspend.dialog.view.FloatPanelView;
import com.qihoo.gamecenter.sdk.suspend.util.ViewIds;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import leitingzhanjichaoqianggonglue.com.swd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServer;

/**
 * The start: launches the app as the launcher does, with the stand-in server running, and prints
 * and screenshots what shows. Run by the README's start command, not by the test run.
 * -Durl=... and -Durl_type=... add an address to the launching intent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	/**
	 * The tab tags are looked up through main.getString, so they must equal these resources'
	 * strings.
	 */
	private final int[] titles = {R.string.tab_name_home_page, R.string.tab_name_guess,
			R.string.tab_name_strategy, R.string.tab_name_gifts, R.string.tab_name_mygames};

	@Test
	public void start() throws Exception {
		StandInServer.start();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (System.getProperty("url") != null) {
			launch.setData(Uri.parse(System.getProperty("url")));
			// The url_type property applies only when url is set, and defaults to 1.
			launch.putExtra("url_type", Integer.parseInt(System.getProperty("url_type", "1")));
		}
		GSMainActivity main = Robolectric.buildActivity(GSMainActivity.class, launch).setup().get();
		WindowManager wm = (WindowManager) main.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
		ShadowWindowManagerImpl windowManager = Shadow.extract(wm);
		// Stops as soon as the icon window exists. Otherwise it gives up after about ten seconds,
		// and the later tap would then fail on the null window.
		for (int i = 0; i < 200 && window(windowManager, FloatIconView.class) == null; i++) {
			run(50);
		}
		run(500);

		Intent started = shadowOf(main).getNextStartedActivity();
		if (started != null) {
			System.out.println("opened: " + started.getComponent().getShortClassName() + " " + started.getExtras());
		}
		TabHost tabHost = main.getTabHost();
		LinearLayout tabBar = new LinearLayout(main);
		View homePage = null;
		for (int i = 0; i < titles.length; i++) {
			TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag(main.getString(titles[i]));
			Intent content = shadowOf(spec).getContentAsIntent();
			android.app.Activity page = Robolectric.buildActivity(loadClass(content), content).setup().get();
			WebView web = page.findViewById(R.id.webview);
			System.out.println("tab " + (i + 1) + ": " + spec.getTag() + " -> "
					+ (web != null ? shadowOf(web).getLastLoadedUrl() : page.getClass().getSimpleName()));
			// The indicator still belongs to the TabHost's widget, and a view can have only one
			// parent, so it is detached before it goes into tabBar.
			View indicator = shadowOf(spec).getIndicatorAsView();
			((ViewGroup) indicator.getParent()).removeView(indicator);
			indicator.setSelected(i == 0);
			// A width of 0 with a weight of 1 gives every indicator an equal share of the bar.
			tabBar.addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			if (i == 0) {
				homePage = page.getWindow().getDecorView();
			}
		}
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
		for (int i = 0; i < shadowOf(downloads).getRequestCount(); i++) {
			System.out.println("download: " + shadowOf(shadowOf(downloads).getRequest(i)).getUri());
		}

		Bitmap screen = screen(homePage, tabBar);
		save(screen, "target/screen-home.png");

		// The tap lands 10 px in from the icon layout's top-left corner.
		tap(window(windowManager, FloatIconView.class).findViewById(ViewIds.FLOAT_ICON_LAYOUT), 10, 10);
		run(1200);
		View menu = window(windowManager, FloatMenuView.class);
		printItems("floating menu:", menu);
		// Tapping the first slot is expected to bring up the panel window printed next.
		tap(menu.findViewById(ViewIds.ITEM_FIRST), 5, 5);
		run(1200);
		printItems("floating menu, more:", window(windowManager, FloatPanelView.class));
		Canvas canvas = new Canvas(screen);
		for (View window : windowManager.getViews()) {
			WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
			// Only visible system-alert windows are overlaid, each translated to its own x and y.
			if (params.type == WindowManager.LayoutParams.TYPE_SYSTEM_ALERT && window.getVisibility() == View.VISIBLE) {
				canvas.save();
				canvas.translate(params.x, params.y);
				window.draw(canvas);
				canvas.restore();
			}
		}
		save(screen, "target/screen-floating-menu.png");
		System.out.println("screenshots: target/screen-home.png target/screen-floating-menu.png");
	}

	/**
	 * Returns the first window view of the given type, or null when there is none.
	 */
	private static View window(ShadowWindowManagerImpl windowManager, Class<? extends View> type) {
		for (View view : windowManager.getViews()) {
			if (type.isInstance(view)) {
				return view;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Class<android.app.Activity> loadClass(Intent content) throws ClassNotFoundException {
		return (Class<android.app.Activity>) Class.forName(content.getComponent().getClassName());
	}

	/** Lets the main looper and the icon's timer run for about that many milliseconds. */
	private static void run(long millis) throws InterruptedException {
		// Each pass advances the looper by 20 ms and also sleeps 20 ms of real time, so background
		// threads and timers make progress too.
		for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
	}

	private static void tap(View view, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A down event and an up event at the same point, with the up 50 ms later, make the tap.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static void printItems(String title, View window) {
		StringBuilder line = new StringBuilder(title);
		// Slots two to six are printed first and slot one last. Slots that are missing or not
		// visible are skipped, and each item's label is read from its ITEM_TEXT view.
		int[] slots = {ViewIds.ITEM_SECOND, ViewIds.ITEM_THIRD, ViewIds.ITEM_FOURTH, ViewIds.ITEM_FIFTH,
				ViewIds.ITEM_SIXTH, ViewIds.ITEM_FIRST};
		for (int slot : slots) {
			View item = window.findViewById(slot);
			if (item != null && item.getVisibility() == View.VISIBLE) {
				line.append(' ').append(((TextView) item.findViewById(ViewIds.ITEM_TEXT)).getText());
			}
		}
		System.out.println(line);
	}

	/** The page above the tab bar, at the page's size. */
	private static Bitmap screen(View page, View tabBar) {
		int width = page.getWidth();
		// The bar is measured to exactly the page's width with an unconstrained height, then laid
		// out at that measured height.
		tabBar.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		tabBar.layout(0, 0, width, tabBar.getMeasuredHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, page.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		page.draw(canvas);
		// The bar is drawn over the bottom of the page, so the image keeps the page's height.
		canvas.translate(0, page.getHeight() - tabBar.getHeight());
		tabBar.draw(canvas);
		return bitmap;
	}

	private static void save(Bitmap bitmap, String path) throws Exception {
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality argument of 100 does not change the output.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
