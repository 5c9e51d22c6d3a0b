/*
 * Reads and writes the float SDK's small settings, all held in one private SharedPreferences file
 * named float_sdk_share_preference. Each method opens the file through the given Context, so any
 * Context of the app sees the same values. Per-game values are keyed by putting the package name
 * in front of a fixed suffix. Writes use commit, which saves synchronously; setters that return
 * boolean pass on its result, and the void setters drop it.
 */
package com.qihoo.gamecenter.sdk.suspend.prefs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

@SuppressLint({"WorldReadableFiles", "InlinedApi", "WorldWriteableFiles"})
public class FloatPrefs {
	public static String getFloatShowFlag(Context context) {
		// Returns the empty string when no flag has been stored.
		return context.getSharedPreferences("float_sdk_share_preference",
				Context.MODE_PRIVATE).getString("flag_is_show_float", "");
	}

	public static void setFloatShowFlag(Context context, String flag) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		// The commit result is discarded, so a failed write goes unnoticed by the caller.
		preferences.edit().putString("flag_is_show_float", flag).commit();
	}

	public static boolean putQtValue(Context context, String pkgName, String qtValue){
		SharedPreferences preferences = context.getSharedPreferences("float_sdk_share_preference", Context.MODE_PRIVATE);
		// The key is the package name followed directly by the suffix, e.g. com.example.game gives
		// com.example.gameqt_floatsdk; a null pkgName yields nullqt_floatsdk through string
		// concatenation.
		return preferences.edit().putString(pkgName + "qt_floatsdk", qtValue).commit();
	}

	public static String getQtValue(Context context, String pkgName){
		SharedPreferences preferences = context.getSharedPreferences("float_sdk_share_preference", Context.MODE_PRIVATE);
		return preferences.getString(pkgName + "qt_floatsdk", "");
	}

	public static boolean putQidValue(Context context, String pkgName,
			String qidValue) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		// Uses the same package-name prefix scheme as the qt value but its own suffix, so the two
		// values for the same package never share a key.
		return preferences.edit()
				.putString(pkgName + "qid_floatsdk", qidValue).commit();
	}

	public static String getQidValue(Context context, String pkgName) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		return preferences.getString(pkgName + "qid_floatsdk", "");
	}

	public static boolean setGameUnion(Context context, boolean gameUnion) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		return preferences.edit().putBoolean("com.qihoo.gameunion", gameUnion)
				.commit();
	}

	public static boolean isGameUnion(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		// Defaults to false when never set.
		return preferences.getBoolean("com.qihoo.gameunion", false);
	}

	public static void setGameUnionVersionCode(Context context, String version) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		// The version is kept as a String, and the getter returns the empty string when none was
		// saved.
		preferences.edit().putString("com.qihoo.gameunion_verson_code", version)
				.commit();
	}

	public static String getGameUnionVersionCode(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		return preferences.getString("com.qihoo.gameunion_verson_code", "");
	}

	/**
	 * 获取保存的标记
	 */
	public static boolean getBooleanFlag(Context context, String key) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		// Unset keys read as true. The key is supplied by the caller and shares the file with the
		// other settings, so passing a key stored as a non-boolean makes getBoolean throw
		// ClassCastException.
		return preferences.getBoolean(key, true);
	}

	/**
	 * 获取需要隐藏浮动View的游戏
	 */
	public static String getHiddenFloatGames(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		// The default is the string ":" rather than empty, so callers get ":" when nothing was
		// stored.
		return preferences.getString("flag_hidde_floatshow_on_games", ":");
	}

	public static String getLoginedContent(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		return preferences.getString("logined_content", "");
	}

	public static boolean setLoginedContent(Context context,
			String simpleContent) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		return preferences.edit().putString("logined_content", simpleContent)
				.commit();
	}

	/**
	 * 是否保存过菜单配置（各菜单项的显示开关）
	 */
	public static boolean hasMenuConfig(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		// False when the flag has never been written.
		return preferences.getBoolean("flag_has_menu_config", false);
	}

	public static String getStrategyPackageNames(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		return preferences.getString("flag_stategy_pkgnames", "");
	}

	public static void setStrategyPackageNames(Context context,
			String pkgNames) {
		SharedPreferences preferences = context.getSharedPreferences(
				"float_sdk_share_preference", Context.MODE_PRIVATE);
		// Overwrites the whole stored string; the commit result is not returned.
		preferences.edit().putString("flag_stategy_pkgnames", pkgNames)
				.commit();
	}
}
