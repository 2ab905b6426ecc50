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
    private static LogConfig config(String... keyValues) {
        Properties properties = new Properties();
        for (int i = 0; i < keyValues.length; i += 2) {
            properties.setProperty(keyValues[i], keyValues[i + 1]);
        }
        return new LogConfig(properties);
    }

    @Test
    public void releaseBuildsLogNothingAboveInfo() {
        assertFalse(config("LOG_LEVEL", "VERBOSE").isLogglable("[A]", LogLevel.DEBUG));
        assertTrue(config("LOG_LEVEL", "VERBOSE").isLogglable("[A]", LogLevel.INFO));
        ShadowBuild.setType("userdebug");
        assertTrue(config("LOG_LEVEL", "VERBOSE").isLogglable("[A]", LogLevel.VERBOSE));
        assertFalse(config("LOG_LEVEL", "DEBUG").isLogglable("[A]", LogLevel.VERBOSE));
    }

    @Test
    public void whiteListDecidesAloneElseBlackListExcludes() {
        LogConfig both = config("LOG_WHITE_LIST", "[A] [B]", "LOG_BLACK_LIST", "[A]");
        assertTrue(both.isLogglable("[A]", LogLevel.WARN));
        assertFalse(both.isLogglable("[C]", LogLevel.ERROR));
        assertFalse(config("LOG_LEVEL", "ERROR", "LOG_WHITE_LIST", "[A]").isLogglable("[A]", LogLevel.WARN));

        LogConfig black = config("LOG_BLACK_LIST", "[A]");
        assertFalse(black.isLogglable("[A]", LogLevel.ERROR));
        assertTrue(black.isLogglable("[C]", LogLevel.INFO));
    }
}
