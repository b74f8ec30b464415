/*
 * Checks that the generated module provider gives the V8 and webview runtimes the same 17 API
 * module names. It also checks that the webview's _naSystem module round-trips clipboard text
 * through its JSON string interface.
 */
package com.baidu.swan.apps.api;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.swan.apps.api.base.SwanApiContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

/** Both runtimes get the same 17 modules; the system module copies text to the clipboard and back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwanApiModulesTest {

    @Test
    public void modulesAndClipboard() throws Exception {
        SwanApiContext context = new SwanApiContext(RuntimeEnvironment.getApplication(), null);
        Map<String, Object> v8 = SwanApi$$ModulesProvider.getV8ApiModules(context);
        Map<String, Object> webview = SwanApi$$ModulesProvider.getWebviewApiModules(context);
        assertEquals(17, v8.size());
        assertEquals(v8.keySet(), webview.keySet());

        SwanApi$$SystemWebviewModule system = (SwanApi$$SystemWebviewModule) webview.get("_naSystem");
        // setClipboardData takes JSON with a data field and answers JSON whose status is "0" on
        // success. getClipboardData then returns the text nested under data.data.
        assertEquals("0", new JSONObject(system.setClipboardData("{\"data\":\"hello\"}")).getString("status"));
        JSONObject got = new JSONObject(system.getClipboardData());
        assertEquals("hello", got.getJSONObject("data").getString("data"));
    }
}
