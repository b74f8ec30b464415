/*
 * Runs ApsTask under Robolectric against the test backend and checks that preset plug-in init
 * reaches its end and that the plug-in list's update listeners are told exactly once. The test
 * first repeats what ApsTask expects to be ready: the downloader, then PluginManager. It then
 * registers a counting listener and runs the task, pumping the main looper while init works in the
 * background. Finally it reads ApsTask's log tag to confirm that both init and prefetch logged
 * their finish.
 */
package com.baidu.minivideo.task.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.net.manager.PluginNetManager;

import common.network.download.Downloader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.atomic.AtomicInteger;

import testing.BackendRule;

/**
 * Plug-in framework start: ApsTask starts the framework, the cold-start plug-in list request
 * and, off the main thread, the preset plug-in init; at its end the built-in plug-in list is
 * closed ("PluginInitManager.onFinish"), and only then are the list's listeners told, once.
 */
@RunWith(RobolectricTestRunner.class)
// ApsTask registers listeners for good (the list's ext listener reads task.Application); a config of
// its own gives this class a sandbox of its own, so later tests do not meet them.
@Config(application = Application.class, instrumentedPackages = "com.baidu.minivideo.task")
public class ApsTaskTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Scans Robolectric's captured log under the "APS|ApsTask" tag. Returns true if any message
     * contains the text, and false if none does or nothing was logged.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("APS|ApsTask")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startsThePluginFrameworkAndEndsPresetInit() throws Exception {
        // the start runs the network task (its downloader) before this one
        Downloader.init(Application.getInstance());
        final AtomicInteger updates = new AtomicInteger();
        // ApsTask's own order: the framework first, then the list manager, then init
        PluginManager.init(Application.getInstance(), false);
        // Registered before execute, so the count starts at zero and catches every notification
        // the task causes.
        PluginNetManager.getInstance(Application.getInstance()).addUpdateListener(new PluginNetManager.UpdateListener() {
            @Override
            public void onUpdated() {
                updates.incrementAndGet();
            }
        });
        new ApsTask().execute();
        // A bounded poll of up to 4000 rounds of about 10 ms, roughly 40 s. Each round drains the
        // main looper, where finish callbacks and listeners are delivered, then sleeps to let the
        // background init run. It stops once init is over and at least one update has arrived.
        for (int i = 0; i < 4000 && (PluginLoaderHelper.getBuildin().isIniting() || updates.get() == 0); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(logged("PluginInitManager.onFinish"));
        assertTrue(logged("PluginPrefetchManager.onFinish"));
        assertFalse(PluginLoaderHelper.getBuildin().isIniting());
        // Exactly one update: a second one would mean the listeners were told more than once.
        assertEquals(1, updates.get());
    }
}
