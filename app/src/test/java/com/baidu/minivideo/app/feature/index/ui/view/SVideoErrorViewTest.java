/*
 * Taps the restart button of an SVideoErrorView three times. The first tap reaches the retry
 * listener, and a second tap straight after is dropped. A third tap, 600 ms later with no active
 * network, shows the no-network toast instead of retrying. retries collects each view passed to
 * onRetry.
 */
package com.baidu.minivideo.app.feature.index.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The video error overlay retries on a tap, and tells of a missing network instead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class SVideoErrorViewTest {

    @Test
    public void tapRetriesOnlineAndToastsOffline() {
        Context context = RuntimeEnvironment.getApplication();
        SVideoErrorView errorView = new SVideoErrorView(context);
        final List<View> retries = new ArrayList<>();
        errorView.setRetryListener(new SVideoErrorView.RetryListener() {
            @Override
            public void onRetry(View view) {
                retries.add(view);
            }
        });
        View restart = errorView.findViewById(R.id.restart_button);

        restart.performClick();
        assertEquals(1, retries.size());

        // a second tap within 500 ms is dropped
        restart.performClick();
        assertEquals(1, retries.size());

        // Moves the clock past the 500 ms window, so this tap is judged on the network alone.
        SystemClock.sleep(600);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        restart.performClick();
        // The offline tap adds no retry.
        assertEquals(1, retries.size());
        assertEquals(context.getString(R.string.no_network), testing.HostApp.latestToast());
    }
}
