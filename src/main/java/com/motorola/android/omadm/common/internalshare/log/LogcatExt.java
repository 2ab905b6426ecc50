/*
 * Sink that passes each per-level hook straight to the matching android.util.Log call, so messages
 * reach logcat under the tag LogExt built, after AbstractLog has applied the LogConfig filter. The
 * throwable variants let Log append the stack trace.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.util.Log;

class LogcatExt extends AbstractLog {
    public LogcatExt(LogConfig config) {
        super(config);
    }

    protected void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    protected void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    protected void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    protected void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    protected void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    protected void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    protected void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    protected void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    protected void v(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    protected void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
