/*
 * Checks the host services the capture plug-in calls: not logged in, an empty AR license, auto
 * upload on, and an alive check that reports success.
 */
package com.baidu.minivideo.plugin.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.minivideo.listener.InterfaceStrategyHolder;
import com.baidu.minivideo.plugin.capture.interfacestrategy.listener.AliveCheckCallback;

import org.junit.Test;

/** The host's services for the capture plug-in answer without a callback; the alive check passes. */
public class CaptureProvidedTest {

    @Test
    public void servicesAnswerAndAliveCheckPasses() {
        CaptureProvided provided = CaptureProvided.instance();
        assertFalse(provided.isLogin());
        assertEquals(0, provided.getArLicense().length);
        assertTrue(provided.getAutoUploadStatus());

        // A one-element array lets the anonymous callback write a result the test can read.
        final boolean[] alive = new boolean[1];
        InterfaceStrategyHolder.getInterfaceStrategy().doAliveCheck(new AliveCheckCallback() {
            @Override
            public void onAliveCheck(boolean success, String msg) {
                alive[0] = success;
            }
        });
        // Read right after the call with no wait, so the callback must have run before
        // doAliveCheck returned.
        assertTrue(alive[0]);
    }
}
