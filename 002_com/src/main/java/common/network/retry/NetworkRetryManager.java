/*
 * Debounces retries: each addCallback pushes the single pending run RETRY_DELAY_MS later, so a
 * burst of adds fires once, 500 ms after the last add.
 */
package common.network.retry;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Retries after the network is back: views that failed add themselves, and shortly after, on the
 * main thread, each is told once to retry (a view added twice meanwhile retries once).
 */
public class NetworkRetryManager {
    static final long RETRY_DELAY_MS = 500;
    private static final NetworkRetryManager sInstance = new NetworkRetryManager();

    public interface RetryCallback {
        void onNetworkRetry();
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * A set keeps duplicates out, and its linked order makes callbacks run in the order they were
     * first added.
     */
    private final Set<RetryCallback> mPending = new LinkedHashSet<>();
    private final Runnable mRetry = () -> {
        RetryCallback[] callbacks;
        synchronized (mPending) {
            // Copied and cleared under the lock, then called outside it, so a callback may add
            // itself again for the next round.
            callbacks = mPending.toArray(new RetryCallback[0]);
            mPending.clear();
        }
        for (RetryCallback callback : callbacks) {
            callback.onNetworkRetry();
        }
    };

    public static NetworkRetryManager getInstance() {
        return sInstance;
    }

    public void addCallback(RetryCallback callback) {
        synchronized (mPending) {
            mPending.add(callback);
        }
        mHandler.removeCallbacks(mRetry);
        mHandler.postDelayed(mRetry, RETRY_DELAY_MS);
    }
}
