package com.qihoo.gamecenter.sdk.suspend.base;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's statistics: there is no statistics server here, so each event goes to the log with its
 * app key.
 */
public class StatReporter {

    /**
     * Written at info level as "event appkey=key".
     */
    public static void report(String event, String appKey, Context context) {
        Log.i("StatReporter", event + " appkey=" + appKey);
    }
}
