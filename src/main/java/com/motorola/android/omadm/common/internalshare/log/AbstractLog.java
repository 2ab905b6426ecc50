/*
 * Base for log sinks: a level, tag and message first pass the shared LogConfig filter, keyed on
 * the sub-tag, and then go to one of ten abstract per-level hooks, chosen by level and by whether
 * a throwable is present. Subclasses supply only those hooks: LogcatExt forwards them to
 * android.util.Log and LoggerExt writes them to a file.
 */
package com.motorola.android.omadm.common.internalshare.log;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

abstract class AbstractLog {
    /**
     * Set once by the constructor and never null afterward.
     */
    protected LogConfig mConfig = null;

    public AbstractLog(LogConfig config) {
        ArgumentUtils.checkForNull(config);
        this.mConfig = config;
    }

    public void log(LogLevel logLevel, String tag, String subTag, String msg) {
        log(logLevel, tag, subTag, msg, null);
    }

    public void log(LogLevel logLevel, String tag, String subTag, String msg, Throwable tr) {
        ArgumentUtils.checkForNull(logLevel);
        ArgumentUtils.checkForNull(tag);

        // Filtering uses subTag, not tag, so the white and black lists are matched against the
        // sub-tag string that LogExt builds, while tag is what the sink prints.
        if (!this.mConfig.isLoggable(subTag, logLevel)) {
            return;
        }

        // A null tr selects the two-argument hook, so the sink prints the message without a stack
        // trace.
        switch (logLevel) {
        case VERBOSE:
            if (tr == null) {
                v(tag, msg);
            } else {
                v(tag, msg, tr);
            }
            break;

        case DEBUG:
            if (tr == null) {
                d(tag, msg);
            } else {
                d(tag, msg, tr);
            }
            break;

        case INFO:
            if (tr == null) {
                i(tag, msg);
            } else {
                i(tag, msg, tr);
            }
            break;

        case WARN:
            if (tr == null) {
                w(tag, msg);
            } else {
                w(tag, msg, tr);
            }
            break;

        case ERROR:
            if (tr == null) {
                e(tag, msg);
            } else {
                e(tag, msg, tr);
            }
            break;
        }
    }

    protected abstract void e(String tag, String msg, Throwable tr);

    protected abstract void e(String tag, String msg);

    protected abstract void w(String tag, String msg, Throwable tr);

    protected abstract void w(String tag, String msg);

    protected abstract void i(String tag, String msg, Throwable tr);

    protected abstract void i(String tag, String msg);

    protected abstract void d(String tag, String msg, Throwable tr);

    protected abstract void d(String tag, String msg);

    protected abstract void v(String tag, String msg, Throwable tr);

    protected abstract void v(String tag, String msg);
}
