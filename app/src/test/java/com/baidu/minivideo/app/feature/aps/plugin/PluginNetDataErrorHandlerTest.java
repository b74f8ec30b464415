package com.baidu.minivideo.app.feature.aps.plugin;

import static org.junit.Assert.assertNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The plugin list's error handler: while its switch is off, the server's data is left alone (null). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginNetDataErrorHandlerTest {

    @Test
    public void leavesTheServerDataAloneWhileSwitchedOff() {
        PluginNetDataErrorHandler.init(RuntimeEnvironment.getApplication());
        assertNull(PluginNetDataErrorHandler.getInstance().processError("com.baidu.capture"));
    }
}
