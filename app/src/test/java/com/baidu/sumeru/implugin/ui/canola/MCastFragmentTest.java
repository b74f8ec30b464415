package com.baidu.sumeru.implugin.ui.canola;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ma.MAFragmentActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class MCastFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void joinedRoomListsItsComments() throws Exception {
        MAFragmentActivity activity = Robolectric.buildActivity(MAFragmentActivity.class).setup().get();
        MCastFragment fragment = new MCastFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        ((EditText) fragment.getView().findViewById(R.id.bd_im_mcast_id)).setText("7");
        fragment.getView().findViewById(R.id.bd_im_join_mcast).performClick();
        backend.backend().list("im.mcast.7").add(new JSONObject()
                .put("content", new JSONObject().put("text", new JSONObject().put("content", "hello"))));

        ListView list = (ListView) fragment.getView().findViewById(R.id.mcastlist);
        for (int i = 0; i < 300 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("hello", ((Map<?, ?>) list.getAdapter().getItem(0)).get("comment"));
        assertEquals(1, backend.backend().list("im.mcast.joined").size());

        fragment.getView().findViewById(R.id.bd_im_leave_mcast).performClick();
    }

    @Test
    public void aMessageSentInANewRoomNamesTheRoomsCategory() throws Exception {
        ChatMsg msg = new ChatMsg();
        msg.setMsgContent("hi");
        int[] code = {-2};
        BIMManager.getConversation(RuntimeEnvironment.getApplication(), "7", BIMManager.CATEGORY.STUDIO, "", 2)
                .sendMessage(msg, RuntimeEnvironment.getApplication(), (c, m) -> code[0] = c);
        for (int i = 0; i < 300 && code[0] == -2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(0, code[0]);
        assertEquals(2, backend.backend().list("im.sessions").get(0).getInt("category"));
    }
}
