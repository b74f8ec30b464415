/*
 * Opens SplashChatAcitity under the host app and checks what it shows against the test backend. It
 * covers the title taken from a remark the server keeps, the past messages listed in the chat, and
 * a video card sent from the more panel. open starts the chat directly with an encoded uid and
 * name. openFromNews gets there as a user would, through HomeTabsTest helpers. Both poll the
 * backend and the main looper because the chat's network work finishes on other threads. Messages
 * the chat sends also land in the backend's im.messages list.
 */
package com.baidu.minivideo.im.activity;

import static com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoaderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.task.startup.NetworkInitTask;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.util.DebugConfig;
import com.baidu.sumeru.implugin.util.EncryptUtils;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.yinbo.app.feature.home.HomeActivity;
import com.baidu.yinbo.app.feature.home.HomeTabsTest;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
// The host app runs its start; a config of its own gives this class a sandbox of its own.
@Config(application = Application.class, instrumentedPackages = "com.baidu.minivideo.im.activity")
public class SplashChatAcitityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /**
     * The uid is encoded the way the chat expects. The loop waits up to 300 rounds of 100 ms,
     * idling the main looper each round, until a nicknameapi call reaches the backend. Then 20
     * more 50 ms rounds let its reply be applied. The title view is returned even if the call
     * never came, and the caller makes the assertion.
     */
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
        // The remark is keyed by the encoded uid of 42, the same value open() puts in the intent.
        backend.backend().list("im.remarks").add(new JSONObject()
                .put("uk", EncryptUtils.encrypt("42", "baiduuid_")).put("remark", "Annie"));
        // The intent names the contact Ann; the test expects the server's remark Annie to replace
        // that.
        TextView title = open("42", "Ann");
        // Polls for up to 30 s, since the remark arrives after open() has returned.
        for (int i = 0; i < 300 && !"Annie".contentEquals(title.getText()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("Annie", title.getText().toString());
    }

    /** Opens the chat with Ann (42) as a new user would: consent, sign-in on 我的, 消息, her row. */
    private SplashChatAcitity openFromNews() throws Exception {
        // Signed out, so HomeTabsTest.signIn starts from the login screen.
        SapiAccountManager.getInstance().logout();
        // One private session with contact 42, the same id the seeded and sent messages use.
        backend.backend().list("im.sessions").add(new JSONObject().put("category", 0).put("chat_type", 0)
                .put("contacter", 42).put("name", "Ann").put("last_msg", "hi").put("last_time", 1700000300));
        HomeActivity home = HomeTabsTest.launch();
        HomeTabsTest.signIn(home);
        RecyclerView rows = HomeTabsTest.find(HomeTabsTest.tab(home, com.baidu.minivideo.R.id.home_tab_news, 2),
                RecyclerView.class);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // Laid out first, so the first row exists as a child and can be clicked.
        HomeTabsTest.laidOut(rows).getChildAt(0).performClick();
        // The row click only records an intent; the chat is built here from it.
        SplashChatAcitity chat = Robolectric.buildActivity(SplashChatAcitity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Advances the main looper two seconds so the chat's first loads can be shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return chat;
    }

    /**
     * Gets a new row view from the adapter with no view to reuse, so it reads what the adapter
     * binds at that position, not what is on screen.
     */
    private static String text(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list)
                .findViewById(R.id.bd_im_chating_msg_content)).getText().toString();
    }

    /** The chat lists its past messages, oldest first, the contact's as received ones. */
    @Test
    public void chatOpenedFromNewsShowsItsPastMessages() throws Exception {
        List<JSONObject> messages = backend.backend().list("im.messages");
        messages.add(new JSONObject().put("msg_id", 1).put("from", "42").put("content", "hi").put("time", 1700000200));
        // A type 8 message carries JSON as its content; the list shows its title.
        messages.add(new JSONObject().put("msg_id", 2).put("from", "42").put("type", 8)
                .put("content", new JSONObject().put("title", "Clip").toString()).put("time", 1700000300));
        ListView list = (ListView) openFromNews().findViewById(R.id.bd_im_chat_list);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the message with the earlier time, so the oldest comes first.
        assertEquals("hi", text(list, 0));
        assertEquals("Clip", text(list, 1));
        // Received rows carry a user name view.
        assertNotNull(list.getAdapter().getView(0, null, list).findViewById(R.id.bd_im_user_name));
    }

    /** The more panel's "my videos" picks one through selectVideo; the chat sends its card. */
    @Test
    public void morePanelSendsOneOfMyVideos() throws Exception {
        backend.backend().list("im.videos.my_video").add(new JSONObject().put("title", "My clip")
                .put("poster", "poster.jpg").put("cmd", "bdyinbo://video/1").put("h5_cmd", "video/1"));
        SplashChatAcitity chat = openFromNews();
        chat.findViewById(R.id.bd_im_chat_more).performClick();
        View panel = chat.findViewById(R.id.bd_im_chat_more_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ((GridView) panel.findViewById(R.id.bd_im_chat_gridview)).performItemClick(null, 2, 2);
        // Clicking item 2 of the panel's grid starts the picker for a result.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(SelectVideoActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectVideoActivity picker = Robolectric.buildActivity(SelectVideoActivity.class, pick.intent).setup().get();
        ListView videos = (ListView) picker.findViewById(com.baidu.minivideo.R.id.im_select_video_list);
        waitFor(() -> videos.getAdapter().getCount() == 1);
        videos.performItemClick(null, 0, 0);

        // Robolectric does not pass results between activities built separately, so the picker's
        // result code and intent are handed to the chat by hand.
        shadowOf(chat).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        List<JSONObject> sent = backend.backend().list("im.messages");
        // This test seeds no messages, so the first entry in im.messages is the card the chat
        // sent.
        waitFor(() -> !sent.isEmpty());
        assertEquals("42", sent.get(0).optString("to"));
        assertEquals("My clip", new JSONObject(sent.get(0).optString("content")).optString("title"));
        // The card's row text is its title, a newline and a fixed suffix.
        assertEquals("My clip\n音啵", text((ListView) chat.findViewById(R.id.bd_im_chat_list), 0));
    }
}
