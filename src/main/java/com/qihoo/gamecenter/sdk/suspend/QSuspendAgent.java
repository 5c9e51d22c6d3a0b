/*
 * Starts the floating icon from an activity, working with the application context throughout. init
 * sets up RemoteTaskManager, posts every installed package name through LocalAppUploadTask, and
 * asks floating.FloatingIconManager to load the menu for this app's own package. When that data
 * arrives, a selected "更多" item is added as the extra entry, and the dialog-side
 * FloatingIconManager singleton shows the icon with it.
 */
package com.qihoo.gamecenter.sdk.suspend;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.core.task.LocalAppUploadTask;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.DataCallback;
import com.qihoo.gamecenter.sdk.suspend.dialog.core.MenuItemData;
import com.qihoo.gamecenter.sdk.suspend.floating.FloatingIconCallbackImpl;
import com.qihoo.gamecenter.sdk.suspend.floating.FloatingIconManager;
import com.qihoo.gamecenter.sdk.suspend.prefs.FloatPrefs;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteConfig;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteTaskManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The start of the floating-icon SDK: uploads the installed apps, loads the menu configuration of
 * the running app and shows the floating icon with that menu.
 */
public class QSuspendAgent {

    public static void init(Activity activity) {
        final Context context = activity.getApplicationContext();
        RemoteTaskManager.getInstance().init(context);
        uploadLocalApps(context);
        new FloatingIconManager().init(context, new RemoteConfig(context.getPackageName()), new DataCallback() {
            @Override
            public void onDataReady(List<MenuItemData> data, RemoteConfig result) {
                MenuItemData more = new MenuItemData();
                more.selected = true;
                more.title = "更多";
                // Written fully qualified because this is a different class from the
                // floating.FloatingIconManager created in init.
                com.qihoo.gamecenter.sdk.suspend.dialog.core.FloatingIconManager.getInstance(context)
                        .show(data, more, new FloatingIconCallbackImpl(context));
            }
        });
    }

    /**
     * The first upload's answer replaces the stored lists; once lists are stored, answers are
     * merged into them.
     */
    private static void uploadLocalApps(Context context) {
        List<String> packages = new ArrayList<String>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            packages.add(info.packageName);
        }
        // True only when neither the show flag nor the strategy list has been stored yet; that
        // list is the one LocalGameManager reads through the same FloatPrefs getter.
        boolean nothingStored = TextUtils.isEmpty(FloatPrefs.getFloatShowFlag(context))
                && TextUtils.isEmpty(FloatPrefs.getStrategyPackageNames(context));
        // Runs on every init, so each call uploads the full installed list again.
        new LocalAppUploadTask(context, context.getPackageName(), null, nothingStored).execute(packages);
    }
}
