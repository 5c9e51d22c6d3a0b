package com.qihoo.c.a.a;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Stand-in for the outside memory-cleaner library, which cannot be had. It does the real work:
 * reads the memory, kills the other apps' background processes and reads the memory again.
 */
public class a {

	public static d a(Context context, c mode) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		d result = new d();
		result.a = memory(am);
		if (mode == c.CleanModeRunning && am.getRunningAppProcesses() != null) {
			for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
				if (process.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE
						&& process.pkgList != null) {
					for (String pkg : process.pkgList) {
						if (!pkg.equals(context.getPackageName())) {
							am.killBackgroundProcesses(pkg);
						}
					}
				}
			}
		}
		result.b = memory(am);
		return result;
	}

	private static long[] memory(ActivityManager am) {
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return new long[] {info.totalMem, info.availMem};
	}
}
