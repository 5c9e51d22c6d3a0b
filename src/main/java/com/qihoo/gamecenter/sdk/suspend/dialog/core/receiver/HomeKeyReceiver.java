package com.qihoo.gamecenter.sdk.suspend.dialog.core.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the closing of system dialogs and tells the watcher's listener when the home or the
 * recent-apps key caused it.
 */
class HomeKeyReceiver extends BroadcastReceiver {

    final HomeKeyWatcher watcher;

    HomeKeyReceiver(HomeKeyWatcher watcher) {
        this.watcher = watcher;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra("reason");
        // The listener is read on every broadcast, so one set or cleared after registration takes
        // effect at once; with none, nothing is called.
        if (watcher.listener == null) {
            return;
        }
        // Any other reason, or a missing extra, calls no listener method.
        if ("homekey".equals(reason)) {
            watcher.listener.onHomeKey();
        } else if ("recentapps".equals(reason)) {
            watcher.listener.onRecentKey();
        }
    }
}
