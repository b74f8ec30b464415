/*
 * An immutable pair of url and method byte; HttpRequester sends POST for METHOD_POST and GET for
 * every other value.
 */
package com.baidu.searchbox.aps.net.base;

/** Where a request goes and how: method 1 is GET, 2 is POST. */
public class HttpRequestInfo {

    public static final byte METHOD_GET = 1;
    public static final byte METHOD_POST = 2;

    private final String mUrl;
    private final byte mMethod;

    public HttpRequestInfo(String url, byte method) {
        mUrl = url;
        mMethod = method;
    }

    public String getUrl() {
        return mUrl;
    }

    public byte getMethod() {
        return mMethod;
    }
}
