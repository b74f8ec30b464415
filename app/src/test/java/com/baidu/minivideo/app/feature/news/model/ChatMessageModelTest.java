/*
 * Tests ChatMessageModel against the fake IM backend from BackendRule. The first test fills the
 * im.messages list with three messages to 7 and one to 8, refreshes, then loads more. The second
 * points BIMManager at an unreachable server and refreshes. Both register a DataLoader listener
 * that counts pages and collects error messages in instance fields. Both also advance the main
 * looper two seconds after each call, so posted results are delivered before the assertions.
 */
package com.baidu.minivideo.app.feature.news.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.minivideo.app.feature.news.loader.DataLoader;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testing.BackendRule;

/** A chat's refresh lists its messages oldest first under the head row; an older page follows. */
@RunWith(RobolectricTestRunner.class)
public class ChatMessageModelTest {
    /**
     * The rule supplies the in-memory backend whose lists the first test fills before the model
     * queries it.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * JUnit creates a new test instance for each test method, so these start empty and at zero in
     * every test; the listeners write to them.
     */
    private final List<String> errors = new ArrayList<>();
    private int pages;

    /**
     * Index 0 is skipped because the model's list starts with a head row, which the test asserts
     * is null; the content of every message after it is returned in list order.
     */
    private static List<String> contents(List<ChatMsg> items) {
        List<String> contents = new ArrayList<>();
        for (ChatMsg msg : items.subList(1, items.size())) {
            contents.add(msg.getMsgContent());
        }
        return contents;
    }

    @Test
    public void refreshListsTheChatOldestFirstAndPagesBack() throws Exception {
        // The backend's list is filled in place, so the rows are there when the model's refresh
        // queries it.
        List<JSONObject> messages = backend.backend().list("im.messages");
        for (int i = 1; i <= 3; i++) {
            // Messages 1 to 3 go from 1 to 7 with times 101 to 103, so their ids and times both
            // rise in insertion order.
            messages.add(new JSONObject().put("msg_id", i).put("to", "7").put("from", "1")
                    .put("content", "m" + i).put("time", 100 + i));
        }
        // This row goes to 8, not 7, and the expected lists below never contain "other".
        messages.add(new JSONObject().put("msg_id", 4).put("to", "8").put("content", "other"));
        // The 7 passed here matches the to field of the first three rows and not the fourth.
        ChatMessageModel model = new ChatMessageModel(RuntimeEnvironment.getApplication(),
                new ChatSession(0, 7, "Ann", "m3", 103));
        model.setListener(new DataLoader.LoadListener<ChatMsg>() {
            @Override
            public void onLoaded(List<ChatMsg> items, boolean hasMore, Object extra) {
                pages++;
            }

            @Override
            public void onLoadError(String message) {
                errors.add(message);
            }
        });

        model.refresh();
        // idleFor runs the main-looper tasks due within two seconds of simulated time, giving the
        // model's posted callbacks time to arrive.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(1, pages);
        assertNull(model.getItems().get(0));
        // The rows were inserted with rising ids and times, so m1, m2, m3 is oldest first, and the
        // other chat's message is left out.
        assertEquals(List.of("m1", "m2", "m3"), contents(model.getItems()));

        model.loadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(2, pages);
        // The second page delivers a callback but adds nothing, since the backend holds nothing
        // older than m1; hasMore is false and the list still shows the same three messages.
        assertFalse(model.hasMore());
        assertEquals(List.of("m1", "m2", "m3"), contents(model.getItems()));
        // An empty error list confirms that neither load reported a failure.
        assertEquals(List.of(), errors);
    }

    @Test
    public void anUnreachableServerIsAnError() {
        // The server is set to port 1 on the local host, where no connection is expected, so the
        // refresh below must fail.
        BIMManager.setServer("http://127.0.0.1:1/");
        ChatMessageModel model = new ChatMessageModel(RuntimeEnvironment.getApplication(),
                new ChatSession(0, 7, "Ann", "", 0));
        model.setListener(new DataLoader.LoadListener<ChatMsg>() {
            @Override
            public void onLoaded(List<ChatMsg> items, boolean hasMore, Object extra) {
                pages++;
            }

            @Override
            public void onLoadError(String message) {
                errors.add(message);
            }
        });

        model.refresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The failure reaches onLoadError once with an empty message, and onLoaded never runs.
        assertEquals(List.of(""), errors);
        assertEquals(0, pages);
    }
}
