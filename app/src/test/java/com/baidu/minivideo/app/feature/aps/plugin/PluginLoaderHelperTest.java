/*
 * Tests PluginLoaderHelper and PluginLoaderImpl against BackendRule's server, with the plug-in
 * manager initialised before every test. setUp also calls finish on the built-in tracker, so each
 * test starts after an init has ended. Results arrive through the main looper, so the waiting
 * loops idle it and sleep between checks. The load tests repeat their request, since one already
 * running drops the new one.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;
import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.init.manager.data.PresetPluginData;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import backend.Backend;
import testing.BackendRule;

/**
 * Plug-in load and invoke: when preset init ends, a built-in plug-in's receivers hear
 * onComplete and it counts as loaded (a plug-in the server offers installs through tryLoad, see
 * PluginInstallManagerTest); a call into a plug-in that is not installed answers -2; a failed load
 * (PluginLoaderImpl) does not keep later loads from starting.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginLoaderHelperTest {

    /**
     * Records the server calls; the failed-load test counts its /pms/fetch calls.
     */
    @Rule public BackendRule backend = new BackendRule();

    @Before
    public void setUp() {
        PluginManager.init(Application.getInstance(), false);
        PluginLoaderHelper.getBuildin().finish();
    }

    /**
     * Polls box[0] up to 4000 times, 10 ms apart (about 40 seconds), idling the main looper each
     * round so posted callbacks run; on timeout box[0] stays null and the assertion fails.
     */
    private static void await(Object[] box) throws InterruptedException {
        for (int i = 0; i < 4000 && box[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void aBuiltInPluginCompletesWhenInitEnds() throws Exception {
        // preset init installed it and named it built in (ApsTask's onInited); init then ends
        PresetPluginData builtIn = new PresetPluginData("com.test.builtin");
        builtIn.version = 5;
        // true marks it built in; version 5 is what getVersion must return later.
        PluginDBManager.getInstance(Application.getInstance()).handlePreset(true, builtIn);
        // The helper and its receiver are set up before finish, so onComplete has a listener to
        // reach.
        PluginLoaderHelper helper = PluginLoaderHelper.get("com.test.builtin");
        final Object[] done = new Object[1];
        helper.addProgressReceiver(new ProgressListener() {
            @Override
            public void onStart(PluginTask task, float progress) {
            }

            @Override
            public void onProgress(PluginTask task, float progress) {
            }

            @Override
            public void onFail(PluginTask task) {
                done[0] = "fail";
            }

            @Override
            public void onComplete(PluginTask task) {
                done[0] = "complete";
            }
        });
        // Adding the package and then ending init is what delivers onComplete.
        PluginLoaderHelper.getBuildin().add("com.test.builtin");
        PluginLoaderHelper.getBuildin().finish();
        await(done);
        assertEquals("complete", done[0]);
        assertTrue(helper.isLoaded());
        assertEquals(5, helper.getVersion());
    }

    @Test
    public void invokeOfAPluginNotInstalledAnswersMinus2() throws Exception {
        final Object[] code = new Object[1];
        // The result is checked right after, without waiting, so the callback must run before
        // invoke returns.
        PluginLoaderHelper.get("com.test.absent").invoke("start", "host", null, new InvokeCallback() {
            @Override
            public void onResult(int statusCode, String result) {
                code[0] = statusCode;
            }
        });
        assertEquals(-2, code[0]);
    }

    @Test
    public void aFailedLoadDoesNotBlockTheNext() throws Exception {
        // loads are asked for again and again; while one runs the others are dropped, and once it
        // failed (nothing offered) the next one starts a new fetch
        int fetches = 0;
        // Up to 1000 rounds, each about 50 ms (10 idles with 5 ms sleeps), until two fetches are
        // seen.
        for (int i = 0; i < 1000 && fetches < 2; i++) {
            PluginLoaderImpl.get().load("com.test.absent", "start", "host", null);
            for (int k = 0; k < 10; k++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            // Recounted from zero each round over a copy of the recorded calls.
            fetches = 0;
            for (Backend.Call call : new ArrayList<>(backend.backend().calls())) {
                if (call.path.endsWith("/pms/fetch")) {
                    fetches++;
                }
            }
        }
        // Fails if the rounds ran out before a second fetch.
        assertEquals(2, fetches);
    }

    @Test
    public void aLoadWhoseInstallFailsTellsItsListener() throws Exception {
        // nothing offered: the install fails; a load still running from before drops this one, so
        // it is asked for again until one runs
        final Object[] code = new Object[1];
        for (int i = 0; i < 1000 && code[0] == null; i++) {
            // The listener stores the status code; the loop ends once a code arrives.
            PluginLoaderImpl.get().load(Application.getInstance(), "com.test.absent", "start", "host", null,
                    (statusCode, result, from) -> code[0] = statusCode, null);
            for (int k = 0; k < 10 && code[0] == null; k++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
        }
        // The only outcome accepted is the install's fail code.
        assertEquals(PluginInstallCallback.RESULT_CODE_FAIL, code[0]);
    }
}
