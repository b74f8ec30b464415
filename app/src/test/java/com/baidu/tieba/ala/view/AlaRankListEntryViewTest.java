/*
 * Covers the rank-list entry shown beside the anchor and the rank-list adapter's rows. The entry
 * stays invisible until the anchor's rank tags load. It then shows the first list and rotates to
 * the next one after 5 s of looper time, writing a rank of 0 as "100+". A failed load leaves the
 * entry hidden and asks again after a minute. Looper time is advanced with idleMainLooper, so no
 * real minute passes. The adapter binds one row per user and opens a live room only for a user
 * whose live id differs from the list's own room.
 */
package com.baidu.tieba.ala.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.AlaLiveRoomActivityConfig;
import com.baidu.tieba.ala.adapter.AlaRankListAdapter;
import com.baidu.tieba.ala.data.AlaRankListUserInfo;
import com.baidu.tieba.ala.model.AlaRankListEntryModel;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.Backend;
import testing.BackendRule;

/** The rank-list entry beside the anchor and the rank list's rows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlaRankListEntryViewTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Idles the main looper for up to 3000 × 10 ms but never asserts; callers check the outcome
     * themselves.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Reads the text of the TextView with the given id inside a row or list view.
     */
    private static String text(Object row, int id) {
        return ((TextView) ((View) row).findViewById(id)).getText().toString();
    }

    /** A live room's entry shows once the anchor's ranks arrive, and turns to the next list every 5 s. */
    @Test
    public void entryShowsRanksAndRotates() throws Exception {
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        // Ranks for the anchor with uid 5: 3 on the charm list, 0 on the flower list.
        backend.backend().store().put("rank.tags.5", new JSONObject().put("charm_week", 3).put("flower_week", 0));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaRankListEntryView entry = new AlaRankListEntryView(activity, 1, 5, "anchor", false, "", "", "feed");
        View root = entry.getRankListEntryView();
        // Invisible before the answer arrives, then awaited until visible.
        assertEquals(View.INVISIBLE, root.getVisibility());
        await(() -> root.getVisibility() == View.VISIBLE);

        assertEquals(activity.getString(R.string.ala_rank_list_name_charm), text(entry.getFirstRankListView(), R.id.ala_rank_list_entry_name));
        assertEquals(activity.getString(R.string.ala_rank_list_entry_number, "3"), text(entry.getFirstRankListView(), R.id.ala_rank_list_entry_level));
        // At 4900 ms the first list is still shown; one more second (5900 ms) passes the 5 s turn,
        // which brings the flower list.
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertEquals(activity.getString(R.string.ala_rank_list_name_charm), text(entry.getFirstRankListView(), R.id.ala_rank_list_entry_name));
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        // Not ranked (0) reads "100+".
        assertEquals(activity.getString(R.string.ala_rank_list_name_flower), text(entry.getFirstRankListView(), R.id.ala_rank_list_entry_name));
        assertEquals(activity.getString(R.string.ala_rank_list_entry_number, "100+"), text(entry.getFirstRankListView(), R.id.ala_rank_list_entry_level));
        entry.destory();
    }

    /** A refused load keeps a live room's entry hidden and is asked again a minute later. */
    @Test
    public void refusedLoadStaysHiddenAndRetriesAfterAMinute() throws Exception {
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        final int[] asked = {0};
        // Every rank-tag request is answered with an error, and asked counts how many were made.
        backend.backend().route("/ala/web/rank/getUserRankTag", call -> {
            asked[0]++;
            return Backend.error(1, "busy");
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaRankListEntryView entry = new AlaRankListEntryView(activity, 1, 5, "anchor", false, "", "", "feed");
        // heard after the entry's own listener
        final int[] answers = {0};
        // Registered after the entry's own listener, so by the time answers rises the entry has
        // handled that response.
        HttpMessageListener answered = new HttpMessageListener(AlaRankListEntryModel.CMD_GET_RANK_LIST_ENTRY) {
            @Override
            public void onMessage(HttpResponsedMessage message) {
                answers[0]++;
            }
        };
        MessageManager.getInstance().registerListener(answered);
        await(() -> answers[0] == 1);
        // 59 s after the refusal there has been no second request and the entry is still hidden; 2
        // s more, 61 s in total, must bring the retry.
        ShadowLooper.idleMainLooper(59, TimeUnit.SECONDS);
        assertEquals(1, asked[0]);
        assertEquals(View.INVISIBLE, entry.getRankListEntryView().getVisibility());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        await(() -> answers[0] == 2);
        assertEquals(2, asked[0]);
        MessageManager.getInstance().unRegisterListener(answered);
        entry.destory();
    }

    /** The rank list binds one row per user; only a user live in another room can be opened. */
    @Test
    public void adapterBindsRowsAndOpensOtherLives() {
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        // Maps the live-room config to a plain Activity, so a started room can be seen among the
        // started intents.
        TbadkCoreApplication.getInst().RegisterIntent(AlaLiveRoomActivityConfig.class, Activity.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Opened from the room with live id 7; user0 below is live in that same room.
        AlaRankListAdapter adapter = new AlaRankListAdapter(activity, "charm", 7, false, null);
        ArrayList<AlaRankListUserInfo> users = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            AlaRankListUserInfo user = new AlaRankListUserInfo();
            user.userName = "user" + i;
            user.point = 100 - i;
            user.liveStatus = 1;
            // Every user is live, so only the live id decides whether the living badge shows and
            // opens a room.
            user.liveId = i == 0 ? 7 : 8;
            users.add(user);
        }
        adapter.setData(users);
        ListView list = new ListView(activity);
        assertEquals(3, adapter.getCount());
        View first = adapter.getView(0, null, list);
        assertEquals("1", text(first, R.id.ala_rank_list_item_rank));
        // The first row has rank "1" and point 100, shown through the charm-name format.
        assertEquals(activity.getString(R.string.sdk_charm_name, "100"), text(first, R.id.ala_rank_list_item_point));
        // user0 is live in the room the list was opened from.
        assertEquals(View.GONE, first.findViewById(R.id.ala_rank_list_item_living).getVisibility());
        first.findViewById(R.id.ala_rank_list_item_living).performClick();
        // A click on a hidden badge must start nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        View second = adapter.getView(1, null, list);
        assertEquals("user1", text(second, R.id.ala_rank_list_item_name));
        second.findViewById(R.id.ala_rank_list_item_living).performClick();
        // user1 is live in room 8; the click starts the room with LIVE_ID 8.
        assertEquals(8L, shadowOf(activity).getNextStartedActivity().getLongExtra(AlaLiveRoomActivityConfig.LIVE_ID, 0));
    }
}
