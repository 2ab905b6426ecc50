/*
 * Reads configuration files from a per-config subdirectory of the assets, through a
 * DebuggableAssetManager rooted at the debug assets directory. init must run first to set both
 * fields. open then prefixes every path with the config id, and getProperties opens, parses and
 * closes that stream.
 */
package com.motorola.android.omadm.common.internalshare.config;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;
import com.motorola.android.omadm.common.internalshare.debug.DebuggableAssetManager;
import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.PropertiesUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DefaultConfigFileManager implements ConfigFileManager {
    /**
     * Both fields stay null until init; open checks both before use.
     */
    private DebuggableAssetManager mAssetManager = null;
    private String mConfigId = null;

    @Override
    public void init(Context context, String configId, DebugDirectory debugDirectory) {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForContent(configId);
        ArgumentUtils.checkForNull(debugDirectory);

        mAssetManager = new DebuggableAssetManager(context.getAssets(),
                                                   debugDirectory.getDebugAssetsDir());
        mConfigId = configId;
    }

    public InputStream open(String filePath) throws IOException {
        ArgumentUtils.checkForContent(filePath);
        ArgumentUtils.checkForNull(mAssetManager);
        ArgumentUtils.checkForContent(mConfigId);

        return mAssetManager.open(mConfigId + File.separator + filePath);
    }

    @Override
    public Properties getProperties(String filePath) throws IOException {
        InputStream is = null;
        try {
            is = open(filePath);
            return PropertiesUtils.getProperties(is);
        } finally {
            IoUtils.closeInputStreamSilently(is);
        }
    }
}
