package okhttp3;

import android.util.Log;

/**
 * Stand-in for the app's OkHttp call-tracing hook (not part of the registry's OkHttp): logs when a
 * call ended or failed.
 */
public final class RealCallUtils {
    private static final String TAG = "RealCall";

    public static void traceCallEnd(Call call) {
        Log.d(TAG, "end " + call.request().url());
    }

    public static void traceCallFailed(Call call) {
        Log.d(TAG, "failed " + call.request().url());
    }
}
