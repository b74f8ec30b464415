/*
 * Declares the single callback through which every group request reports its code, message and
 * value.
 */
package com.baidu.android.imsdk.group;

/**
 * Gets the result of a group call: the server's code (0 success, -1 unreachable), its message,
 * and the value.
 */
public interface BIMValueCallBack<T> {
    void onResult(int resultCode, String resultDesc, T result);
}
