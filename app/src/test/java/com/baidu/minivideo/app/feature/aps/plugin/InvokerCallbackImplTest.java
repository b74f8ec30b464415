/*
 * Calls InvokerCallbackImpl.onInvokeHostInHost directly, with no plug-in involved, once with
 * manager 6 and once with manager 99. The first must return Build.VERSION.RELEASE as Robolectric
 * reports it. The second must throw PluginInvokeException.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.os.Build;

import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.plugin.api.PluginInvokeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Host callbacks: the host's invoker callback (the one the manifest names) hands a plug-in's
 * call to the host manager of its id: manager 6 "getSysVersion" answers the OS release; an unknown
 * manager throws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InvokerCallbackImplTest {

    @Test
    public void utilityManagerAnswersTheOsRelease() throws Exception {
        InvokerCallbackImpl callback = new InvokerCallbackImpl();
        assertEquals(Build.VERSION.RELEASE,
                callback.onInvokeHostInHost(6, "getSysVersion", new Class[0], new Object[0], null));
        try {
            callback.onInvokeHostInHost(99, "getSysVersion", new Class[0], new Object[0], null);
            // Reached only if the call returned instead of throwing.
            fail("an unknown manager must throw");
        } catch (PluginInvokeException expected) {
            // no manager 99
        }
    }
}
