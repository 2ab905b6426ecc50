/*
 * Checks how LogConfig, built from a Properties map, decides whether a tag may log at a level. On
 * the default build type, levels below INFO are refused even with LOG_LEVEL set to VERBOSE, while
 * a userdebug build applies LOG_LEVEL as set. A white list admits only its own tags and ignores
 * the black list; without one, the black list excludes its tags at any level.
 */
package com.motorola.android.omadm.common.internalshare.log;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class LogConfigTest {
    /**
     * keyValues must hold an even number of strings read as key, value pairs; for ("A", "1", "B")
     * the loop reads index 3 and throws ArrayIndexOutOfBoundsException.
     */
    private static LogConfig config(String... keyValues) {
        Properties properties = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return new LogConfig(properties);
    }

    @Test
    public void releaseBuildsLogNothingAboveInfo() {
        assertFalse(config("LOG_LEVEL", "VERBOSE").isLoggable("[A]", LogLevel.DEBUG));
        assertTrue(config("LOG_LEVEL", "VERBOSE").isLoggable("[A]", LogLevel.INFO));
        // From here the build type is userdebug, so LOG_LEVEL applies as written: VERBOSE lets
        // VERBOSE through and DEBUG refuses it.
        ShadowBuild.setType("userdebug");
        assertTrue(config("LOG_LEVEL", "VERBOSE").isLoggable("[A]", LogLevel.VERBOSE));
        assertFalse(config("LOG_LEVEL", "DEBUG").isLoggable("[A]", LogLevel.VERBOSE));
    }

    @Test
    public void whiteListDecidesAloneElseBlackListExcludes() {
        LogConfig both = config("LOG_WHITE_LIST", "[A] [B]", "LOG_BLACK_LIST", "[A]");
        assertTrue(both.isLoggable("[A]", LogLevel.WARN));
        assertFalse(both.isLoggable("[C]", LogLevel.ERROR));
        // The white list admits a tag but does not bypass the level: with ERROR, a WARN call for
        // [A] is still refused.
        assertFalse(config("LOG_LEVEL", "ERROR", "LOG_WHITE_LIST", "[A]").isLoggable("[A]", LogLevel.WARN));

        LogConfig black = config("LOG_BLACK_LIST", "[A]");
        assertFalse(black.isLoggable("[A]", LogLevel.ERROR));
        assertTrue(black.isLoggable("[C]", LogLevel.INFO));
    }
}
