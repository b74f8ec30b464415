/*
 * A checked exception that carries an integer code beside its message, so callers can branch on
 * getCode.
 */
package com.baidu.yinbo.log;

/**
 * A failed API call with the app's own error code (1: the answer could not be read, 3: a required
 * parameter is missing or the answer lacks its data).
 */
public class MVideoException extends Exception {
    private final int code;

    public MVideoException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
