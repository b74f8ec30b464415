/*
 * Builds the private-message list from ChatSession objects through UserMessageCreator and renders
 * it with NewsAdapter. It checks the name, the content and the unread badge, including on a
 * recycled row. A second test checks that parsing a JSON row yields an entity only for the
 * usermessage template, and that the creator returns null for anything that is not a session.
 */
package com.baidu.yuyinala.privatemessage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.live.sdk.R;
import com.baidu.yuyinala.privatemessage.session.adapter.NewsAdapter;
import com.baidu.yuyinala.privatemessage.session.entity.BaseNewsEntity;
import com.baidu.yuyinala.privatemessage.session.entity.UserMessageCreator;
import com.baidu.yuyinala.privatemessage.session.entity.UserMessageEntity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The private-message session list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PrivateMessageListTest {

    @Test
    public void twoSessionsGiveTwoRows() {
        // Timestamps are in seconds (millis / 1000). 120 unread messages is more than the badge
        // shows, so "99+" is expected.
        ChatSession first = new ChatSession(0, 11L, "anna", "hello", System.currentTimeMillis() / 1000);
        first.setNewMsgSum(120);
        ChatSession second = new ChatSession(0, 22L, "bob", "bye", System.currentTimeMillis() / 1000);
        // No unread count is set on this session, so its badge is expected to be GONE even on the
        // row reused from the first session.
        second.setNickName("Bobby");
        List<BaseNewsEntity> list = new ArrayList<>();
        UserMessageCreator creator = new UserMessageCreator();
        list.add(creator.createMessage(first));
        list.add(creator.createMessage(second));
        NewsAdapter adapter = new NewsAdapter(RuntimeEnvironment.getApplication(), list);
        // The parent gives inflation its layout params; it is never attached to anything.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());

        assertEquals(2, adapter.getCount());
        View row = adapter.getView(0, null, parent);
        assertEquals("anna", ((TextView) row.findViewById(R.id.yuyin_user_message_name)).getText().toString());
        assertEquals("hello", ((TextView) row.findViewById(R.id.yuyin_user_message_content)).getText().toString());
        assertEquals("99+", ((TextView) row.findViewById(R.id.yuyin_user_message_not_read)).getText().toString());
        // the nickname wins over the session name; the recycled row shows the second session
        View again = adapter.getView(1, row, parent);
        assertEquals("Bobby", ((TextView) again.findViewById(R.id.yuyin_user_message_name)).getText().toString());
        assertEquals(View.GONE, again.findViewById(R.id.yuyin_user_message_not_read).getVisibility());
        // getItem hands back the entity itself, whose contacteId keeps the session's 11.
        assertEquals(11L, ((UserMessageEntity) adapter.getItem(0)).contacteId);
    }

    @Test
    public void onlyUserMessageRowsAreParsed() throws Exception {
        JSONObject row = new JSONObject("{\"tpl\":\"usermessage\",\"name\":\"n\",\"userInfo\":{\"id\":\"7\",\"daren\":1}}");
        BaseNewsEntity entity = BaseNewsEntity.parseToObject(row);
        assertEquals("n", entity.getTitle());
        // Any template other than usermessage parses to null.
        assertNull(BaseNewsEntity.parseToObject(new JSONObject("{\"tpl\":\"other\"}")));
        assertNull(new UserMessageCreator().createMessage("not a session"));
    }
}
