/*
 * Static wrappers over android.util.Log: log writes at info level, and debug writes at debug
 * level.
 */
package com.qihoo.gamecenter.sdk.suspend.base;

import android.util.Log;

/**
 * The SDK's one logger.
 */
public class SuspendLogger {

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }
}
