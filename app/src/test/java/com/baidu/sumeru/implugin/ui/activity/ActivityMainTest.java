/*
 * Opens ActivityMain against the in-process backend and waits for the IM login result to appear in
 * the chat title.
 */
package com.baidu.sumeru.implugin.ui.activity;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiConfiguration;
import com.baidu.sumeru.implugin.R;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void imLoginResultIsTheTitle() throws Exception {
        // Fresco and the SAPI account manager are initialised before the activity is created.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        SapiAccountManager.getInstance().init(new SapiConfiguration.Builder(RuntimeEnvironment.getApplication()).build());
        ActivityMain activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.bd_im_chat_title);
        // Polls up to 300 times at 100 ms, about 30 seconds, idling the main looper until the
        // title starts with the result prefix.
        for (int i = 0; i < 300 && !title.getText().toString().startsWith("IM登录结果"); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Expects result code 0 after the prefix.
        assertEquals("IM登录结果:0", title.getText().toString());
    }
}
