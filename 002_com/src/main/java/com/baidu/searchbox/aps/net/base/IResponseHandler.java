/*
 * The two ends of a request's outcome: HttpRequester calls an IResponseHandler, and
 * ResponseHandler passes each call on to a ResponseCallback, with handleException becoming
 * handleNetException.
 */
package com.baidu.searchbox.aps.net.base;

import java.util.List;

/** Takes the outcome of a request: the parsed result, or the failing status. */
public interface IResponseHandler<T> {

    void handleResponse(int statusCode, List<ParamPair<?>> headers, T response);

    /**
     * statusCode is the HTTP status of a non-200 answer, or -1 when no usable answer was got.
     */
    void handleException(int statusCode);

    /** What the caller of a request is told. */
    interface ResponseCallback<T> {
        void handleResponse(int statusCode, List<ParamPair<?>> headers, T response);

        void handleNetException(int statusCode);
    }
}
