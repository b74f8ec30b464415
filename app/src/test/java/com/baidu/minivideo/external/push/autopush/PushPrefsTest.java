/*
 * Exercises the auto-push gates in PushPrefs and the defaults and parsing of PushConfig against
 * SharedPreferences of a plain Application, so no host app start runs. Robolectric gives each test
 * fresh preferences, so the first asserts in each test see untouched defaults.
 */
package com.baidu.minivideo.external.push.autopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.minivideo.external.push.PushNotificationUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Auto-push gates: the interval since the last notice, a start today, an opened auto push, the hour window. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PushPrefsTest {

    @Before
    public void setUp() {
        // The prefs helpers are static and read their context from AppContext, so it must be set
        // before any of them is called.
        AppContext.set(RuntimeEnvironment.getApplication());
    }

    @Test
    public void gatesFollowThePrefs() {
        assertTrue(PushPrefs.canShowAfterInterval(600));
        assertFalse(PushPrefs.isAppStartedToday());

        PushNotificationUtils.markNotificationShown();
        // Straight after a notice, an interval of 600 has not passed but an interval of 0 has.
        assertFalse(PushPrefs.canShowAfterInterval(600));
        assertTrue(PushPrefs.canShowAfterInterval(0));

        PushNotificationUtils.onAutoPushOpened();
        // Once an auto push has been opened, even a zero interval no longer lets a notice through.
        assertFalse(PushPrefs.canShowAfterInterval(0));

        PushPrefs.markAppStartedToday();
        assertTrue(PushPrefs.isAppStartedToday());
    }

    @Test
    public void configWindowDefaultsAndSwitch() {
        PushConfig config = PushConfig.loadConfig();
        // With nothing saved, the config is switched off and the window runs from 7 to 22.
        assertFalse(config.isOpened());
        assertEquals(7, config.getStartHour());
        assertEquals(22, config.getEndHour());

        // parseJson changes the loaded object in place; only the keys given in the JSON are
        // checked afterwards.
        config.parseJson("{\"switch\":1,\"start_hour\":8,\"time_step\":30}");
        assertTrue(config.isOpened());
        assertEquals(8, config.getStartHour());
        assertEquals(30, config.getTimeStep());
    }
}
