/*
 * Builds one PK history row from an item that has a long anchor name and large scores, and checks
 * the texts the adapter writes into it.
 */
package com.baidu.tieba.ala.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.tieba.ala.data.AlaChallengeHistoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** PK history: a row shows both anchors, names cut to eight characters, and both scores. */
@RunWith(RobolectricTestRunner.class)
public class AlaChallengeHistoryListAdapterTest {

    /**
     * Only name_show is filled; every other user field keeps its default.
     */
    private static AlaChallengeHistoryItem.UserInfo user(String name) {
        AlaChallengeHistoryItem.UserInfo user = new AlaChallengeHistoryItem.UserInfo();
        user.name_show = name;
        return user;
    }

    @Test
    public void rowShowsBothSidesAndTheirScores() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaChallengeHistoryItem item = new AlaChallengeHistoryItem();
        // Ten characters, so only the first eight are kept and "..." is added; "rival" has five
        // and is shown whole.
        item.userInfo = user("abcdefghij");
        item.rivalInfo = user("rival");
        item.pkInfo = new AlaChallengeHistoryItem.PkInfo();
        // 12345 is 1.2345 units of 万 (ten thousand) and shows as "1.2万"; 250000000 is exactly 2.5
        // units of 亿 (a hundred million).
        item.pkInfo.anchor_score = 12345;
        item.pkInfo.rival_score = 250000000L;
        ArrayList<AlaChallengeHistoryItem> items = new ArrayList<>();
        items.add(item);
        AlaChallengeHistoryListAdapter adapter = new AlaChallengeHistoryListAdapter(activity);
        adapter.setData(items);
        View row = adapter.getView(0, null, new FrameLayout(activity));
        assertEquals("abcdefgh...", ((TextView) row.findViewById(R.id.text_challenge_history_left)).getText().toString());
        assertEquals("rival", ((TextView) row.findViewById(R.id.text_challenge_history_right)).getText().toString());
        assertEquals("1.2万", ((TextView) row.findViewById(R.id.pk_history_anchor_score)).getText().toString());
        assertEquals("2.5亿", ((TextView) row.findViewById(R.id.pk_history_rival_score)).getText().toString());
    }
}
