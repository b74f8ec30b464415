/*
 * Checks that the capture plug-in's flow reporter ignores flow 0 until camera and audio
 * permissions are granted. After that it records the flow's parts and, on end, writes exactly one
 * PerformanceLog entry. That entry's JSON holds the custom object under "custom" and the recorded
 * parts under "parts".
 */
package com.baidu.minivideo.plugin.capture.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import com.baidu.hao123.framework.utils.AppContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The plug-in's flow log reaches the host's performance log; flow 0 waits for the capture permissions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReportFlowProvidedTest {

    @Test
    public void flowIsLoggedOnceAuthorized() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.set(app);
        ReportFlowProvided flow = ReportFlowProvided.getInstance();

        flow.start(0);
        flow.recordPart(0, "open");
        // Without the two permissions the part is not kept, and this first attempt adds no log
        // line, so the count below stays 1.
        assertFalse(flow.containPart(0, "open"));

        Shadows.shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        flow.start(0);
        flow.recordPart(0, "open");
        assertTrue(flow.containPart(0, "open"));
        flow.end(app, 0, new JSONObject().put("k", "capture"), true);

        assertEquals(1, ShadowLog.getLogsForTag("PerformanceLog").size());
        // The log message is parsed as JSON so its sections can be read back.
        JSONObject log = new JSONObject(ShadowLog.getLogsForTag("PerformanceLog").get(0).msg);
        assertEquals("capture", log.getJSONObject("custom").getString("k"));
        assertTrue(log.getJSONObject("parts").has("open"));
    }
}
