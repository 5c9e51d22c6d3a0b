/*
 * Records the installed version code in the "update" preferences and checks a server for a newer
 * build. checkUpdate reads the address from the update_url string and fetches and parses the JSON
 * on a worker thread. It then moves to the UI thread to ask the user, and accepting passes the
 * "url" field to ApkDownloader.
 */
package com.lornerex.gamestrategy.update;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.util.Log;

import com.qihoo.gamecenter.sdk.suspend.core.download.DownloadHelper;

import java.net.HttpURLConnection;
import java.net.URL;

import leitingzhanjichaoqianggonglue.com.swd.R;

import org.json.JSONObject;

/**
 * 版本记录与更新检测。更新信息为 {"version_code":2,"version_name":"1.1","url":"...apk"}。
 */
public class UpdateChecker {

	private static final String tag = "UpdateChecker";

	private static UpdateChecker instance;

	private final Context context;

	private UpdateChecker(Context context) {
		this.context = context;
	}

	public static synchronized UpdateChecker getInstance(Context ctx) {
		// Compares the stored context with the application context by reference, so activities of
		// the same app share one instance.
		if (instance == null || instance.context != ctx.getApplicationContext()) {
			instance = new UpdateChecker(ctx.getApplicationContext());
		}
		return instance;
	}

	/**
	 * 已记录的安装版本，未记录时为 -1
	 */
	public static int getInstallVersion(Context context) {
		return context.getSharedPreferences("update", Context.MODE_PRIVATE).getInt("install_version", -1);
	}

	public static int getCurrentVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// Reached only if the app's own package cannot be found; -1 then makes any server
			// version_code of 0 or more count as newer.
			return -1;
		}
	}

	public static void handleVersionChange(Context context, int version) {
		context.getSharedPreferences("update", Context.MODE_PRIVATE).edit().putInt("install_version", version).commit();
	}

	/**
	 * 在后台取更新信息，服务器版本较新时在 activity 上询问是否下载。
	 */
	public void checkUpdate(final Activity activity) {
		final String address = context.getString(R.string.update_url);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final JSONObject info = fetch(address);
				// optInt gives 0 when version_code is missing, so such an answer is never newer
				// than a positive version. For example, server 2 against installed 1 shows the
				// dialog, while 1 against 1 does not.
				if (info != null && info.optInt("version_code") > getCurrentVersion(context)) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							askToUpdate(activity, info);
						}
					});
				}
			}
		}).start();
	}

	private static JSONObject fetch(String address) {
		try {
			String text = DownloadHelper.readText((HttpURLConnection) new URL(address).openConnection());
			// A null from readText means the status was not 200; any exception, including bad
			// JSON, also ends as null.
			return text == null ? null : new JSONObject(text);
		} catch (Exception e) {
			Log.w(tag, "update check failed: " + e);
			return null;
		}
	}

	private void askToUpdate(final Activity activity, final JSONObject info) {
		// The fetch can take longer than the activity stays open, so no dialog is shown on an
		// activity that is finishing.
		if (activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(activity.getString(R.string.update_title, info.optString("version_name")))
				.setMessage(info.optString("description"))
				.setPositiveButton(R.string.update_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The APK is saved in the fixed directory /sdcard/gl/, under a name
						// guessed from the URL.
						ApkDownloader.getInstance().download(activity, info.optString("url"), "/sdcard/gl/");
					}
				})
				.setNegativeButton(R.string.update_cancel, null)
				.show();
	}
}
