/*
 * Seeds the backend's session list with three conversations, logs in through the IM manager and
 * waits for its result, then asks the conversation list manager for single and group chats. It
 * expects two entries, newest first: the group chat, whose 120 unread messages show as "99+", then
 * the one-to-one chat, which has no unread badge and is marked read. The session with chat_type 5
 * is expected to be left out.
 */
package com.baidu.minivideo.im.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.minivideo.app.feature.news.model.card.NewsItem;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ConversationListManagerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void newestChatFirstWithUnreadBadge() throws Exception {
        // Entries are added straight into the list the backend returns, which holds the sessions
        // the message list is built from.
        List<JSONObject> sessions = backend.backend().list("im.sessions");
        sessions.add(new JSONObject().put("category", 0).put("chat_type", 0).put("contacter", 42)
                .put("name", "Ann").put("last_msg", "old").put("last_time", 1700000000).put("unread", 0));
        sessions.add(new JSONObject().put("category", 1).put("chat_type", 3).put("contacter", 77)
                .put("name", "Band").put("last_msg", "new").put("last_time", 1700000500).put("unread", 120));
        sessions.add(new JSONObject().put("category", 1).put("chat_type", 5).put("contacter", 78)
                .put("name", "Other").put("last_time", 1700000900));
        // The latch is counted down on any login result, whatever errno says, so the wait only
        // proves that a result arrived.
        final CountDownLatch login = new CountDownLatch(1);
        BIMManager.login("5", "bduss", 1, "", "", new ILoginListener() {
            @Override
            public void onLoginResult(int errno, String errMsg) {
                login.countDown();
            }

            @Override
            public void onLogoutResult(int errno, String errMsg, int type) {
            }
        });
        assertTrue(login.await(30, TimeUnit.SECONDS));

        List<NewsItem> items = ConversationListManager.getInstance()
                .getMyMessageList(BIMManager.CATEGORY.SINGLEPERSON, BIMManager.CATEGORY.GROUP);

        // Only two of the three seeded sessions are expected. The group's last_time 1700000500 is
        // later than Ann's 1700000000, so the group comes first.
        assertEquals(2, items.size());
        GroupMessageEntity group = (GroupMessageEntity) items.get(0);
        assertEquals("Band", group.name);
        assertEquals("new", group.description);
        assertEquals("99+", group.notReadCount);
        UserMessageEntity2 user = (UserMessageEntity2) items.get(1);
        assertEquals(42, user.userId);
        assertNull(user.notReadCount);
        assertTrue(user.hasRead);
    }
}
