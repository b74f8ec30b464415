package com.baidu.searchbox.aps.center.net.manager;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.baidu.searchbox.aps.base.PluginManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import testing.BackendRule;

/**
 * The cold-start plug-in list (C4's net half): the manager fetches the list when it is made, but
 * tells its listeners only once the preset plug-ins are initialised too, and then once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginNetManagerTest {

    @Rule public BackendRule backend = new BackendRule();

    @Test
    public void listenersHearOfTheListOnlyAfterPresetInit() throws Exception {
        PluginManager.init(RuntimeEnvironment.getApplication(), false);
        final AtomicInteger updates = new AtomicInteger();
        PluginNetManager manager = PluginNetManager.getInstance(RuntimeEnvironment.getApplication());
        manager.addUpdateListener(new PluginNetManager.UpdateListener() {
            @Override
            public void onUpdated() {
                updates.incrementAndGet();
            }
        });
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(0, updates.get());

        manager.setPresetPluginInitFinish();
        for (int i = 0; i < 500 && updates.get() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertEquals(1, updates.get());
        manager.setPresetPluginInitFinish();
        ShadowLooper.idleMainLooper();
        assertEquals(1, updates.get());
    }
}
