package com.qihoo.gamecenter.sdk.suspend.remote;

/**
 * What the SDK knows of the app it runs in.
 */
public class RemoteConfig {

    /**
     * Fixed at construction; notifyConfigFailed logs it and also accepts a null config.
     */
    private final String currRunAppName;

    public RemoteConfig(String currRunAppName) {
        this.currRunAppName = currRunAppName;
    }

    public String getCurrRunAppName() {
        return currRunAppName;
    }
}
