/*
 * Adapts IResponseHandler to a caller's ResponseCallback; with a null callback every outcome is
 * dropped.
 */
package com.baidu.searchbox.aps.net.base;

import java.util.List;

/** Hands a request's outcome on to the caller's callback, if there is one. */
public class ResponseHandler<T> implements IResponseHandler<T> {

    private final HttpRequestInfo mInfo;
    private final ResponseCallback<T> mCallback;

    public ResponseHandler(HttpRequestInfo info, ResponseCallback<T> callback) {
        mInfo = info;
        mCallback = callback;
    }

    @Override
    public void handleResponse(int statusCode, List<ParamPair<?>> headers, T response) {
        if (mCallback != null) {
            // Status, headers and parsed result are passed on unchanged.
            mCallback.handleResponse(statusCode, headers, response);
        }
    }

    @Override
    public void handleException(int statusCode) {
        if (mCallback != null) {
            // A non-200 status, or -1 for no usable answer, reaches the callback here.
            mCallback.handleNetException(statusCode);
        }
    }
}
