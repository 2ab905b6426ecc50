/*
 * Turns a Properties object into a logging policy: a maximum level, optional white and black lists
 * of sub-tags, and whether and where to log to a file. The constructor reads every setting once,
 * and isLoggable then applies the level cap first and the lists second.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.os.Build;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.PropertiesUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

public class LogConfig {
    private LogLevel mAllowedLogLevel = null;
    private List<String> mWhiteList = null;
    private List<String> mBlackList = null;
    private boolean mLogToFile = false;
    /**
     * Empty when unset; LogExt only reads it when LOG_TO_FILE is true.
     */
    private String mLogFileDirectory = "";

    public LogConfig(Properties properties) {
        ArgumentUtils.checkForNull(properties);
        this.mAllowedLogLevel = this.getLogLevel(properties);
        this.mWhiteList = this.getWhiteList(properties);
        this.mBlackList = this.getBlackList(properties);
        this.mLogToFile = this.getLogToFile(properties);
        this.mLogFileDirectory = this.getLogFileDirectory(properties);
    }

    private static boolean isEngDebugBuild() {
        return "eng".equalsIgnoreCase(Build.TYPE) || "userdebug".equalsIgnoreCase(Build.TYPE);
    }

    private LogLevel getLogLevel(Properties properties) {
        String logLevelStr = PropertiesUtils.getString(properties, "LOG_LEVEL", LogLevel.INFO.name());
        // valueOf throws IllegalArgumentException for any name that does not exactly match a
        // constant, such as lower-case "debug".
        LogLevel logLevel = LogLevel.valueOf(logLevelStr);
        // Release builds never log more verbosely than INFO
        if (!isEngDebugBuild() && logLevel.ordinal() > LogLevel.INFO.ordinal()) {
            logLevel = LogLevel.INFO;
        }

        return logLevel;
    }

    private List<String> getWhiteList(Properties properties) {
        return this.getList(properties, "LOG_WHITE_LIST");
    }

    private List<String> getList(Properties properties, String key) {
        String listStr = properties.getProperty(key);
        List<String> list;
        if (listStr != null && listStr.trim().length() != 0) {
            // Entries are separated by single spaces, so two spaces in a row yield an empty entry,
            // while a blank or missing value gives an empty list.
            String[] keywords = listStr.split(" ");
            list = Arrays.asList(keywords);
        } else {
            list = Collections.emptyList();
        }

        return list;
    }

    private List<String> getBlackList(Properties properties) {
        return this.getList(properties, "LOG_BLACK_LIST");
    }

    private boolean getLogToFile(Properties properties) {
        return PropertiesUtils.getBoolean(properties, "LOG_TO_FILE", false);
    }

    private String getLogFileDirectory(Properties properties) {
        return PropertiesUtils.getString(properties, "LOG_FILE_DIRECTORY", "");
    }

    /**
     * A higher ordinal means more verbose, so with INFO allowed, DEBUG (3 > 2) is rejected. A
     * non-empty white list overrides the black list, and only tags listed in it pass. Otherwise a
     * black-listed tag is rejected and every other tag passes, with contains matching exact
     * strings.
     */
    public boolean isLoggable(String tag, LogLevel logLevel) {
        boolean loggable = true;
        if (logLevel.ordinal() > this.mAllowedLogLevel.ordinal()) {
            loggable = false;
        } else if (this.mWhiteList.size() > 0) {
            loggable = this.mWhiteList.contains(tag);
        } else if (this.mBlackList.size() > 0 && this.mBlackList.contains(tag)) {
            loggable = false;
        }

        return loggable;
    }

    public boolean logToFile() {
        return this.mLogToFile;
    }

    public String getLogFileDirectory() {
        return this.mLogFileDirectory;
    }
}
