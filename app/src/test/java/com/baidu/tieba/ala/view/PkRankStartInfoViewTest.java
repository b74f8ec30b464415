/*
 * Sets PK start data on the view and checks two rules. A nickname of twelve characters is cut to
 * its first ten, followed by "...". The streak animation exists only once a winning-streak value
 * is given.
 */
package com.baidu.tieba.ala.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.tieba.ala.data.PkRankStartAnimData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** PK start: a side's name is cut to ten characters, and only a winning streak has its pop. */
@RunWith(RobolectricTestRunner.class)
public class PkRankStartInfoViewTest {

    @Test
    public void longNamesAreCutAndOnlyAStreakPops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PkRankStartInfoView view = new PkRankStartInfoView(activity, true);
        PkRankStartAnimData data = new PkRankStartAnimData();
        // Twelve characters, "abcdefghijkl", become "abcdefghij..."; a short name passes
        // unchanged.
        data.nickname = "abcdefghijkl";
        view.setData(data);
        assertEquals("abcdefghij...", ((TextView) view.findViewById(R.id.tv_pk_rank_start_nickname)).getText().toString());
        // With no winning streak there is no animation.
        assertNull(view.getStreakAnim());

        data.nickname = "short";
        data.winningStreak = "3连胜";
        view.setData(data);
        assertEquals("short", ((TextView) view.findViewById(R.id.tv_pk_rank_start_nickname)).getText().toString());
        assertNotNull(view.getStreakAnim());
    }
}
