/*
 * Passes a config load result on to FloatingIconManager.showIcons. On state 0 it hands over the
 * loaded menus; on any other state it passes null, which showIcons treats as a failure. Nothing
 * happens when the remote config has no current app name. FloatingIconManager.loadConfig attaches
 * this handler to the first ConfigLoader it creates.
 */
package com.qihoo.gamecenter.sdk.suspend.floating;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.gamecenter.sdk.suspend.base.SuspendLogger;
import com.qihoo.gamecenter.sdk.suspend.config.ConfigCallback;
import com.qihoo.gamecenter.sdk.suspend.remote.RemoteConfig;

import java.util.ArrayList;

class ConfigCallbackHandler implements ConfigCallback {

    final FloatingIconManager manager;
    private final RemoteConfig remoteConfig;
    private final Context context;

    ConfigCallbackHandler(FloatingIconManager manager, RemoteConfig remoteConfig, Context context) {
        this.manager = manager;
        this.remoteConfig = remoteConfig;
        this.context = context;
    }

    @Override
    public void onResult(int state, String result, ArrayList menus,String packageName) {
        if(TextUtils.isEmpty(remoteConfig.getCurrRunAppName())){
            SuspendLogger.log("FloatInitConf", "getCurrRunAppName returned null.");
            return  ;
        }
        // Any nonzero state passes null, so showIcons takes its failure branch and calls
        // notifyConfigFailed instead of building menu items.
        if(state!=0) {
            manager.showIcons(null, remoteConfig, context);
        }else {
            manager.showIcons(menus, remoteConfig, context);
        }
    }
}
