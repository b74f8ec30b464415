/*
 * Checks the gates of LikeToggler.toggleLike. While signed out with a network, it starts an
 * activity and leaves both the count and the callback untouched. Once the active network is
 * cleared, it starts nothing at all. Started activities are read from the application's shadow,
 * and each call to getNextStartedActivity hands the next one out only once.
 */
package com.baidu.yinbo.app.feature.my.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.baidu.minivideo.app.entity.LikeEntity;
import com.baidu.minivideo.task.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A like asks for sign-in first when signed out; offline it stops before that. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LikeTogglerTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Test
    public void likeWaitsForSignInAndNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        LikeEntity like = new LikeEntity();
        like.count = 3;
        // A one-element array lets the lambda count its calls.
        final int[] toggled = {0};
        LikeToggler.LikeCallback callback = () -> toggled[0]++;

        LikeToggler.toggleLike(app, "d1", "", like, callback);
        assertNotNull(shadowOf((android.app.Application) app).getNextStartedActivity());
        // Neither the callback nor the count of 3 changes before sign-in.
        assertEquals(0, toggled[0]);
        assertEquals(3, like.count);

        // Clears the active network; the null result that follows shows the call returned before
        // it reached sign-in.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LikeToggler.toggleLike(app, "d1", "", like, callback);
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
        assertEquals(0, toggled[0]);
    }
}
