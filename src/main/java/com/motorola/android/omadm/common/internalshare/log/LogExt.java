/*
 * Static logging front end that passes each message to every sink in sLoggerList. The static
 * initializer installs one logcat sink, asking for DEBUG on debuggable devices and INFO otherwise,
 * so logging works before init. init then clears the list and rebuilds it from the supplied
 * properties, adding a logcat sink and, when LOG_TO_FILE is set, a file sink. Each message is
 * tagged with the app label and version name and is prefixed with a sub-tag that holds the
 * caller's thread and tag.
 */
package com.motorola.android.omadm.common.internalshare.log;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.SystemProperties;
import android.util.Log;

import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LogExt {
    private static final String SELF_TAG = Utils.getShortClassName(LogExt.class);
    private static final boolean DBG;
    private static String sTag;
    private static String sVersion;
    /**
     * Sinks receive each message in list order.
     */
    private static final List<AbstractLog> sLoggerList;

    static {
        // ro.debuggable set to 1 selects DEBUG in the default config, but LogConfig still caps the
        // level at INFO unless the build type is eng or userdebug.
        DBG = SystemProperties.getInt("ro.debuggable", 0) == 1;
        sTag = "OmaDmClient";
        sVersion = "1.0";
        sLoggerList = new ArrayList<AbstractLog>();
        addDefaultLogPlugin();
    }

    private static void addDefaultLogPlugin() {
        Properties properties = new Properties();
        if (DBG) {
            properties.put("LOG_LEVEL", LogLevel.DEBUG.name());
        } else {
            properties.put("LOG_LEVEL", LogLevel.INFO.name());
        }

        LogConfig config = new LogConfig(properties);
        LogcatExt logcatExt = new LogcatExt(config);
        sLoggerList.add(logcatExt);
    }

    public static void init(Context context, Properties properties) throws IOException {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForNull(properties);
        // Clearing first keeps repeated init calls from stacking sinks. If a later step throws,
        // the list holds only the sinks added before the failure.
        cleanExistentLogPlugin();
        initLogLabel(context);
        LogConfig config = new LogConfig(properties);
        initLogcatExt(config);
        initLoggerExt(context, config);
    }

    private static void cleanExistentLogPlugin() {
        sLoggerList.clear();
    }

    private static void initLogLabel(Context context) {
        initMasterTag(context);
        initVersion(context);
    }

    /**
     * On a lookup failure sTag keeps its previous value, which is "OmaDmClient" until a lookup
     * succeeds.
     */
    private static void initMasterTag(Context context) {
        try {
            int labelRes = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).applicationInfo.labelRes;
            sTag = context.getResources().getString(labelRes);
        } catch (Resources.NotFoundException e) {
            Log.e(SELF_TAG, "", e);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SELF_TAG, "", e);
        }

    }

    private static void initVersion(Context context) {
        try {
            sVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(SELF_TAG, "", e);
        }

    }

    private static void initLogcatExt(LogConfig config) {
        LogcatExt logcatExt = new LogcatExt(config);
        sLoggerList.add(logcatExt);
    }

    /**
     * If the directory cannot be created, the IOException propagates out of init.
     */
    private static void initLoggerExt(Context context, LogConfig config) throws IOException {
        if (config.logToFile()) {
            File logDir = makeLogDir(config.getLogFileDirectory());
            LoggerExt loggerExt = new LoggerExt(context.getPackageName(), sTag, logDir.getAbsolutePath(), config);
            sLoggerList.add(loggerExt);
        }
    }

    private static File makeLogDir(String dirPath) throws IOException {
        File result = new File(dirPath);
        IoUtils.mkDirIfNotExists(result);
        return result;
    }

    private static void log(LogLevel logLevel, String tag, String msg) {
        log(logLevel, tag, msg, null);
    }

    private static void log(LogLevel logLevel, String tag, String msg, Throwable tr) {
        ArgumentUtils.checkForNull(logLevel);
        ArgumentUtils.checkForNull(tag);
        // With app label "Foo", version "2.1", tag "Net" and msg "hello" on thread 12 named
        // "main", the tag is "Foo[2.1]" and the message is "[12-main][Net]hello".
        String finalTag = getTAG();
        String subTag = getSubTag(tag);
        String finalMsg = subTag + msg;

        // Each sink filters on its own, using its own LogConfig and the sub-tag.
        for (int i = 0; i < sLoggerList.size(); ++i) {
            AbstractLog logger = sLoggerList.get(i);
            if (tr != null) {
                logger.log(logLevel, finalTag, subTag, finalMsg, tr);
            } else {
                logger.log(logLevel, finalTag, subTag, finalMsg);
            }
        }

    }

    private static String getSubTag(String tag) {
        return "[" + Thread.currentThread().getId() + "-" + Thread.currentThread().getName() + "][" + tag + "]";
    }

    private static String getTAG() {
        return sTag + "[" + sVersion + "]";
    }

    public static void d(String tag, String msg) {
        log(LogLevel.DEBUG, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(LogLevel.WARN, tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        log(LogLevel.WARN, tag, msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(LogLevel.ERROR, tag, msg, tr);
    }

    public static void w(String tag, Exception e) {
        w(tag, "", e);
    }

    public static void e(String tag, Throwable tr) {
        e(tag, "", tr);
    }

    /**
     * Builds "name(a,b) is called" and logs it at DEBUG, where name comes from stack frame 1, the
     * method that called logEnterMethod.
     */
    public static void logEnterMethod(String tag, String... parameterValues) {
        // Name of the calling method
        StringBuffer log = new StringBuffer(new Exception().getStackTrace()[1].getMethodName());
        log.append('(');
        for (String parameterValue : parameterValues) {
            log.append(parameterValue);
            log.append(',');
        }

        // With no parameters the ")" is appended; otherwise it overwrites the trailing comma, so
        // ("x","y") yields "foo(x,y) is called".
        if (parameterValues.length == 0) {
            log.append(')');
        } else {
            log.setCharAt(log.length() - 1, ')');
        }

        log.append(" is called");
        d(tag, log.toString());
    }
}
