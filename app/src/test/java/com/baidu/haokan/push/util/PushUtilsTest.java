/*
 * Checks how PushUtils opens a notification settings page for the detected ROM, with the ROM
 * chosen through overridden system properties.
 */
package com.baidu.haokan.push.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class PushUtilsTest {
    @After
    public void tearDown() {
        // Clears system property overrides so the ROM name set in one test does not reach the
        // next.
        ShadowSystemProperties.reset();
    }

    /** On an unknown ROM no settings page opens and detection ends at -1. */
    @Test
    public void unknownRomOpensNothing() {
        Application app = RuntimeEnvironment.getApplication();
        assertFalse(PushUtils.openSettingPage(app, "app"));
        // With no known ROM property, both detectors record -1 and no activity is started.
        assertEquals(-1, RomDetector.STATE);
        assertEquals(-1, VivoUtils.STATE);
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }

    /** MIUI 9 and later opens the notification filter settings for this package. */
    @Test
    public void miuiOpensNotificationFilter() {
        // A version name of V10 counts as 9 or later, so the newer filter page is chosen.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V10");
        // An Activity serves as the context for the start; it is built but not created.
        Activity page = Robolectric.buildActivity(Activity.class).get();

        assertTrue(PushUtils.openSettingPage(page, "app"));

        assertEquals("MIUI", RomDetector.NAME);
        assertEquals("com.android.settings.SubSettings",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
