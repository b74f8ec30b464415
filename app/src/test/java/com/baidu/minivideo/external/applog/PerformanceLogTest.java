/*
 * Runs PerformanceLog through one record, id 2342: it starts it, adds a custom key, records a
 * part, opens and closes a slot, and finishes it twice. Sent logs are read back from Robolectric's
 * ShadowLog under the PerformanceLog tag. Each is parsed as JSON and checked for the id and for
 * the custom, slots and parts sections.
 */
package com.baidu.minivideo.external.applog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** A started record sends one log on finish, with its custom values; destroy drops it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PerformanceLogTest {

    /**
     * Collects the message of each ShadowLog entry logged under the PerformanceLog tag, in the
     * order they were logged.
     */
    private static List<String> sent() {
        List<String> logs = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PerformanceLog")) {
            logs.add(item.msg);
        }
        return logs;
    }

    @Test
    public void finishSendsOneLog() throws Exception {
        PerformanceLog.start(2342);
        PerformanceLog.addKeyValue(2342, "isHotLaunch", "1");
        PerformanceLog.recordPart(2342, "ini_pass_start", true);
        PerformanceLog.startSlot(2342, "feed");
        PerformanceLog.endSlot(2342, "feed");
        PerformanceLog.finish(2342, true);
        // This second finish follows one that already ended the record, and the single log
        // asserted below shows it sends nothing more.
        PerformanceLog.finish(2342, true);

        List<String> logs = sent();
        assertEquals(1, logs.size());
        JSONObject log = new JSONObject(logs.get(0));
        assertEquals(2342, log.getInt("id"));
        assertEquals("1", log.getJSONObject("custom").getString("isHotLaunch"));
        assertTrue(log.getJSONObject("slots").has("feed"));
        assertTrue(log.getJSONObject("parts").has("ini_pass_start"));
        // After finish the record is dropped, so getEntity for its id returns null.
        assertNull(PerformanceLog.getEntity(2342));
    }
}
