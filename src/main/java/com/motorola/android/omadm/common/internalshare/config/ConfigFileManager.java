/*
 * Contract for config loaders: init binds a Context, a config id and a debug directory, and
 * getProperties then reads named property files against that binding.
 */
package com.motorola.android.omadm.common.internalshare.config;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;

import java.io.IOException;
import java.util.Properties;

public interface ConfigFileManager {
    public void init(Context context, String configId, DebugDirectory debugDirectory);

    public Properties getProperties(String filePath) throws IOException;
}
