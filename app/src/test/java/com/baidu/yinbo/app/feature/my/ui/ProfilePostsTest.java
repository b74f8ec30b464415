/*
 * Checks the profile page's three tabs against seeded backend lists: the works of u2, then the
 * posts, then the about cards. Each tab click reloads feedContainer, and waitFor polls the main
 * looper until its items or its empty view change. Only then is the adapter's row count checked.
 * Comparing loaded items with adapter rows is what shows a work with an unsupported template being
 * kept in the data but given no row.
 */
package com.baidu.yinbo.app.feature.my.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.baidu.minivideo.R;
import com.baidu.minivideo.task.Application;

import common.network.mvideo.MVideoClientTest;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/**
 * The profile page shows the user's works, then on its tabs the posts and the profile cards;
 * a work of a template the page doesn't show gets no row, and no cards show the empty view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfilePostsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /**
     * Runs up to 1200 rounds of 25 ms, idling the main looper each round. It returns quietly on
     * timeout and leaves the failure to the next assertion.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Builds the minimal card these lists hold: tplName picks the row template and content carries
     * the title.
     */
    private static JSONObject card(String tplName, String title) throws Exception {
        return new JSONObject().put("tplName", tplName).put("content", new JSONObject().put("title", title));
    }

    @Test
    public void tabsShowWorksPostsAndCards() throws Exception {
        MVideoClientTest.init(backend);
        // Three works, the middle one with a template the page does not know: three items are
        // expected, but only two rows.
        backend.backend().list("ucenter.works.u2").add(card("livevideo", "work 1"));
        backend.backend().list("ucenter.works.u2").add(card("nosuchtype", "work 2"));
        backend.backend().list("ucenter.works.u2").add(card("liveaudio", "work 3"));
        // Two posts, tagged with ext u3 and u2, share one list; after the posts tab loads, a
        // single item and a single row are expected.
        backend.backend().list("ucenter.dynamics").add(card("livevideo", "post of u3").put("ext", "u3"));
        backend.backend().list("ucenter.dynamics").add(card("liveShow", "post of u2").put("ext", "u2"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProfileActivity.class).putExtra("ext", "u2");
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, intent).setup().get();
        // Items reaching 3 marks the works load as finished; the adapter count of 2 then shows the
        // nosuchtype work got no row.
        waitFor(() -> profile.profileView.feedContainer.items.size() == 3);
        assertEquals(2, profile.profileView.feedContainer.listView.getAdapter().getItemCount());

        profile.findViewById(R.id.profile_tab_dynamic).performClick();
        waitFor(() -> profile.profileView.feedContainer.items.size() == 1);
        assertEquals(1, profile.profileView.feedContainer.listView.getAdapter().getItemCount());

        // No list is seeded for the about tab, so it is expected to end with the empty view
        // visible and showing comment_no_data.
        profile.findViewById(R.id.profile_tab_about).performClick();
        waitFor(() -> profile.profileView.feedContainer.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(profile.getString(R.string.comment_no_data), profile.profileView.feedContainer.emptyView.getText().toString());
    }
}
