/*
 * Drives GSMainActivity under Robolectric against the local server that StandInServer starts
 * before each test, and removes the floating icon after each test so it does not carry over. Each
 * test launches the activity through setup() and then checks what it did: the tabs' page URLs, the
 * activities it started for launch addresses, DownloadManager requests, toasts, shortcut
 * broadcasts, the red dot and the update dialog. Work that the activity posts or runs in the
 * background is waited for by idling the main looper or by polling with Loop.until.
 */
package com.lornerex.gamestrategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TabHost;

import com.lornerex.gamestrategy.localgame.MyGameActivity;
import com.lornerex.gamestrategy.localgame.RedDotManager;
import com.lornerex.gamestrategy.otheractivity.SGiftActivity;
import com.lornerex.gamestrategy.update.UpdateChecker;

import java.time.Duration;

import leitingzhanjichaoqianggonglue.com.swd.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.FloatingIcon;
import standin.Loop;
import standin.StandInServer;

/**
 * The main screen's jobs, with the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class GSMainActivityTest {

	/**
	 * Every URL a page loads is expected to end with this value, joined to the address by "?".
	 */
	private static final String PARAMS = com.qihoo.gamehome.c.d.a();
	private Application app;

	@Before
	public void startServer() throws Exception {
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void removeIcon() throws Exception {
		FloatingIcon.remove();
	}

	/**
	 * setup() runs create, start and resume, so the activity's launch work has already run when
	 * this returns.
	 */
	private ActivityController<GSMainActivity> launch(Intent intent) {
		return Robolectric.buildActivity(GSMainActivity.class, intent).setup();
	}

	private DownloadManager downloads() {
		return (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
	}

	@Test
	public void fiveTabsAndEachWebTabLoadsItsOwnPageWithTheCommonParameters() throws Exception {
		GSMainActivity main = launch(null).get();
		// There are five tab tags but only four page names. Index 4 is the native games list; the
		// other indexes are web pages, matched to the page names by position.
		String[] titles = {"首页", "竞猜", "攻略", "礼包", "我的游戏"};
		String[] pages = {"home", "guess", "strategy", "gifts"};
		for (int i = 0; i < titles.length; i++) {
			TabHost.TabSpec spec = shadowOf(main.getTabHost()).getSpecByTag(titles[i]);
			Intent content = shadowOf(spec).getContentAsIntent();
			if (i == 4) {
				assertEquals(MyGameActivity.class.getName(), content.getComponent().getClassName());
				continue;
			}
			@SuppressWarnings("unchecked")
			Class<SimpleStrategyWebviewActivity> page = (Class<SimpleStrategyWebviewActivity>) Class.forName(
					content.getComponent().getClassName());
			// The tab only carries an intent here, so the tab's activity is built from that intent
			// directly to read what its web view loaded.
			WebView web = Robolectric.buildActivity(page, content).setup().get().findViewById(R.id.webview);
			// For tab 0, the expected URL is the server's gonglue path, then "home.html?", then
			// PARAMS.
			assertEquals("http://127.0.0.1:8765/gonglue/" + pages[i] + ".html?" + PARAMS,
					shadowOf(web).getLastLoadedUrl());
		}
	}

	@Test
	public void anAddressOfType1OpensTheGiftPageAndOfType3DownloadsTheApkAlsoOnANewIntent() {
		String gift = "http://127.0.0.1:8765/gonglue/gift-7.html";
		// This launch intent has no url_type extra, and the test expects the gift screen to open
		// as it would for type 1.
		ActivityController<GSMainActivity> controller = launch(new Intent(Intent.ACTION_VIEW, Uri.parse(gift)));
		GSMainActivity main = controller.get();
		// getNextStartedActivity consumes the recorded intent, so the null check further down sees
		// only activities started after this point.
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(SGiftActivity.class.getName(), opened.getComponent().getClassName());
		WebView web = Robolectric.buildActivity(SGiftActivity.class, opened).setup().get().findViewById(R.id.webview);
		assertEquals(gift + "?" + PARAMS, shadowOf(web).getLastLoadedUrl());

		String apk = "http://127.0.0.1:8765/gonglue/game.apk";
		// The intent is delivered to the running activity as a new intent. The expected
		// destination keeps the URL's last path segment, game.apk, under /sdcard/gl.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(apk)).putExtra("url_type", 3));
		assertEquals(1, shadowOf(downloads()).getRequestCount());
		assertEquals(Uri.parse(apk), shadowOf(shadowOf(downloads()).getRequest(0)).getUri());
		assertEquals("/sdcard/gl/game.apk", shadowOf(shadowOf(downloads()).getRequest(0)).getDestination().getPath());

		// An empty URI must not start anything.
		controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("")));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void startCleansTheMemoryAndToastsTheFreedSize() throws Exception {
		launch(null);
		// The toast appears only after background work finishes, so the test polls until one
		// exists.
		Loop.until(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("已为您释放1KB内存", ShadowToast.getTextOfLatestToast());
	}

	/** A launcher whose favorites hold the app's shortcut. */
	public static class LauncherWithShortcut extends ContentProvider {
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {"title"});
			// A row is returned only when the first selection argument equals the app's shortcut
			// name, so the shortcut is reported present only for that name. args must be non-null
			// and hold at least one element.
			if ("游戏攻略".equals(args[0])) {
				cursor.addRow(new Object[] {args[0]});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Counts the install-shortcut broadcasts that carry the app's shortcut name. Robolectric keeps
	 * every broadcast sent during the test, so the count adds up across launches.
	 */
	private long shortcutBroadcasts() {
		return shadowOf(app).getBroadcastIntents().stream()
				.filter(intent -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(intent.getAction())
						&& "游戏攻略".equals(intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME)))
				.count();
	}

	@Test
	public void theShortcutIsCreatedOnlyWhenTheLauncherHasNone() {
		launch(null);
		// With no launcher provider installed, the first launch sends one broadcast.
		assertEquals(1, shortcutBroadcasts());

		ProviderInfo provider = new ProviderInfo();
		provider.authority = "com.example.launcher.settings";
		provider.readPermission = "com.android.launcher.permission.READ_SETTINGS";
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = "com.example.launcher";
		launcher.providers = new ProviderInfo[] {provider};
		// Registers a launcher package whose provider requires the launcher READ_SETTINGS
		// permission, then binds LauncherWithShortcut to that provider's authority.
		shadowOf(app.getPackageManager()).installPackage(launcher);
		Robolectric.setupContentProvider(LauncherWithShortcut.class, provider.authority);
		launch(null);
		// The count is still 1 because the second launch found the shortcut through the provider
		// and sent no further broadcast.
		assertEquals(1, shortcutBroadcasts());
	}

	@Test
	public void broadcastsSwitchToTheSecondTabAndTheRedDotShowsOnTheFirstStartWhileAGameIsUnseen() throws Exception {
		for (String name : new String[] {"com.example.game.tank", "com.example.game.racing"}) {
			PackageInfo game = new PackageInfo();
			game.packageName = name;
			shadowOf(app.getPackageManager()).installPackage(game);
		}
		GSMainActivity main = launch(null).get();
		Loop.until(() -> main.messageNumView.getVisibility() == View.VISIBLE);
		// The two newly installed packages give RedDotManager a total of 2.
		assertEquals(2, RedDotManager.getTotalCount());

		// Opening the games list is expected to hide the dot once the posted work has run.
		Robolectric.buildActivity(MyGameActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, main.messageNumView.getVisibility());

		app.sendBroadcast(new Intent("CHANGE_TO_SECOND_TAB"));
		shadowOf(Looper.getMainLooper()).idle();
		// Tab indexes start at zero, so 1 is the second tab.
		assertEquals(1, main.getTabHost().getCurrentTab());
	}

	@Test
	public void theFirstStartRecordsTheVersionAndALaterOneAsksToUpdateAndDownloads() throws Exception {
		launch(null);
		// 200 ms of looper time lets the activity's delayed launch work run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// A first start records version 1 and offers no update.
		assertEquals(1, UpdateChecker.getInstallVersion(app));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		launch(null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		// The update check answers asynchronously, so the test polls until the dialog appears.
		Loop.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本 1.1", shadowOf(dialog).getTitle().toString());
		// Confirming the dialog must enqueue the new version's APK with DownloadManager.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Uri.parse("http://127.0.0.1:8765/gonglue/gamestrategy-1.1.apk"),
				shadowOf(shadowOf(downloads()).getRequest(0)).getUri());
	}

	@Test
	public void noUpdateIsOfferedWhenTheServerHasNoNewerVersion() throws Exception {
		// Before the launch, both the installed versionCode and the recorded version are set to 2.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		UpdateChecker.handleVersionChange(app, 2);
		launch(null);
		// Fifty passes of 20 ms of looper time plus 20 ms of real sleep give background work about
		// a second to show a dialog, if it were going to.
		for (int i = 0; i < 50; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, UpdateChecker.getInstallVersion(app));
	}
}
