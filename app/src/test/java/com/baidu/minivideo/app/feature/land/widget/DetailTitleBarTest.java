/*
 * Covers two behaviours of DetailTitleBar. In the first test, a listener records taps in order.
 * Before setData, only the clean-mode back tap gets through, and after it the dislike tap does
 * too. Clean mode swaps which bar is visible, watch mode shows the live entry, and the teenager
 * title starts an activity. In the second test, the entity's logCharmViewShowed flag must turn
 * true only for a non-zero charm value together with a true argument.
 */
package com.baidu.minivideo.app.feature.land.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.land.entity.LoadResult;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The detail page's title bar: what its taps reach, clean mode, and the charm line's one log. */
@RunWith(RobolectricTestRunner.class)
public class DetailTitleBarTest {

    @Test
    public void tapsReachTheListenerOnlyWithAnEntityAndCleanModeSwapsTheBars() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Fresco.initialize(activity);
        DetailTitleBar bar = new DetailTitleBar(activity);
        final List<String> taps = new ArrayList<>();
        // Taps are recorded in order, so the assertion checks both which taps arrived and their
        // order.
        bar.setmListener(new DetailTitleBar.TitleBarListener() {
            public void onBackClick() {
                taps.add("back");
            }

            public void onLiveEntryClick() {
                taps.add("live");
            }

            public void onDislikeClick() {
                taps.add("dislike");
            }

            public void onPublishRejectMoreClick() {
                taps.add("more");
            }
        });
        // These dislike and live taps happen before any entity is bound.
        bar.findViewById(R.id.detail_dislike).performClick();
        bar.findViewById(R.id.detail_live_entry).performClick();
        bar.findViewById(R.id.detail_back_cleanmode).performClick();
        bar.setData(new BaseEntity(), "detail", "", "", "", 0, null);
        bar.findViewById(R.id.detail_dislike).performClick();
        // Only the clean-mode back tap and the dislike tap after setData arrive; the earlier
        // dislike and live taps are dropped.
        assertEquals(List.of("back", "dislike"), taps);

        // Clean mode shows the clean-mode bar and hides the normal one.
        bar.setCleanMode(true);
        assertEquals(View.VISIBLE, bar.findViewById(R.id.detail_titlebar_cleanmode).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.detail_titlebar_normarl).getVisibility());
        bar.refreshForWatchMode();
        // After refreshForWatchMode, the live entry is visible.
        assertEquals(View.VISIBLE, bar.findViewById(R.id.detail_live_entry).getVisibility());

        bar.findViewById(R.id.teenager_title).performClick();
        // The teenager title's tap starts an activity even though no listener method was called.
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void charmIsLoggedOnceAndOnlyForASlideWithACharm() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Fresco.initialize(activity);
        DetailTitleBar bar = new DetailTitleBar(activity);
        BaseEntity entity = new BaseEntity();
        entity.landDetail = new LoadResult();
        entity.landDetail.charmValue = "0";
        bar.setData(entity, "detail", "", "", "", 0, null);
        // A charm value of "0" leaves the flag unset even when the argument is true.
        bar.logCharmView(true);
        assertFalse(entity.logCharmViewShowed);
        entity.landDetail.charmValue = "12";
        // A non-zero charm value with a false argument still leaves the flag unset.
        bar.logCharmView(false);
        assertFalse(entity.logCharmViewShowed);
        bar.logCharmView(true);
        // Only "12" together with true sets the flag.
        assertTrue(entity.logCharmViewShowed);
    }
}
