/*
 * Calls into PluginService through its binder. invokeMethod must run the demo plug-in's
 * PluginInvoker and pass back its echo, and must report -3 for a package that is not present.
 * invokeHost must reach the invoker callback class named in the app's manifest meta-data. That
 * meta-data is set on the shadow package manager before PluginManager.init.
 */
package com.baidu.searchbox.aps.invoker.process;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.invoker.callback.InvokerCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A call through the plug-in service's binder runs the plug-in's PluginInvoker and returns
 * its result; a plug-in that cannot be loaded answers -3. A plug-in's call into the host reaches
 * the invoker callback the host names in its manifest meta-data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginServiceTest {

    /**
     * Records the binder callback's status and value; code 99 is the starting value and means no
     * result has arrived.
     */
    private static class Result extends InvokeCallback.Stub {
        int code = 99;
        String value;

        @Override
        public void onResult(int statusCode, String result) {
            code = statusCode;
            value = result;
        }
    }

    @Test
    public void invokesPluginOrFails() throws Exception {
        // Creates the service and wraps its bound IBinder as the AIDL interface the plug-in side
        // uses.
        PluginService service = Robolectric.setupService(PluginService.class);
        PluginInvokerInterface binder = PluginInvokerInterface.Stub.asInterface(service.onBind(new Intent()));

        Result ok = new Result();
        String demo = "com.baidu.searchbox.aps.invoker.process.demo";
        // The call returns 0, and the callback receives the demo invoker's echo: pluginId, method
        // and params joined with colons.
        assertEquals(0, binder.invokeMethod(demo, "open", "{\"a\":1}", "test", false, ok, null, null, 0, null));
        assertEquals(0, ok.code);
        assertEquals(demo + ":open:{\"a\":1}", ok.value);

        Result failed = new Result();
        // No such plug-in can be loaded, so the callback's status becomes -3.
        binder.invokeMethod("com.example.absent", "open", "{}", "test", false, failed, null, null, 0, null);
        assertEquals(-3, failed.code);
    }

    /** The host's invoker callback as the manifest names it. */
    public static class HostCallback extends InvokerCallback {
        /**
         * Holds the last call received as "mtype:methodName:first param", read by the assertion.
         */
        static String called;

        @Override
        public boolean supportMultiProcess() {
            return false;
        }

        @Override
        public Object onInvokeHostInHost(int mtype, String methodName, Class[] paramTypes, Object[] params,
                                         String paramsString) {
            // Only params[0] is used, so the call must pass at least one parameter.
            called = mtype + ":" + methodName + ":" + params[0];
            return null;
        }
    }

    @Test
    public void invokeHostReachesTheHostsInvokerCallback() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data must be in place before PluginManager.init, which is what makes the named
        // callback class reach the service.
        ApplicationInfo info = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putString("aps.plugin.callback.invoker", HostCallback.class.getName());
        PluginManager.init(app, false);
        PluginService service = Robolectric.setupService(PluginService.class);
        PluginInvokerInterface binder = PluginInvokerInterface.Stub.asInterface(service.onBind(new Intent()));

        final int[] code = {99};
        // Sends mtype 5, method "share" and the single parameter "x". The host callback should
        // record "5:share:x", and the result code is expected to be 0.
        binder.invokeHost(5, "share", new Class<?>[]{String.class}, new Object[]{"x"}, "com.demo",
                new HostInvokeCallback.Stub() {
                    @Override
                    public void onResult(int resultCode, Class<?> clz, Object returnValue) {
                        code[0] = resultCode;
                    }
                });
        assertEquals("5:share:x", HostCallback.called);
        assertEquals(0, code[0]);
    }
}
