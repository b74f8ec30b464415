/*
 * Parses dynamic_comment and dynamic_like messages into items and shows them through
 * NewsInnerTypeRecyclerviewAdapter in a laid-out RecyclerView. The tests check the view holder
 * each type gets and the texts it shows. The first test also long-presses the comment row,
 * confirms the dialog and waits for the delete to empty the fake backend's feature.messages list.
 * The second checks only that long presses are consumed, and the third that a comment message
 * lacking its comment object is not parsed. Helpers build the shared message JSON, read visible
 * text and find dialog buttons by label.
 */
package com.baidu.minivideo.app.feature.news.view.viewholder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.baidu.minivideo.app.feature.news.model.card.NewsItem;
import com.baidu.minivideo.app.feature.news.view.adapter.NewsInnerTypeRecyclerviewAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import common.network.mvideo.MVideoClientTest;

import testing.BackendRule;

/** Comments on and likes of the user's posts as message-centre rows; a row's delete. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class NewsDynamicViewHolderTest {
    /**
     * The rule's backend holds the feature.messages list whose emptying shows the delete request
     * arrived.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Every message shares the same time, title, cover text and user, and only the tpl and id
     * differ; callers add a comment object where one is needed.
     */
    private static JSONObject message(String tpl, String id) throws Exception {
        return new JSONObject().put("tpl", tpl).put("id", id).put("time", "10:00").put("title", "my post")
                .put("cover_text", "a walk").put("userInfo", new JSONObject().put("id", "u1").put("name", "Ann"));
    }

    /**
     * Gives null for a view that is not VISIBLE, so asserting a text also asserts that its view is
     * shown; GONE and INVISIBLE both give null.
     */
    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /**
     * Searches depth-first from root for a Button whose text equals the label exactly, returning
     * the first match in child order or null when none exists.
     */
    private static Button button(View root, String text) {
        if (root instanceof Button && text.equals(((Button) root).getText().toString())) {
            return (Button) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                Button found = button(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void commentAndLikeMessagesBecomeRowsAndALongPressDeletesOne() throws Exception {
        List<NewsItem> items = new ArrayList<>();
        items.add(NewsItem.parse(message("dynamic_comment", "m1")
                .put("comment", new JSONObject().put("content", "nice").put("original_text", "my words"))));
        items.add(NewsItem.parse(message("dynamic_like", "m2")));
        // The backend row carries the comment message's id m1, so its removal shows the delete for
        // that message reached the backend.
        backend.backend().list("feature.messages").add(new JSONObject().put("id", "m1"));
        // The client is pointed at the backend before the adapter exists, so the delete started
        // later goes to it.
        MVideoClientTest.init(backend);
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        NewsInnerTypeRecyclerviewAdapter adapter = new NewsInnerTypeRecyclerviewAdapter(activity, items);
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(0, 0);
        // A 1600-pixel height leaves room for both rows, so holders exist for positions 0 and 1.
        list.layout(0, 0, 480, 1600);

        View comment = list.findViewHolderForAdapterPosition(0).itemView;
        assertTrue(list.findViewHolderForAdapterPosition(0) instanceof NewsDynamicCommentViewHolder);
        assertEquals("Ann", text(comment, R.id.news_dynamic_name));
        assertEquals("nice", text(comment, R.id.news_dynamic_content));
        // Only the presence of the original text is asserted, so contains is used instead of an
        // exact match.
        assertTrue(text(comment, R.id.news_dynamic_rich_content).contains("my words"));
        assertEquals("a walk", text(comment, R.id.news_dynamic_cover_text));
        // The message gives no cover image, and the cover image view is expected to be GONE.
        assertEquals(View.GONE, comment.findViewById(R.id.news_dynamic_cover_image).getVisibility());
        View like = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(list.findViewHolderForAdapterPosition(1) instanceof NewsDynamicLikeViewHolder);
        assertEquals("Ann", text(like, R.id.news_dynamic_name));
        // The like row shows the post's title in its title view.
        assertEquals("my post", text(like, R.id.news_dynamic_title));

        // The long press opens a confirm dialog; ShadowDialog.getLatestDialog returns it, and its
        // OK button is found by the dialog_ok string and clicked.
        comment.performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        button(dialog.getWindow().getDecorView(), activity.getString(R.string.dialog_ok)).performClick();
        // Idling the main looper runs the tasks posted by the confirm; afterwards the adapter
        // holds one item and the caller's list starts with the like.
        ShadowLooper.idleMainLooper();
        assertEquals(1, adapter.getItemCount());
        assertEquals("dynamic_like", items.get(0).getViewType());
        // The delete can finish on another thread, so this polls in real time for up to 10 seconds
        // until the backend list is empty; the assertion after it fails if time runs out.
        long end = SystemClock.uptimeMillis() + 10000;
        while (!backend.backend().list("feature.messages").isEmpty() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        assertTrue(backend.backend().list("feature.messages").isEmpty());
    }

    @Test
    public void aLongPressOnARowIsConsumedSoNoTapFollowsIt() throws Exception {
        List<NewsItem> items = new ArrayList<>();
        items.add(NewsItem.parse(message("dynamic_comment", "m1")
                .put("comment", new JSONObject().put("content", "nice").put("original_text", "my words"))));
        items.add(NewsItem.parse(message("dynamic_like", "m2")));
        Fresco.initialize(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new NewsInnerTypeRecyclerviewAdapter(activity, items));
        activity.setContentView(list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);

        // performLongClick returns true only when the long press was consumed, and both rows must
        // return true.
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.performLongClick());
        assertTrue(list.findViewHolderForAdapterPosition(1).itemView.performLongClick());
    }

    @Test
    public void aCommentMessageWithoutItsCommentIsDropped() throws Exception {
        // message adds no comment object, so this dynamic_comment must parse to null.
        assertNull(NewsItem.parse(message("dynamic_comment", "m3")));
    }
}
