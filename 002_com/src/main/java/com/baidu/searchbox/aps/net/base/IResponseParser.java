/*
 * Converts a raw input, such as the response stream, into the typed result a handler receives.
 */
package com.baidu.searchbox.aps.net.base;

/** Turns a response body into the request's result. */
public interface IResponseParser<I, T> {
    T parseResponse(I input);
}
