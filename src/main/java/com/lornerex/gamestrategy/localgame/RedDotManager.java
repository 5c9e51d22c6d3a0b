package com.lornerex.gamestrategy.localgame;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * "我的游戏"标签上的红点：统计还没在"我的游戏"中看到过的本地游戏，并广播 RED_DOT_NUMBER_UPDATE。
 */
public class RedDotManager {

	private static final RedDotManager instance = new RedDotManager();

	private static volatile int totalCount = 0;

	private Context context;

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
		Set<String> seen = new HashSet<String>(seenGames(context));
		for (ApplicationInfo game : games) {
			seen.add(game.packageName);
		}
		context.getSharedPreferences("red_dot", Context.MODE_PRIVATE).edit().putStringSet("seen", seen).commit();
		update(context);
	}

	public void release() {
		totalCount = 0;
	}

	private static Set<String> seenGames(Context ctx) {
		return ctx.getSharedPreferences("red_dot", Context.MODE_PRIVATE).getStringSet("seen", new HashSet<String>());
	}

	private static void update(Context ctx) {
		Set<String> seen = seenGames(ctx);
		int count = 0;
		for (ApplicationInfo game : LocalGameManager.getInstance().getLocalGames()) {
			if (!seen.contains(game.packageName)) {
				count++;
			}
		}
		totalCount = count;
		ctx.sendBroadcast(new Intent("RED_DOT_NUMBER_UPDATE"));
	}
}
