package com.motorola.android.omadm.common.internalshare.util;

/*
 * Static class for internal use only. Provide utility methods to check for arguments.
 *
 */
public final class ArgumentUtils {

    /**
     * Only static helpers are offered, so instances are never created.
     */
    private ArgumentUtils() {
        // private constructor
    }

    /**
     * Confirm that an object is not null
     *
     * @param object
     *            object to be verified for <code>null</code>
     * @throws NullPointerException
     *             if object is null
     */
    public static void checkForNull(final Object object) {
        if (object == null) {
            throw new NullPointerException("object is null");
        }
    }

    /**
     * Confirm that string is not null or empty.
     *
     * @param string
     *            string to be verified for <code>null</code> or empty
     * @throws NullPointerException
     *             if string is null
     * @throws IllegalArgumentException
     *             if string is empty
     */
    public static void checkForContent(final String string) {
        if (string == null) {
            throw new NullPointerException("string is null");
        }
        // Trimming first means whitespace-only text such as "   " is rejected as empty. The null
        // check above keeps trim() from running on null.
        if (string.trim().length() == 0) {
            throw new IllegalArgumentException("string is empty");
        }
    }

    /**
     * Check whether an object is null
     *
     * @param object
     *            object to be verified for <code>null</code>
     * @return <code>true</code> if object is null, <code>false</code> otherwise
     */
    public static boolean isNull(final Object object) {
        return object == null;
    }

    /**
     * Check whether a string is null or has no content
     *
     * @param string
     *            string to be verified for <code>null</code> or empty
     * @return <code>true</code> if string is <code>null</code> or is empty,
     *         <code>false</code> otherwise.
     */
    public static boolean isEmpty(final String string) {
        // This follows the same rule as checkForContent: null, "" and "   " all return true. The
        // || short-circuit keeps trim() from running on null.
        return string == null || string.trim().length() == 0;
    }
}
