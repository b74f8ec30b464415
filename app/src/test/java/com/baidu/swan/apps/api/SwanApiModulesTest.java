package com.baidu.swan.apps.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.baidu.swan.apps.api.base.SwanApiContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Both runtimes get the same 17 modules; the system module copies text to the clipboard and back;
 * network status changes reach the page until its activity is destroyed.
 */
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
        assertEquals("0", new JSONObject(system.setClipboardData("{\"data\":\"hello\"}")).getString("status"));
        JSONObject got = new JSONObject(system.getClipboardData());
        assertEquals("hello", got.getJSONObject("data").getString("data"));
    }

    @Test
    public void networkStatusStopsWithTheActivity() {
        ActivityController<Activity> page = Robolectric.buildActivity(Activity.class).setup();
        final List<String> calls = new ArrayList<>();
        SwanApiContext context = new SwanApiContext(page.get(), new SwanApiContext.CallbackHandler() {
            @Override
            public void handleSchemeDispatchCallback(String callback, String result) {
                calls.add(callback);
            }
        });
        SwanApi$$NetworkWebviewModule network = (SwanApi$$NetworkWebviewModule) SwanApi$$ModulesProvider.getWebviewApiModules(context).get("_naNetwork");
        network.networkStatusChange("{\"cb\":\"onNet\"}");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        int delivered = calls.size();
        assertTrue(delivered > 0);

        page.destroy();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(delivered, calls.size());
    }
}
