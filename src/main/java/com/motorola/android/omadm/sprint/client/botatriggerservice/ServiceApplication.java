/*
 * Initializes logging when the application process starts, loading Config.props through a config
 * file manager built for the client debug directory and passing the properties to LogExt.init.
 */
package com.motorola.android.omadm.sprint.client.botatriggerservice;

import android.app.Application;
import android.content.Context;

import com.motorola.android.omadm.common.client.debug.ClientDebugDirectory;
import com.motorola.android.omadm.common.internalshare.config.ConfigFileManagerFactory;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.IOException;
import java.util.Properties;

public class ServiceApplication extends Application {

    private static final String TAG = Utils
            .getShortClassName(ServiceApplication.class);

    @Override
    public void onCreate() {
        initializeLogExt(this);
    }

    private void initializeLogExt(final Context context) {
        try {
            final ConfigFileManagerFactory factory = new ConfigFileManagerFactory();

            final Properties props = factory.getConfigFileManager(
                    context, new ClientDebugDirectory())
                    .getProperties("Config.props");

            // LogExt has to be initialized before components log through it, including the message
            // just below.
            LogExt.init(context, props);

            LogExt.d(TAG, "finish the initialization of LogExt");
        } catch (final IOException e) {
            // A read failure is rethrown unchecked, so the process fails to start instead of
            // running without logging.
            throw new RuntimeException(e);
        }

    }

}
