/*
 * Turns the strategy package list stored through FloatPrefs into ApplicationInfo entries for the
 * packages that are installed. init must run before getLocalGames, which reads the list and
 * queries the package manager again on every call.
 */
package com.lornerex.gamestrategy.localgame;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 本地游戏：已安装的、在保存的攻略游戏列表（{"gpkg":[...]}）中的应用。
 */
public class LocalGameManager {

	private static final LocalGameManager instance = new LocalGameManager();

	private Context context;

	public static LocalGameManager getInstance() {
		return instance;
	}

	public void init(Context ctx) {
		// Keeps the application context so the singleton does not hold on to a short-lived
		// activity.
		context = ctx.getApplicationContext();
	}

	public List<ApplicationInfo> getLocalGames() {
		List<ApplicationInfo> games = new ArrayList<ApplicationInfo>();
		String stored = FloatPrefs.getStrategyPackageNames(context);
		// An absent or empty stored list gives an empty result without parsing.
		if (TextUtils.isEmpty(stored)) {
			return games;
		}
		try {
			JSONArray names = new JSONObject(stored).getJSONArray("gpkg");
			for (int i = 0; i < names.length(); i++) {
				try {
					// Order follows the stored array, and a name listed twice yields two entries;
					// a name that is not installed is skipped without ending the loop.
					games.add(context.getPackageManager().getApplicationInfo(names.getString(i), 0));
				} catch (PackageManager.NameNotFoundException e) {
					// 未安装
				}
			}
		} catch (Exception e) {
			// Unparseable text or a missing gpkg array ends up here, and whatever was added before
			// the failure is still returned.
			Log.w("LocalGameManager", "bad strategy list: " + stored);
		}
		return games;
	}
}
