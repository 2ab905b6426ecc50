package com.motorola.android.omadm.common.internalshare.util;

public class Utils {
    /**
     * Get the short name of a class.
     *
     * @param className
     *            full class name
     * @return short class name
     */
    public static String getShortClassName(final String className) {
        ArgumentUtils.checkForNull(className);

        String shortClassName = className;
    
        // The package prefix is removed first, then the outer class: "a.b.Outer$Inner" becomes
        // "Outer$Inner", then "Inner". A name with neither '.' nor '$' is returned unchanged.
        if (shortClassName.lastIndexOf('.') != -1) {
            shortClassName = shortClassName.substring(shortClassName.lastIndexOf('.') + 1);
        }
    
        if (shortClassName.lastIndexOf('$') != -1) {
            shortClassName = shortClassName.substring(shortClassName.lastIndexOf('$') + 1);
        }

        return shortClassName;
    }

    /**
     * Get the short name of a class.
     *
     * @param clazz
     *            class
     * @return short class name
     */
    public static String getShortClassName(final Class<?> clazz) {
        ArgumentUtils.checkForNull(clazz);
    
        // For an anonymous class such as "a.B$1", this yields "1".
        return getShortClassName(clazz.getName());
    }    
}
