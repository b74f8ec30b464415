package com.baidu.minivideo.im.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.startup.NetworkInitTask;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.util.DebugConfig;
import com.baidu.sumeru.implugin.util.EncryptUtils;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
// The host app runs its start; a config of its own gives this class a sandbox of its own.
@Config(application = Application.class, instrumentedPackages = "com.baidu.minivideo.task")
public class SplashChatAcitityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    private TextView open(String uid, String name) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashChatAcitity.class)
                .putExtra(DebugConfig.INVOKER_UK, EncryptUtils.encrypt(uid, "baiduuid_"))
                .putExtra(DebugConfig.INVOKER_NAME, name);
        SplashChatAcitity activity = Robolectric.buildActivity(SplashChatAcitity.class, intent).setup().get();
        TextView title = (TextView) activity.findViewById(R.id.bd_im_chat_title);
        for (int i = 0; i < 300 && backend.backend().calls().stream().noneMatch(c -> "nicknameapi".equals(c.api)); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return title;
    }

    @Test
    public void privateChatIsTitledByTheRemarkTheServerKeeps() throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        new NetworkInitTask().execute();
        backend.backend().list("im.remarks").add(new JSONObject()
                .put("uk", EncryptUtils.encrypt("42", "baiduuid_")).put("remark", "Annie"));
        TextView title = open("42", "Ann");
        for (int i = 0; i < 300 && !"Annie".contentEquals(title.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Annie", title.getText().toString());
    }
}
