/*
 * Generic two-way result callback: a typed result, or a code with its message.
 */
package com.baidu.model.group;

/**
 * Gets the result of a group request, or the server's code and message when it failed.
 */
public interface GroupApiCallback<T> {
    void onResult(T result);

    void onFailed(int code, String message);
}
