/*
 * Sets AppConfig2's API host and reads ApiHost's base URL and API base after each change. The test
 * ends by clearing the host again, to show that later reads go back to the built-in base.
 */
package com.baidu.minivideo.app.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.minivideo.preference.AppConfig2;
import com.baidu.minivideo.task.Application;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** With no host set the built-in base is used; a set host gets its trailing slash; common params lose the leading '&'. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApiHostTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Test
    public void apiBaseFollowsTheConfiguredHost() {
        AppConfig2.setApiHost("");
        // Kept for the comparison at the end.
        String builtIn = ApiHost.getBaseUrl();
        assertTrue(builtIn.endsWith("/"));

        AppConfig2.setApiHost("http://127.0.0.1:8/v1");
        // A host with no trailing slash gets exactly one "/" appended.
        assertEquals("http://127.0.0.1:8/v1/", ApiHost.getBaseUrl());
        String base = ApiHost.getApiBase();
        // The API base is the base URL plus "api?", followed at once by the common params, with no
        // "&" right after the "?".
        assertTrue(base.startsWith("http://127.0.0.1:8/v1/api?"));
        assertFalse(base.contains("api?&"));

        AppConfig2.setApiHost("");
        // Equal to the first value, so the base follows the current setting rather than an earlier
        // host.
        assertEquals(builtIn, ApiHost.getBaseUrl());
    }
}
