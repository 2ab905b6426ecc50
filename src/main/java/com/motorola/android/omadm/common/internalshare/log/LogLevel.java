/*
 * Levels ordered from least to most verbose, which LogConfig compares by ordinal.
 */
package com.motorola.android.omadm.common.internalshare.log;

public enum LogLevel {
    ERROR, WARN, INFO, DEBUG, VERBOSE
}
