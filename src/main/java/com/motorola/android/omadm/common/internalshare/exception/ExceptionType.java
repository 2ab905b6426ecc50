/*
 * Turns a failure kind plus its subject into a readable message for exceptions. The File overload
 * formats CREATE_FILE_UNSUCCESSFULLY, DELETE_FILE_UNSUCCESSFULLY, CREATE_DIR_UNSUCCESSFULLY and
 * OPEN_FILE_UNSUCCESSFULLY with the file's absolute path. The key/value overload formats only
 * INVALID_BOOLEAN_VALUE. Any kind an overload has no case for makes it throw RuntimeException
 * instead of returning.
 */
package com.motorola.android.omadm.common.internalshare.exception;

import com.motorola.android.omadm.common.internalshare.util.ArgumentUtils;

import java.io.File;

public enum ExceptionType {
    CREATE_FILE_UNSUCCESSFULLY,
    DELETE_FILE_UNSUCCESSFULLY,
    RENAME_FILE_UNSUCCESSFULLY,
    INVALID_BOOLEAN_VALUE,
    CREATE_DIR_UNSUCCESSFULLY,
    OPEN_FILE_UNSUCCESSFULLY,
    NONSUPPORT_MULTIPLE_NODES_OPERATION;

    public static String getDetailedMsg(ExceptionType exceptionType, File file) {
        ArgumentUtils.checkForNull(exceptionType);
        ArgumentUtils.checkForNull(file);

        String detailedMsg;
        switch (exceptionType) {
            case CREATE_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to create file " + file.getAbsolutePath();
                break;
            case DELETE_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to delete file " + file.getAbsolutePath();
                break;
            case CREATE_DIR_UNSUCCESSFULLY:
                detailedMsg = "fail to create dir " + file.getAbsolutePath();
                break;
            case OPEN_FILE_UNSUCCESSFULLY:
                detailedMsg = "fail to open file " + file.getAbsolutePath();
                break;
            // RENAME_FILE_UNSUCCESSFULLY, INVALID_BOOLEAN_VALUE and
            // NONSUPPORT_MULTIPLE_NODES_OPERATION all reach this branch in this overload.
            default:
                throw new RuntimeException("fail to handle type " + exceptionType);
        }

        return detailedMsg;
    }

    public static String getDetailedMsg(ExceptionType exceptionType, String key, String value) {
        ArgumentUtils.checkForNull(exceptionType);
        ArgumentUtils.checkForNull(key);
        ArgumentUtils.checkForNull(value);

        switch (exceptionType) {
            case INVALID_BOOLEAN_VALUE:
                // For key auto and value yes this gives "invalid boolean value string yes for key
                // auto".
                return "invalid boolean value string " + value + " for key " + key;
            default:
                throw new RuntimeException("fail to handle type " + exceptionType);
        }

    }
}
