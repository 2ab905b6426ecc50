/*
 * File sink built on java.util.logging: the constructor attaches an appending FileHandler under
 * the log directory to the Logger named after the package, and every level hook goes through one
 * private log method. Records in the file carry no level of their own, so filtering happens only
 * in AbstractLog through LogConfig. MyFormatter writes each record as a timestamped line, followed
 * by any stack trace.
 */
package com.motorola.android.omadm.common.internalshare.log;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

class LoggerExt extends AbstractLog {
    private Logger mLogger = null;

    public LoggerExt(String packageName, String appName, String logHomePath, LogConfig config) throws IOException {
        super(config);
        ArgumentUtils.checkForContent(packageName);
        ArgumentUtils.checkForContent(appName);
        ArgumentUtils.checkForContent(logHomePath);
        // getLogger returns the same Logger for the same name, so each construction adds another
        // handler to that one Logger.
        this.mLogger = Logger.getLogger(packageName);
        this.mLogger.setLevel(Level.ALL);
        // %g is FileHandler's generation number, which with the default single file becomes 0, as
        // in dir/OmaDmClient0.log, and true appends to an existing file.
        Handler handler = new FileHandler(logHomePath + File.separator + appName + "%g.log", true);
        handler.setFormatter(new MyFormatter());
        this.mLogger.addHandler(handler);
    }

    protected void e(String tag, String msg, Throwable tr) {
        this.log(tag, msg, tr);
    }

    private void log(String tag, String msg, Throwable tr) {
        if (tr == null) {
            // Every record uses Level.ALL, so with the logger also set to ALL nothing is dropped
            // here, and four spaces join the tag to the message.
            this.mLogger.log(Level.ALL, tag + "    " + msg);
        } else {
            this.mLogger.log(Level.ALL, tag + "    " + msg, tr);
        }

    }

    protected void e(String tag, String msg) {
        this.log(tag, msg);
    }

    private void log(String tag, String msg) {
        this.log(tag, msg, null);
    }

    protected void w(String tag, String msg, Throwable tr) {
        this.log(tag, msg, tr);
    }

    protected void w(String tag, String msg) {
        this.log(tag, msg);
    }

    protected void i(String tag, String msg, Throwable tr) {
        this.log(tag, msg, tr);
    }

    protected void i(String tag, String msg) {
        this.log(tag, msg);
    }

    protected void d(String tag, String msg, Throwable tr) {
        this.log(tag, msg, tr);
    }

    protected void d(String tag, String msg) {
        this.log(tag, msg);
    }

    protected void v(String tag, String msg, Throwable tr) {
        this.log(tag, msg, tr);
    }

    protected void v(String tag, String msg) {
        this.log(tag, msg);
    }

    private static class MyFormatter extends Formatter {
        public String format(LogRecord record) {
            StringBuffer buffer = new StringBuffer();
            // Each record is a Date.toString timestamp, four spaces and the message. A throwable
            // adds an indented line with its toString, then one indented line for each stack
            // frame.
            buffer.append(new Date(record.getMillis())).append("    ").append(record.getMessage()).append("\n");
            if (record.getThrown() != null) {
                buffer.append("    ").append(record.getThrown()).append("\n");
                StackTraceElement[] stack = record.getThrown().getStackTrace();

                for (int i = 0; i < stack.length; ++i) {
                    buffer.append("    ").append(stack[i].toString()).append("\n");
                }
            }

            return buffer.toString();
        }
    }
}
