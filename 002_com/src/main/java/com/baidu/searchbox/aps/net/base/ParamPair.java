/*
 * The immutable name and value of one request parameter or response header.
 */
package com.baidu.searchbox.aps.net.base;

/** One request parameter. */
public class ParamPair<T> {

    private final String mName;
    private final T mValue;

    public ParamPair(String name, T value) {
        mName = name;
        mValue = value;
    }

    public String getName() {
        return mName;
    }

    public T getValue() {
        return mValue;
    }
}
