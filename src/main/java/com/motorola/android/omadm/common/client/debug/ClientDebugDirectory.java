/*
 * Fixes the debug home app name to "client", so its assets directory ends in
 * OMADM_DEBUG_HOME/client/assets.
 */
package com.motorola.android.omadm.common.client.debug;

import com.motorola.android.omadm.common.internalshare.debug.DebugDirectory;

public class ClientDebugDirectory extends DebugDirectory {
    public ClientDebugDirectory() {
        super("client");
    }
}
