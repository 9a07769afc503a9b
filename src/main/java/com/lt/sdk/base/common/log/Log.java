/*
 * Forwards each message unchanged to android.util.Log at debug, info or error level.
 */
package com.lt.sdk.base.common.log;

/**
 * SDK日志，统一使用一个tag
 */
public class Log {
    private static final String TAG = "LTSDK";

    public static void d(String msg) {
        android.util.Log.d(TAG, msg);
    }

    public static void i(String msg) {
        android.util.Log.i(TAG, msg);
    }

    public static void e(String msg) {
        android.util.Log.e(TAG, msg);
    }
}
