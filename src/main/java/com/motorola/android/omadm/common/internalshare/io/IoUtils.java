/*
 * Small helpers for streams and directories: one closes an input stream, logging a close failure
 * instead of throwing it, and the other makes sure a directory exists, creating missing parents
 * too, or fails with an IOException.
 */
package com.motorola.android.omadm.common.internalshare.io;

import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class IoUtils {
    private static final String TAG = Utils.getShortClassName(IoUtils.class);

    /**
     * A null stream is ignored, and an IOException from close is logged as a warning and
     * swallowed.
     */
    public static void closeInputStreamSilently(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                LogExt.w(TAG, e);
            }
        }
    }

    public static void mkDirIfNotExists(File dir) throws IOException {
        ArgumentUtils.checkForNull(dir);

        if (dir.isDirectory()) {
            return;
        }

        // mkdirs returns false when creation fails, so that case ends in the exception below, and
        // so does a path that already exists as a plain file.
        if (dir.mkdirs()) {
            return;
        }

        throw new IOException(ExceptionType.getDetailedMsg(ExceptionType.CREATE_DIR_UNSUCCESSFULLY, dir));
    }
}
