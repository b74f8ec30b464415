/*
 * Forwards every lifecycle step of each plug-in activity to one static callbacks object shared by
 * all instances. Each override runs the platform step first and only then tells the callbacks, so
 * they see the activity after the step has happened. With no callbacks set, the activity behaves
 * as a plain Activity.
 */
package com.baidu.megapp.ma;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity base of a plug-in run by the plug-in framework. Each lifecycle step is also told
 * to the process-wide callbacks that the framework sets.
 */
public class MAActivity extends Activity {

    /** A plug-in activity's lifecycle, as the framework's process sees it. */
    public interface ActivityLifecycleCallbacks {
        void onActivityCreated(Activity activity, Bundle savedInstanceState);

        void onActivityStarted(Activity activity);

        void onActivityResumed(Activity activity);

        void onActivityPaused(Activity activity);

        void onActivityStopped(Activity activity);

        void onActivitySaveInstanceState(Activity activity, Bundle outState);

        void onActivityDestroyed(Activity activity);
    }

    /**
     * Static and shared by every instance. Replacing it affects the next lifecycle step of every
     * live activity, and null stops the reports.
     */
    private static ActivityLifecycleCallbacks sCallbacks;

    public static void setActivityLifecycleCallbacks(ActivityLifecycleCallbacks callbacks) {
        sCallbacks = callbacks;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (sCallbacks != null) {
            sCallbacks.onActivityCreated(this, savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (sCallbacks != null) {
            sCallbacks.onActivityStarted(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sCallbacks != null) {
            sCallbacks.onActivityResumed(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sCallbacks != null) {
            sCallbacks.onActivityPaused(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sCallbacks != null) {
            sCallbacks.onActivityStopped(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Runs after super has written its state, so the callbacks can read or add to the same
        // outState.
        super.onSaveInstanceState(outState);
        if (sCallbacks != null) {
            sCallbacks.onActivitySaveInstanceState(this, outState);
        }
    }

    @Override
    protected void onDestroy() {
        // The callbacks hear of the destroy only once super.onDestroy has returned.
        super.onDestroy();
        if (sCallbacks != null) {
            sCallbacks.onActivityDestroyed(this);
        }
    }
}
