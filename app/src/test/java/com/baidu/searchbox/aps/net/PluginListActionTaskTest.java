/*
 * Parses the plug-in list that PluginListActionTask fetches synchronously from the backend's
 * "aps.plugins" rows. The rows cover a duplicate package, a minimum version above the version and
 * an all-versions disable. The callback stores the parsed PluginList, and any network exception
 * fails the test.
 */
package com.baidu.searchbox.aps.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.net.base.IResponseHandler;
import com.baidu.searchbox.aps.net.base.ParamPair;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import testing.BackendRule;

/**
 * List fetch: the plug-in list from the server keeps the first row of a package, drops a row
 * whose minimum version is above its version, and marks a plug-in disabled for all versions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginListActionTaskTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void fetchesAndParsesTheList() throws Exception {
        List<JSONObject> rows = backend.backend().list("aps.plugins");
        // The first com.a row, version 3, is the one that must be kept.
        rows.add(new JSONObject().put("pkg", "com.a").put("version", "3").put("download_url", "http://x/a.apk"));
        // A second com.a row; it is dropped because the first row of a package wins.
        rows.add(new JSONObject().put("pkg", "com.a").put("version", "4"));
        // min_v 9 is above version 2, so com.b is dropped.
        rows.add(new JSONObject().put("pkg", "com.b").put("version", "2").put("min_v", "9"));
        // A disable list holding "-1" marks com.c disabled for every version.
        rows.add(new JSONObject().put("pkg", "com.c").put("version", "1").put("disable", "[\"-1\"]"));
        // The rows are seeded before PluginManager.init.
        PluginManager.init(RuntimeEnvironment.getApplication(), false);

        final PluginList[] got = new PluginList[1];
        PluginListActionTask task = new PluginListActionTask(RuntimeEnvironment.getApplication());
        task.setCallback(new IResponseHandler.ResponseCallback<PluginList>() {
            @Override
            public void handleResponse(int statusCode, List<ParamPair<?>> headers, PluginList response) {
                got[0] = response;
            }

            @Override
            public void handleNetException(int statusCode) {
                // Any network error fails the test immediately, showing its status code.
                throw new AssertionError("status " + statusCode);
            }
        });
        // excuteSync must return true. got[0] is read right after it, so the callback is expected
        // to have run before it returns.
        assertTrue(task.excuteSync());

        List<Plugin> plugins = got[0].getPluginList();
        // Two plug-ins remain: com.a, then com.c.
        assertEquals(2, plugins.size());
        assertEquals("com.a", plugins.get(0).getPackageName());
        // Version 3 confirms the first com.a row was kept, not the version 4 row.
        assertEquals(3, plugins.get(0).version);
        assertTrue(plugins.get(0).enable);
        assertFalse(plugins.get(1).enable);
    }
}
