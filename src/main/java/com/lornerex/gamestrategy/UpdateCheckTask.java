/*
 * Runnable that GSMainActivity posts on its main-thread handler shortly after startup. Its run
 * chooses between a normal update check and version-change handling, based on the two versions
 * reported by UpdateChecker.
 */
package com.lornerex.gamestrategy;

import android.util.Log;

import com.lornerex.gamestrategy.update.UpdateChecker;

class UpdateCheckTask implements Runnable {
	
	final GSMainActivity activity;
	
	UpdateCheckTask(GSMainActivity aActivity) {
		activity = aActivity;
	}
	
	//安装版本有效且与当前版本相同时进行更新检测，否则按当前版本处理
	@Override
	public void run() {
		Log.e("mytest", "check update");
		int installVersion = UpdateChecker.getInstallVersion(activity);
		int curVersion = UpdateChecker.getCurrentVersion(activity);
		if (installVersion != -1 && curVersion == installVersion) {
			
			UpdateChecker.getInstance(activity).checkUpdate(activity);
			
		} else {
			UpdateChecker.handleVersionChange(activity, curVersion);
		}
				
	}
}
