package com.motorola.android.omadm.common.internalshare.util;

import com.motorola.android.omadm.common.internalshare.exception.ExceptionType;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * This is a utility class for working with Properties objects.
 *
 */
public class PropertiesUtils {

    /**
     * Creates a properties object using the given {@link InputStream}.
     *
     * @param is
     *            input stream
     * @return new Properties object
     * @throws IOException
     *             if there is an error reading the input stream
     */
    public static Properties getProperties(final InputStream is)
            throws IOException {
        ArgumentUtils.checkForNull(is);
        final Properties props = new Properties();
        // Properties.load reads the stream as ISO 8859-1 and does not close it, so the caller
        // still owns the stream.
        props.load(is);

        return props;
    }

    /**
     * Get a string property from a Properties object.
     *
     * @param props
     *            properties object - cannot be <code>null</code>
     * @param propertyName
     *            name of property to retrieve - cannot be <code>null</code> or
     *            empty
     * @return value of property, or <code>null</code> if not found
     */
    public static String getString(final Properties props,
            final String propertyName) {
        ArgumentUtils.checkForNull(props);
        ArgumentUtils.checkForContent(propertyName);
        // Null means only that the key is absent. A key present with an empty value returns "".
        return props.getProperty(propertyName);
    }

    /**
     * Get a string property from a Properties object.
     *
     * @param props
     *            properties object - cannot be <code>null</code>
     * @param propertyName
     *            name of property to retrieve - cannot be <code>null</code> or
     *            empty
     * @param defaultValue
     *            value to use if property not found
     * @return value of property, or defaultValue if not found
     */
    public static String getString(final Properties props,
            final String propertyName, final String defaultValue) {
        ArgumentUtils.checkForNull(props);
        ArgumentUtils.checkForContent(propertyName);

        // A present but empty value is returned as it is. The default applies only when the key is
        // missing.
        final String propertyString = getString(props, propertyName);
        if (propertyString != null) {
            return propertyString;
        } else {
            return defaultValue;
        }
    }

    /**
     * Get a boolean property from a Properties object.
     *
     * @param props
     *            properties object - cannot be <code>null</code>
     * @param propertyName
     *            name of property to retrieve - cannot be <code>null</code> or
     *            empty
     * @throws RuntimeException
     *             if the value of the property is not <code>true</code> or
     *             <code>false</code>.
     * @return value of property, or <code>null</code> if not found
     */
    public static Boolean getBoolean(final Properties props,
            final String propertyName) {
        ArgumentUtils.checkForNull(props);
        ArgumentUtils.checkForContent(propertyName);

        final String propertyString = getString(props, propertyName);

        final Boolean booleanValue;
        // Matching ignores case, so "TRUE" and "False" are accepted. Any other text, including "",
        // throws below.
        if ("true".equalsIgnoreCase(propertyString)) {
            booleanValue = Boolean.TRUE;
        } else if ("false".equalsIgnoreCase(propertyString)) {
            booleanValue = Boolean.FALSE;
        } else {
            // This test comes after the comparisons because equalsIgnoreCase(null) is false. A
            // missing key therefore lands here and yields null instead of an exception.
            if (propertyString == null) {
                booleanValue = null;
            } else {
                throw new RuntimeException(ExceptionType.getDetailedMsg(
                        ExceptionType.INVALID_BOOLEAN_VALUE, propertyName,
                        propertyString));
            }
        }

        return booleanValue;
    }

    /**
     * Get a boolean property from a Properties object.
     *
     * @param props
     *            properties object - cannot be <code>null</code>
     * @param propertyName
     *            name of property to retrieve - cannot be <code>null</code> or
     *            empty
     * @param defaultValue
     *            default value to use if property is not found
     * @return value of property
     */
    public static Boolean getBoolean(final Properties props,
            final String propertyName, final Boolean defaultValue) {
        ArgumentUtils.checkForNull(props);
        ArgumentUtils.checkForContent(propertyName);

        // An invalid value still throws from getBoolean. The default covers only a missing key.
        final Boolean propertyBoolean = getBoolean(props, propertyName);
        if (propertyBoolean != null) {
            return propertyBoolean;
        } else {
            return defaultValue;
        }
    }
}
