/*
 * Builds SimpleStrategyWebviewActivity with an optional "params" JSON extra and checks its web
 * view through Robolectric's shadow. The tests cover the URL it loads, the callbacks of its
 * WebViewClient, WebChromeClient and DownloadListener, its retry and back controls, and the
 * downloads it enqueues with DownloadManager. Each call to open replaces page and web with a
 * freshly built activity, so assertions always refer to the most recent open.
 */
package com.lornerex.gamestrategy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import leitingzhanjichaoqianggonglue.com.swd.R;

/**
 * The page screen that the floating menu opens with its params.
 */
@RunWith(RobolectricTestRunner.class)
public class SimpleStrategyWebviewActivityTest {

	private static final String PARAMS = com.qihoo.gamehome.c.d.a();
	private SimpleStrategyWebviewActivity page;
	private WebView web;

	private void open(String params) {
		Intent intent = new Intent();
		// With a null argument the extra is left out entirely, which covers the missing-params
		// case.
		if (params != null) {
			intent.putExtra("params", params);
		}
		page = Robolectric.buildActivity(SimpleStrategyWebviewActivity.class, intent).setup().get();
		web = page.findViewById(R.id.webview);
	}

	/**
	 * Reads the newest request, at index count - 1, so callers use it only after a download has
	 * been triggered.
	 */
	private Uri lastDownload() {
		DownloadManager downloads = (DownloadManager) page.getSystemService(Context.DOWNLOAD_SERVICE);
		int count = shadowOf(downloads).getRequestCount();
		return shadowOf(shadowOf(downloads).getRequest(count - 1)).getUri();
	}

	@Test
	public void loadsTheUrlOfTheParamsJsonWithTheCommonParameters() {
		// A URL with no query gets "?" before PARAMS. The next URL already has id=3, so "&" joins
		// PARAMS instead.
		open("{\"screen_orientation\":false,\"params\":{\"url\":\"http://127.0.0.1:8765/gonglue/news.html\"}}");
		assertEquals("http://127.0.0.1:8765/gonglue/news.html?" + PARAMS, shadowOf(web).getLastLoadedUrl());
		open("{\"params\":{\"url\":\"http://127.0.0.1:8765/gonglue/news.html?id=3\"}}");
		assertEquals("http://127.0.0.1:8765/gonglue/news.html?id=3&" + PARAMS, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void missingBrokenOrUrlLessParamsLoadNothing() {
		// A missing extra, unparsable JSON and an empty url all leave the web view with nothing
		// loaded.
		open(null);
		assertNull(shadowOf(web).getLastLoadedUrl());
		open("{broken");
		assertNull(shadowOf(web).getLastLoadedUrl());
		open("{\"params\":{\"url\":\"\"}}");
		assertNull(shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void showsThePageOnLoadAndTheRetryViewOnErrorWhichReloads() {
		open(null);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// After a connection error, the retry view shows in place of the page.
		client.onReceivedError(web, WebViewClient.ERROR_CONNECT, "refused", "http://127.0.0.1:8765/x");
		assertEquals(View.GONE, web.getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.RetryBtn).getVisibility());
		page.findViewById(R.id.RetryBtn).performClick();
		// One click on the retry button gives exactly one reload.
		assertEquals(1, shadowOf(web).getReloadInvocations());

		// A page that starts and then finishes makes the web view visible again and hides the
		// loading view.
		client.onPageStarted(web, "http://127.0.0.1:8765/x", null);
		client.onPageFinished(web, "http://127.0.0.1:8765/x");
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.loadingparent).getVisibility());
	}

	@Test
	public void backGoesBackInTheHistoryThenClosesAndTheBackButtonCloses() {
		open(null);
		// When the web view has history, back steps back in it and the screen stays open.
		shadowOf(web).setCanGoBack(true);
		page.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());

		shadowOf(web).setCanGoBack(false);
		page.onBackPressed();
		assertTrue(page.isFinishing());

		// A fresh page is opened so the back image is tested on a screen that is not already
		// finishing.
		open(null);
		page.findViewById(R.id.backimg).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void glLinksAndCdnApksGoToTheDownloaderAndOtherDownloadsToTheViewer() {
		open(null);
		// A gl: link goes to the downloader, with the link's host as pname and the app's own
		// subfrom.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "gl://com.example.game.tank");
		assertEquals(Uri.parse("https://api.np.mobilem.360.cn/redirect/down?pname=com.example.game.tank"
				+ "&from=gonglue&subfrom=leitingzhanjichaoqianggonglue_com_swd"), lastDownload());
		// An ordinary http link is loaded in the same web view rather than handed off.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:8765/gonglue/more.html");
		assertEquals("http://127.0.0.1:8765/gonglue/more.html", shadowOf(web).getLastLoadedUrl());

		// An .apk download whose file is named package_version.apk is redirected with pname set to
		// the part before the underscore and with subfrom push.
		shadowOf(web).getDownloadListener().onDownloadStart(
				"http://shouji.360tpcdn.com/160101/abc/com.example.game.racing_12.apk", "", "", "", 0);
		assertEquals(Uri.parse("https://api.np.mobilem.360.cn/redirect/down?pname=com.example.game.racing"
				+ "&from=gonglue&subfrom=push"), lastDownload());

		// Any other download is handed to an ACTION_VIEW intent that carries the URL.
		shadowOf(web).getDownloadListener().onDownloadStart("http://127.0.0.1:8765/files/guide.pdf", "", "", "", 0);
		Intent viewer = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.parse("http://127.0.0.1:8765/files/guide.pdf"), viewer.getData());
	}

	@Test
	public void aFilePickedForThePageIsHandedBackToIt() {
		open(null);
		Uri[][] picked = new Uri[1][];
		// The callback stores the Uri array that the page receives back.
		shadowOf(web).getWebChromeClient().onShowFileChooser(web, value -> picked[0] = value, null);
		Intent chooser = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

		Uri file = Uri.parse("content://media/external/file/7");
		// One picked file comes back to the page as a one-element array.
		shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(file));
		assertArrayEquals(new Uri[] {file}, picked[0]);
	}

	@Test
	public void thePagesFullScreenViewShowsAndHides() {
		open(null);
		WebChromeClient chrome = shadowOf(web).getWebChromeClient();
		View video = new View(page);
		boolean[] hidden = new boolean[1];
		// The full-screen view is attached directly to the window's decor view.
		chrome.onShowCustomView(video, () -> hidden[0] = true);
		assertEquals(page.getWindow().getDecorView(), video.getParent());

		// Hiding the view detaches it and runs the callback that was given with it.
		chrome.onHideCustomView();
		assertNull(video.getParent());
		assertTrue(hidden[0]);
	}
}
