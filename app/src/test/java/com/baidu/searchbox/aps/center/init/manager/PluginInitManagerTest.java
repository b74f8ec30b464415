package com.baidu.searchbox.aps.center.init.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.searchbox.aps.base.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * I3 (preset plug-in init): the app ships no preset plug-ins, so init ends at once: each caller
 * hears onFinish (a caller after the end too) and no onInited.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginInitManagerTest {

    @Test
    public void initFinishesForEveryCaller() {
        Application app = RuntimeEnvironment.getApplication();
        PluginManager.init(app, false);
        final List<String> events = new ArrayList<>();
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
        assertEquals("[finish]", events.toString());

        PluginInitManager.getInstance(app).doInit(callback);
        assertEquals("[finish, finish]", events.toString());
    }
}
