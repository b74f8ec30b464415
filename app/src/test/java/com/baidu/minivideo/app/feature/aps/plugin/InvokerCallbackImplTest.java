package com.baidu.minivideo.app.feature.aps.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Build;

import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.plugin.api.HostInvokeCallback;
import com.baidu.searchbox.plugin.api.PluginInvokeException;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * D8 (host callbacks): a plug-in's call into the host reaches the host's invoker callback that the
 * manifest names; manager 6 "getSysVersion" answers the OS release; an unknown manager throws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvokerCallbackImplTest {

    @Test
    public void utilityManagerAnswersTheOsRelease() throws Exception {
        PluginManager.init(Application.getInstance(), false);
        final Object[] answer = new Object[2];
        PluginInvoker.invokeHostFromMainProcess(6, "getSysVersion", new Class<?>[0], new Object[0], "com.test",
                new HostInvokeCallback() {
                    @Override
                    public void onResult(int code, Object returnValue) {
                        answer[0] = code;
                        answer[1] = returnValue;
                    }
                });
        assertEquals(0, answer[0]);
        assertEquals(Build.VERSION.RELEASE, answer[1]);

        try {
            PluginInvoker.invokeHostFromMainProcess(99, "getSysVersion", new Class<?>[0], new Object[0], "com.test", null);
            fail("an unknown manager must throw");
        } catch (PluginInvokeException expected) {
            // no manager 99
        }
    }
}
