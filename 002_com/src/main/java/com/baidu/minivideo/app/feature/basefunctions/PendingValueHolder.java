/*
 * A lazily created singleton that holds one string, where each setValue call overwrites the
 * previous value.
 */
package com.baidu.minivideo.app.feature.basefunctions;

/**
 * holds a single pending string value
 */
public class PendingValueHolder {

    private static PendingValueHolder instance;

    public static PendingValueHolder getInstance() {
        if (instance == null) {
            synchronized (PendingValueHolder.class) {
                if (instance == null) {
                    instance = new PendingValueHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Null until setValue is called; passing null clears it.
     */
    private String value;

    public void setValue(String value) {
        this.value = value;
    }

}
