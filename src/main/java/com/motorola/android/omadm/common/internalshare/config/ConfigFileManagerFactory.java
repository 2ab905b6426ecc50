/*
 * Chooses and builds the ConfigFileManager implementation at runtime from a property asset. The
 * public method names the fixed file ConfigFileManagerFactory.props and reads it through a
 * DebuggableAssetManager, so a copy in the debug assets directory can override single keys. The
 * Class and ConfigId values then drive reflective creation, followed by init. Every checked
 * failure, whether from reading or from reflection, is rethrown unchecked as a RuntimeException
 * wrapping the cause.
 */
package com.motorola.android.omadm.common.internalshare.config;

import android.content.Context;

import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;
import com.motorola.android.omadm.common.internalshare.debug.DebuggableAssetManager;
import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.PropertiesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ConfigFileManagerFactory {
    public ConfigFileManager getConfigFileManager(Context context, DebugDirectory debugDirectory) {
        ArgumentUtils.checkForNull(context);
        ArgumentUtils.checkForNull(debugDirectory);

        return getConfigFileManager(context,
                                       "ConfigFileManagerFactory.props",
                                       debugDirectory);
    }

    private ConfigFileManager getConfigFileManager(Context context,
                                                   String nameOfPropertyFile,
                                                   DebugDirectory debugDirectory) {
        Properties properties = getPropertiesOfConfigFileManagerFactory(context,
                                                                        nameOfPropertyFile,
                                                                        debugDirectory);
        return getConfigFileManager(context, properties, debugDirectory);
    }

    private Properties getPropertiesOfConfigFileManagerFactory(
            Context context,
            String nameOfPropertyFile,
            DebugDirectory debugDirectory) {
        // A fresh DebuggableAssetManager is built on each call. Because the name ends in .props,
        // open merges debug keys over the packaged asset's keys rather than picking one whole
        // file.
        DebuggableAssetManager assetManager = new DebuggableAssetManager(
                                                 context.getAssets(),
                                                     debugDirectory.getDebugAssetsDir());
        InputStream is = null;
        try {
            is = assetManager.open(nameOfPropertyFile);
            return PropertiesUtils.getProperties(is);
        } catch (IOException e) {
            throw new RuntimeException(e);
        } finally {
            // Runs on both success and failure; if open threw, is is still null here.
            IoUtils.closeInputStreamSilently(is);
        }
    }

    private ConfigFileManager getConfigFileManager(Context context,
            Properties properties,
            DebugDirectory debugDirectory) {
        String className = properties.getProperty("Class");
        String configId = properties.getProperty("ConfigId");

        // getProperty returns null for a missing key, so these checks receive null when Class or
        // ConfigId is absent from both the debug and the packaged file.
        ArgumentUtils.checkForContent(className);
        ArgumentUtils.checkForContent(configId);

        try {
            // newInstance needs a public no-argument constructor. A class that does not implement
            // ConfigFileManager fails the cast with ClassCastException, which none of the catches
            // below wraps.
            ConfigFileManager result =
                    (ConfigFileManager) Class.forName(className).newInstance();
            // Callers only ever receive a manager after init has bound it to the configured
            // ConfigId.
            result.init(context, configId, debugDirectory);
            return result;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }
}
