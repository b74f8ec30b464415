/*
 * Checks how CaptureManager opens the capture plug-in's page. Plug-in records persist between
 * tests, so setUp resets the plug-in helpers, starts the plug-in framework, ends built-in init and
 * uninstalls the capture plug-in. One test then installs it as a preset. start() sets a topic,
 * calls startCaptureActivity with preset music and returns the status the callback gave: 0 when
 * the page opens, -2 when the plug-in is absent.
 */
package com.baidu.minivideo.third.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.capture.CaptureActivity;
import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.aps.plugin.PluginStartTest;
import com.baidu.minivideo.plugin.capture.bean.MusicData;
import com.baidu.minivideo.plugin.capture.bean.TopicSelect;
import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.init.manager.data.PresetPluginData;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Capture plug-in pages: with the capture plug-in installed, startCaptureActivity opens its
 * capture page (the stand-in's) with the preset music and the chosen topic; without it the call
 * answers -2 and the plug-in is not reached.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureManagerTest {

    @Before
    public void setUp() {
        PluginStartTest.forgetPluginHelpers();
        PluginManager.init(Application.getInstance(), false);
        // Ends the built-in plug-in init explicitly, so install state does not depend on it having
        // run.
        PluginLoaderHelper.getBuildin().finish();
        // the plug-in records outlive a test: start without the capture plug-in
        PluginDBManager.getInstance(Application.getInstance()).handleUninstalled("com.baidu.capture", true);
    }

    private static int start() {
        MusicData music = new MusicData();
        music.id = "m1";
        music.title = "preset song";
        TopicSelect topic = new TopicSelect();
        topic.id = "t9";
        topic.name = "summer";
        CaptureManager.getInstance().setTopicSelect(topic);
        // MIN_VALUE means "no callback yet". The value is read right after the call returns, so
        // the tests rely on the callback running before startCaptureActivity returns; a later
        // callback would leave MIN_VALUE and fail both compares.
        final int[] code = {Integer.MIN_VALUE};
        CaptureManager.getInstance().startCaptureActivity(music, null, new InvokeCallback() {
            @Override
            public void onResult(int statusCode, String result) {
                code[0] = statusCode;
            }
        });
        return code[0];
    }

    @Test
    public void opensCaptureWithThePresetMusic() throws Exception {
        // Registers the capture plug-in as an installed preset at version 300, which
        // isCapturePluginInstalled then reports as true.
        PresetPluginData capture = new PresetPluginData("com.baidu.capture");
        capture.version = 300;
        PluginDBManager.getInstance(Application.getInstance()).handlePreset(true, capture);
        assertTrue(CaptureManager.getInstance().isCapturePluginInstalled());

        assertEquals(0, start());
        // The page is started from the application context. Its params extra is a JSON string
        // whose musicData and topic fields are themselves JSON strings, hence the nested parsing
        // below.
        Intent page = shadowOf(Application.getInstance()).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), page.getComponent().getClassName());
        JSONObject data = new JSONObject(page.getStringExtra(com.baidu.capture.PluginInvoker.EXTRA_PARAMS));
        assertEquals("preset song", new JSONObject(data.getString("musicData")).getString("title"));
        assertEquals("t9", new JSONObject(data.getString("topic")).getString("id"));
    }

    @Test
    public void withoutThePluginTheCallAnswersMinus2() {
        assertFalse(CaptureManager.getInstance().isCapturePluginInstalled());
        // With the plug-in absent, the callback answers -2 and no activity is started.
        assertEquals(-2, start());
        assertNull(shadowOf(Application.getInstance()).getNextStartedActivity());
    }
}
