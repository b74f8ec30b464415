/*
 * Runs the preset plug-in init and records the callbacks it makes in order, as "inited <package>"
 * entries followed by "finish". The test waits for the asynchronous finish before it checks the
 * sequence and one installed version. A second doInit after the end must add only a finish.
 */
package com.baidu.searchbox.aps.center.init.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.db.PluginCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Preset plug-in init: the app ships its built-in plug-ins as presets (assets preset/plugin
 * and megapp/PACKAGE.apk); init installs each, telling each caller onInited per preset, then
 * onFinish (a caller after the end hears onFinish at once).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginInitManagerTest {

    @Test
    public void initInstallsEachPresetThenFinishes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // PluginManager is initialised before PluginInitManager is used.
        PluginManager.init(app, false);
        // The list is synchronized because callbacks may arrive on another thread while the test
        // thread polls it.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        PluginInitManager.InitCallback callback = new PluginInitManager.InitCallback() {
            @Override
            public void onInited(String packageName) {
                events.add("inited " + packageName);
            }

            @Override
            public void onFinish() {
                events.add("finish");
            }
        };
        PluginInitManager.getInstance(app).doInit(callback);
        // Polls at most 500 times at 10 ms, about 5 seconds, stopping as soon as "finish" appears.
        for (int i = 0; i < 500 && !events.contains("finish"); i++) {
            Thread.sleep(10);
        }
        assertEquals("[inited com.baidu.yinbo.live, inited com.baidu.capture, inited com.baidu.wallet, finish]",
                events.toString());
        // Expects 100 as the install version recorded for the first preset.
        assertEquals(100, PluginCache.getInstance("com.baidu.yinbo.live").getInstallVersion(app));

        // Init has already finished, so this call must report onFinish at once. That gives 3
        // inited entries plus 2 finishes, 5 in all, checked without any waiting.
        PluginInitManager.getInstance(app).doInit(callback);
        assertEquals("finish", events.get(events.size() - 1));
        assertEquals(5, events.size());
    }
}
