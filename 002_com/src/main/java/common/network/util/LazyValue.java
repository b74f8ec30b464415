/*
 * Double-checked locking: once the value is set, the volatile read skips the lock; if
 * newInstance() returns null, the next get() calls it again.
 */
package common.network.util;

/**
 * A value created on first get(), once, however many threads ask for it.
 */
public abstract class LazyValue<T> {
    private volatile T mValue;

    protected abstract T newInstance();

    public T get() {
        T value = mValue;
        if (value == null) {
            synchronized (this) {
                if (mValue == null) {
                    mValue = newInstance();
                }
                value = mValue;
            }
        }
        return value;
    }
}
