/*
 * Collects request params in insertion order; MessageManager turns them into a form body in that
 * order.
 */
package com.baidu.live.adp.framework.message;

import com.baidu.live.adp.BdUniqueId;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An HTTP request: its params are posted to the URL of the HttpMessageTask of its cmd.
 */
public class HttpMessage extends Message<Object> {
    /**
     * Adding a key twice keeps its first position but the last value.
     */
    private final Map<String, Object> mParams = new LinkedHashMap<>();

    public HttpMessage(int cmd) {
        super(cmd);
    }

    public HttpMessage(int cmd, BdUniqueId tag) {
        super(cmd, tag);
    }

    public void addParam(String key, Object value) {
        mParams.put(key, value);
    }

    /**
     * Numbers are stored as strings. Other values are turned to text with String.valueOf when
     * posted, so null becomes the text null.
     */
    public void addParam(String key, int value) {
        mParams.put(key, String.valueOf(value));
    }

    public void addParam(String key, long value) {
        mParams.put(key, String.valueOf(value));
    }

    public Map<String, Object> getParams() {
        return mParams;
    }
}
