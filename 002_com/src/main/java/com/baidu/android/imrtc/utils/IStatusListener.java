/*
 * A one-method callback, so it can be implemented with a lambda.
 */
package com.baidu.android.imrtc.utils;

/**
 * Told the result of an RTC room call (0 success) and its message.
 */
public interface IStatusListener {
    void onResult(int resultCode, String msg);
}
