/*
 * Counts installed strategy games that the user has not yet seen in the my-games list, and
 * announces each new count with a RED_DOT_NUMBER_UPDATE broadcast. Seen package names are kept in
 * the "red_dot" preferences under "seen", and the count is kept in totalCount for getTotalCount.
 * init must come before start, markSeen or release, because all three use the stored context.
 */
package com.lornerex.gamestrategy.localgame;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * "我的游戏"标签上的红点：统计还没在"我的游戏"中看到过的本地游戏，并广播 RED_DOT_NUMBER_UPDATE；
 * start() 到 release() 之间，SDK 每保存新的攻略游戏列表就重新统计。
 */
public class RedDotManager {

	private static final RedDotManager instance = new RedDotManager();

	/**
	 * Volatile because update writes it from start's worker thread as well as from callers on the
	 * main thread, while getTotalCount reads it anywhere.
	 */
	private static volatile int totalCount = 0;

	private Context context;

	// SDK 保存新的攻略游戏列表时重新统计
	private final SharedPreferences.OnSharedPreferenceChangeListener strategyListListener =
			new SharedPreferences.OnSharedPreferenceChangeListener() {
		@Override
		public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
			// The listener is registered only on the floatPrefs file, and within that file only
			// this key starts a recount.
			if ("flag_stategy_pkgnames".equals(key)) {
				update(context);
			}
		}
	};

	public static RedDotManager getInstance() {
		return instance;
	}

	public static int getTotalCount() {
		return totalCount;
	}

	public void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * 在后台统计，完成后广播
	 */
	public void start() {
		final Context ctx = context;
		floatPrefs(ctx).registerOnSharedPreferenceChangeListener(strategyListListener);
		new Thread(new Runnable() {
			@Override
			public void run() {
				update(ctx);
			}
		}).start();
	}

	/**
	 * 记下已在"我的游戏"中显示的游戏并重新统计
	 */
	public void markSeen(List<ApplicationInfo> games) {
		// Copied into a new set, so the set returned by the preferences is never changed in place.
		Set<String> seen = new HashSet<String>(seenGames(context));
		for (ApplicationInfo game : games) {
			seen.add(game.packageName);
		}
		context.getSharedPreferences("red_dot", Context.MODE_PRIVATE).edit().putStringSet("seen", seen).commit();
		update(context);
	}

	public void release() {
		floatPrefs(context).unregisterOnSharedPreferenceChangeListener(strategyListListener);
		// Resets the count without broadcasting, so a receiver keeps showing its last number until
		// the next update.
		totalCount = 0;
	}

	private static SharedPreferences floatPrefs(Context ctx) {
		return ctx.getSharedPreferences("float_sdk_share_preference", Context.MODE_PRIVATE);
	}

	private static Set<String> seenGames(Context ctx) {
		return ctx.getSharedPreferences("red_dot", Context.MODE_PRIVATE).getStringSet("seen", new HashSet<String>());
	}

	private static void update(final Context ctx) {
		Set<String> seen = seenGames(ctx);
		// Example: with local games A, B and C and seen {A}, the count is 2; after markSeen on all
		// three it drops to 0.
		int count = 0;
		for (ApplicationInfo game : LocalGameManager.getInstance().getLocalGames()) {
			if (!seen.contains(game.packageName)) {
				count++;
			}
		}
		totalCount = count;
		// 在主线程广播，使其在 GSMainActivity.onCreate 注册接收器之后送达
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ctx.sendBroadcast(new Intent("RED_DOT_NUMBER_UPDATE"));
			}
		});
	}
}
