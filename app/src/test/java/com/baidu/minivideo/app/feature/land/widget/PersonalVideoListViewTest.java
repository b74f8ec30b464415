/*
 * Seeds the backend with user "u2", named "Bo", and three works, w0 to w2. It opens
 * PersonalVideoListView for one watched video, waits for its status callback, and lays out the
 * list to read the rows. The checks are one TextView row per work, the author's name in the
 * header, the status count, and a mark on the watched video's row. A PositionChangeEvent posted on
 * EventBus moves the mark, and an empty user id builds no loader.
 */
package com.baidu.minivideo.app.feature.land.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.app.feature.land.event.PositionChangeEvent;

import common.network.mvideo.MVideoClientTest;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The detail page's list of the author's videos, one row a video. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PersonalVideoListViewTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A one-slot holder that the status callback writes to. It stays null until the view reports,
     * and waitFor polls on it.
     */
    private final String[] status = new String[1];

    /**
     * Polls at most 1200 times, 25 ms apart (30 seconds), idling the main looper each round; on
     * timeout it returns quietly.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Client setup and seeding run on every call, so a second call in one test adds the same user
     * and works to the backend again.
     */
    private PersonalVideoListView open(String userId, String watchedId) throws Exception {
        MVideoClientTest.init(backend);
        // The user's ext "u2" matches the suffix of the works list key "ucenter.works.u2".
        backend.backend().list("ucenter.users").add(new JSONObject().put("ext", "u2").put("name", "Bo"));
        List<JSONObject> works = backend.backend().list("ucenter.works.u2");
        for (int i = 0; i < 3; i++) {
            // The works get the nids w0, w1 and w2, with titles "video 0" to "video 2" in the same
            // order.
            works.add(new JSONObject().put("nid", "w" + i).put("title", "video " + i));
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PersonalVideoListView view = new PersonalVideoListView(activity);
        activity.setContentView(view);
        BaseEntity watched = new BaseEntity();
        watched.id = watchedId;
        // The lambda stores the status the view reports. The watched id is matched against the
        // works' nids.
        view.loadData(userId, "index", "detail", "author", "land", true, s -> status[0] = s, watched, false);
        return view;
    }

    private static RecyclerView rows(PersonalVideoListView view) {
        // The list is read straight from FeedContainer's listView field and given an exact size,
        // so every row becomes a child after layout.
        RecyclerView list = ((FeedContainer) view.findViewById(R.id.feed_container)).listView;
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void loadDataShowsOneRowPerVideo() throws Exception {
        PersonalVideoListView view = open("u2", "w1");
        // Waits for the first status report before reading any rows.
        waitFor(() -> status[0] != null);
        RecyclerView list = rows(view);
        // Three works make three rows.
        assertEquals(3, list.getChildCount());
        // Each row is a plain TextView showing the work's title.
        assertEquals("video 2", ((TextView) list.getChildAt(2)).getText().toString());
        // The header shows the seeded user's name.
        assertEquals("Bo", ((TextView) view.findViewById(R.id.tv_title)).getText().toString());
        // The status reports "3", the number of works.
        assertEquals("3", status[0]);
        // The row of the video the page shows is marked.
        assertTrue(list.getChildAt(1).isSelected());
        assertFalse(list.getChildAt(0).isSelected());
    }

    /** The page moving to another video moves the mark; a list with no user loads nothing. */
    @Test
    public void positionEventsMoveTheMarkAndNoUserLoadsNothing() throws Exception {
        PersonalVideoListView view = open("u2", "w1");
        waitFor(() -> status[0] != null);
        // Position 2 points at work w2; idling the main looper delivers whatever the event caused
        // to be posted.
        EventBus.getDefault().post(new PositionChangeEvent(2));
        shadowOf(Looper.getMainLooper()).idle();
        // The list is laid out again so its children reflect the new mark.
        RecyclerView list = rows(view);
        // The mark moves from row 1 to row 2.
        assertTrue(list.getChildAt(2).isSelected());
        assertFalse(list.getChildAt(1).isSelected());

        PersonalVideoListView empty = open("", "w1");
        // Without a user id, loadData leaves the container's feedLoader null, so no request is
        // ever built.
        assertNull(((FeedContainer) empty.findViewById(R.id.feed_container)).feedLoader);
    }
}
