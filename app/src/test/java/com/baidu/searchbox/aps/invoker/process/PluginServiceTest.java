package com.baidu.searchbox.aps.invoker.process;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * I2: a call through the plug-in service's binder runs the plug-in's PluginInvoker and returns
 * its result; a plug-in that cannot be loaded answers -3.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginServiceTest {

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
        PluginService service = Robolectric.setupService(PluginService.class);
        PluginInvokerInterface binder = PluginInvokerInterface.Stub.asInterface(service.onBind(new Intent()));

        Result ok = new Result();
        String demo = "com.baidu.searchbox.aps.invoker.process.demo";
        assertEquals(0, binder.invokeMethod(demo, "open", "{\"a\":1}", "test", false, ok, null, null, 0, null));
        assertEquals(0, ok.code);
        assertEquals(demo + ":open:{\"a\":1}", ok.value);

        Result failed = new Result();
        binder.invokeMethod("com.example.absent", "open", "{}", "test", false, failed, null, null, 0, null);
        assertEquals(-3, failed.code);
    }
}
