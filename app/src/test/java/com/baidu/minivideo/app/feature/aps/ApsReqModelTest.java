package com.baidu.minivideo.app.feature.aps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.baidu.minivideo.task.Application;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The plugin file request: its address on the app's API host, and what a single-plugin or hotfix request carries; the answer's entries. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApsReqModelTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Test
    public void requestsOfAFirstPartyPlugin() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ApsReqModel model = new ApsReqModel(app, "com.baidu.capture", false);
        String url = model.getUrl("check");
        assertTrue(url, url.startsWith(backend.url("api?")) && url.endsWith("&action=check"));

        JSONObject single = new JSONObject(model.getPostContentData(ApsFileType.APS_PLUGIN_SINGLE));
        assertEquals("[{\"package_name\":\"com.baidu.capture\",\"update_v\":\"0\"}]",
                single.getJSONObject("items").getJSONArray("quanmin_plugin").toString());
        assertEquals(0, single.getInt("force"));
        assertEquals("60", single.getString("channel_ids"));
        assertTrue(single.getJSONObject("env").has("free_space"));

        // a third-party plugin's hotfix request, with no download cached: version -1, no force field
        JSONObject hotfix = new JSONObject(new ApsReqModel(app, "com.other.plugin", true)
                .getPostContentData(ApsFileType.HOTFIX_PATCH));
        assertEquals("[{\"package_name\":\"com.other.plugin\",\"update_v\":\"-1\"}]",
                hotfix.getJSONObject("items").getJSONArray("haokan_hotfix").toString());
        assertFalse(hotfix.has("force"));
        assertEquals("44", hotfix.getString("channel_ids"));
    }

    @Test
    public void responseKeepsEveryHotfixAndFilteredEntry() {
        ApsRespModel resp = new ApsRespModel().fromJson("{\"errno\":0,\"data\":{\"haokan_hotfix\":["
                + "{\"package_name\":\"com.a\"},{\"package_name\":\"com.b\"}]},\"filtered_data\":{\"haokan_hotfix\":["
                + "{\"package_name\":\"com.c\"},{\"package_name\":\"com.d\"}]}}", ApsFileType.HOTFIX_PATCH);
        assertEquals(2, resp.hModels.size());
        assertEquals("com.a", resp.hModels.get(0).packageName);
        assertEquals("com.b", resp.hModels.get(1).packageName);
        assertEquals(2, resp.fModels.size());
        assertEquals("com.c", resp.fModels.get(0).packageName);
        ApsRespModel empty = new ApsRespModel().fromJson("{\"errno\":0,\"data\":{\"haokan_hotfix\":[]},"
                + "\"filtered_data\":{\"haokan_hotfix\":[]}}", ApsFileType.HOTFIX_PATCH);
        assertTrue(empty.hModels.isEmpty() && empty.fModels.isEmpty());
    }
}
