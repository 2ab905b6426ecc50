/*
 * Serves files from two sources, a plain directory of debug assets and the app's packaged
 * AssetManager, preferring the debug side. open routes by name. A .props path is answered with
 * packaged keys overlaid by debug keys; any other path gets the debug file if it exists and the
 * packaged asset otherwise. AbstractAssets supplies the shared open-then-load parsing. DebugAssets
 * maps paths under the debug directory and turns a missing file into empty properties, and
 * NormalAssets forwards to AssetManager.
 */
package com.motorola.android.omadm.common.internalshare.debug;

import android.content.res.AssetManager;

import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;
import com.motorola.android.omadm.common.internalshare.io.IoUtils;
import com.motorola.android.omadm.common.internalshare.io.StringBufferInputStream;
import com.motorola.android.omadm.common.internalshare.log.LogExt;
import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;
import com.motorola.android.omadm.common.internalshare.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DebuggableAssetManager {
    private static final String TAG = Utils.getShortClassName(DebuggableAssetManager.class);

    private NormalAssets mNormalAssets = null;
    private DebugAssets mDebugAssets = null;

    /***
     * Create a DebuggableAssetManager object.
     *
     * @param assetmanager Normal asset manager
     * @param debugAssetsDir The debug asset directory
     */
    public DebuggableAssetManager(AssetManager assetmanager, File debugAssetsDir) {
        ArgumentUtils.checkForNull(assetmanager);
        ArgumentUtils.checkForNull(debugAssetsDir);

        mNormalAssets = new NormalAssets(assetmanager);
        mDebugAssets = new DebugAssets(debugAssetsDir);
    }

    /***
     * Returns an InputStream for reading from a file.
     *
     * The method operates as follows:
     * <ol>
     * <li>if fileName isn't in debug asset directory, use normal asset manager to
     * return asset.</li>
     * <li> if fileName is in debug asset directory, and the file isn't a property file,
     * use debug asset directory.</li>
     * <li> if the fileName is a property file,  find the property file with the same
     * filename from the debug asset directory and the root directory of the normal asset
     * manager, and put the files in a properties, the debug values overriding the normal ones.
     * Return an InputStream instance containing all key-value pairs of the properties
     * </ol>
     *
     * @param filePath Path of the file to access.
     * @return InputStream for reading the file.
     * @throws IOException when the file does not exist or other errors.
     */
    public InputStream open(String filePath) throws IOException {
        LogExt.logEnterMethod(TAG);
        ArgumentUtils.checkForContent(filePath);

        // Routing is by suffix alone, so a .props path is never served as a raw debug file. While
        // the debug copy has entries, the packaged asset must also exist, since its absence makes
        // the merge throw.
        return isPropertyFile(filePath) ? getInputStreamOfCombinedProperties(filePath) :
               getPreferredFileInput(filePath);
    }

    private boolean isPropertyFile(String filePath) {
        LogExt.logEnterMethod(TAG);

        return filePath.endsWith(".props");
    }

    private InputStream getInputStreamOfCombinedProperties(String filePath) throws IOException {
        LogExt.logEnterMethod(TAG);

        Properties debugProperties = mDebugAssets.getProperties(filePath);

        InputStream stream;
        // Zero debug entries, from a missing or empty debug file, skip parsing. The packaged asset
        // stream is returned as is, so its bytes reach the caller unchanged.
        if (debugProperties.size() == 0) {
            stream = mNormalAssets.open(filePath);
        } else {
            Properties normalProperties = mNormalAssets.getProperties(filePath);
            // putAll lets debug values replace packaged ones key by key. For example, packaged
            // a=1, b=2 with debug b=3 yields a=1, b=3, and keys found only in the debug file are
            // added.
            normalProperties.putAll(debugProperties);
            stream = new StringBufferInputStream(toString(normalProperties));
        }

        return stream;
    }

    private String toString(Properties properties) throws IOException {
        LogExt.logEnterMethod(TAG);

        // store escapes keys and values as load reads them, and writes only Latin-1 chars.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        properties.store(out, null);

        // Decoding with the same charset that store wrote gives one char per byte, keeping the
        // escaped text intact for re-reading.
        return out.toString("ISO-8859-1");
    }

    private InputStream getPreferredFileInput(String filePath) throws IOException {
        LogExt.logEnterMethod(TAG);
        InputStream result = null;
        try {
            // Only FileNotFoundException triggers the fallback. The debug lookup is tried first on
            // every call, so a debug file shadows the packaged asset at the same path.
            result = mDebugAssets.open(filePath);
        } catch (FileNotFoundException e) {
            try {
                result = mNormalAssets.open(filePath);
            } catch (IOException e1) {
                LogExt.e(TAG, e1);
                // The packaged failure is logged and replaced, not chained. The message is built
                // from new File(filePath), so its absolute path is resolved against the process
                // working directory, not the asset location.
                throw new IOException(ExceptionType.getDetailedMsg(ExceptionType.OPEN_FILE_UNSUCCESSFULLY,
                                      new File(filePath)));
            }
        }
        return result;
    }

    private static class DebugAssets extends AbstractAssets {
        private File mDebugAssetsDir;

        public DebugAssets(File debugAssetsDir) {
            super();
            LogExt.logEnterMethod(TAG, debugAssetsDir.getAbsolutePath());
            mDebugAssetsDir = debugAssetsDir;
        }

        @Override
        public InputStream open(String filePath) throws FileNotFoundException {
            LogExt.logEnterMethod(TAG, filePath);

            // filePath is resolved relative to the debug assets directory; for example, dm.props
            // becomes <debug assets>/dm.props.
            File file = new File(mDebugAssetsDir, filePath);
            return new FileInputStream(file);
        }

        @Override
        public Properties getProperties(String filePath) throws IOException {
            LogExt.logEnterMethod(TAG, filePath);
            Properties result;
            try {
                result = super.getProperties(filePath);
            } catch (FileNotFoundException e) {
                result = new Properties();
            }
            return result;
        }
    }

    private static class NormalAssets extends AbstractAssets {
        private AssetManager mAssetManager = null;

        public NormalAssets(AssetManager assetmanager) {
            super();
            mAssetManager = assetmanager;
        }

        @Override
        public InputStream open(String filePath) throws IOException {
            return mAssetManager.open(filePath);
        }
    }

    private abstract static class AbstractAssets {
        public abstract InputStream open(String filePath) throws FileNotFoundException,
            IOException;

        public Properties getProperties(String filePath) throws FileNotFoundException,
            IOException {
            InputStream is = null;
            Properties result;

            try {
                result = new Properties();
                is = open(filePath);
                // Properties.load on a byte stream reads ISO-8859-1 with escapes, matching how
                // toString serialises the merged set. The finally block closes the stream even
                // when load fails.
                result.load(is);
            } finally {
                IoUtils.closeInputStreamSilently(is);
            }

            return result;
        }
    }
}
