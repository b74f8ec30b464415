/*
 * Checks that the live start check refuses a new room after the live plug-in logs a record start,
 * and allows one again once a record time log arrives.
 */
package com.baidu.minivideo.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.minivideo.plugin.live.LivePluginProvided;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The live start check: no new broadcast room while the plug-in records one (its record logs). */
@RunWith(RobolectricTestRunner.class)
public class LiveStartCheckerTest {
    @Test
    public void noNewRoomWhileRecording() {
        LivePluginProvided.sendRecordStartClickLog();
        assertFalse(LiveStartChecker.canStartLive());
        // The record time log is what returns canStartLive to true.
        LivePluginProvided.sendRecordTimeLog(1, 2, 1);
        assertTrue(LiveStartChecker.canStartLive());
    }
}
