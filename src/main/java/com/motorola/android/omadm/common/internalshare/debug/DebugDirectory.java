/*
 * Picks, once at construction, the directory where debug overrides for one app are looked up. The
 * external-storage candidate OMADM_DEBUG_HOME/<appName> wins only when it already exists as a
 * directory. Otherwise the /cache partition path of the same shape is used, without checking that
 * it exists. The getters only derive paths from that stored choice.
 */
package com.motorola.android.omadm.common.internalshare.debug;

import android.os.Environment;

import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;

public class DebugDirectory {
    private static final String TAG = Utils.getShortClassName(DebugDirectory.class);
    private static final String CACHE_PARTITION_PATH = File.separator + "cache";
    private File mDebugHomeDir;

    public DebugDirectory(String appName) {
        ArgumentUtils.checkForContent(appName);
        setDebugHomeDir(appName);
    }

    private void setDebugHomeDir(String appName) {
        LogExt.logEnterMethod(TAG);

        File debugHomeInSdcard = getDebugHomeInSdcard(appName);
        File debugHomeInCache = getDebugHomeInCache(appName);

        // For app name client with no such storage folder, the result is
        // /cache/OMADM_DEBUG_HOME/client.
        if (debugHomeInSdcard.isDirectory()) {
            mDebugHomeDir = debugHomeInSdcard;
        } else {
            mDebugHomeDir = debugHomeInCache;
        }

        LogExt.d(TAG, "debug home is " + mDebugHomeDir.getAbsolutePath());
    }

    private File getDebugHomeInSdcard(String appName) {
        File sdcardDir = Environment.getLegacyExternalStorageDirectory();
        // A null storage directory is replaced by a root-level path named by the current time in
        // milliseconds. That path is not expected to be a directory, so the isDirectory test falls
        // through to the cache path.
        if (sdcardDir == null) {
            sdcardDir = getInexistentDirectory();
        }

        return new File(new File(sdcardDir, "OMADM_DEBUG_HOME"), appName);
    }

    private File getInexistentDirectory() {
        return new File(File.separator + System.currentTimeMillis());
    }

    private File getDebugHomeInCache(String appName) {
        File cacheDir = new File(CACHE_PARTITION_PATH);
        return new File(new File(cacheDir, "OMADM_DEBUG_HOME"), appName);
    }

    public File getDebugHomeDir() {
        return mDebugHomeDir;
    }

    public File getDebugAssetsDir() {
        return new File(getDebugHomeDir(), "assets");
    }
}
