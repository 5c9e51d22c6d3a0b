package com.qihoo.gamecenter.sdk.suspend.config;

import java.util.ArrayList;

/**
 * Told when a configuration load ends: state 0 with the menu entries (CurrgameConfigEntity), or a
 * nonzero state on failure; result is the server's answer, packageName the app asked for.
 */
public interface ConfigCallback {
    /**
     * ConfigLoader passes null menus whenever state is not 0.
     */
    void onResult(int state, String result, ArrayList menus, String packageName);
}
