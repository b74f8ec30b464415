/*
 * Holds the result code shared across the SDK; zero means success.
 */
package com.baidu.android.imsdk;

/** The SDK's result codes; IMConstants takes them on so both names reach them. */
public interface ResponseCode {
    int ERROR_OK = 0;
}
