/*
 * Read-only view over one config JSON object; each getter reads its field on every call with
 * optString, so a missing field gives "" instead of an exception.
 */
package com.qihoo.gamecenter.sdk.suspend.config;

import org.json.JSONObject;

/**
 * One entry of the floating menu configuration. The app key is the running app's name, set after
 * loading.
 */
public class CurrgameConfigEntity {

    /**
     * Held by reference, so later changes to the passed object show through the getters.
     */
    private final JSONObject json;
    private String appName;

    public CurrgameConfigEntity(JSONObject json) {
        this.json = json;
    }

    public String getType() {
        return json.optString("type");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getIconUrl() {
        return json.optString("icon_url");
    }

    public String getIconDownUrl() {
        return json.optString("icon_down_url");
    }

    public String getDescription() {
        return json.optString("description");
    }

    public String getParams() {
        return json.optString("params");
    }

    public String getTargetPackage() {
        return json.optString("target_package");
    }

    public String getActivityName() {
        return json.optString("activity_name");
    }

    public String getAppKey() {
        // Null until setAppName is called.
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
