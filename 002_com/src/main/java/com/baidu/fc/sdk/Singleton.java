/*
 * A lazily created holder; subclasses supply create.
 */
package com.baidu.fc.sdk;

/** One lazily made instance a holder. */
public abstract class Singleton<T> {
    private T mInstance;

    protected abstract T create();

    /**
     * Synchronized, so create runs once even with concurrent first calls; if create returns null,
     * the next call tries again.
     */
    public final synchronized T get() {
        if (mInstance == null) {
            mInstance = create();
        }
        return mInstance;
    }
}
