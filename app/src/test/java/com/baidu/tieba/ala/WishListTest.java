/*
 * Runs the wish-list screens under Robolectric against the fake backend from BackendRule. The
 * first test builds a filled row and an empty row with WishListAdapter, clicks the empty one,
 * follows the recorded intent into AlaLiveAddWishActivity, fills its fields and reads the saved
 * wish back from the backend's "wishlist.wishes" list. The other two tests give
 * WishListViewAdapter both the stored wishes and the live progress entries. They check that
 * progress is matched to a row by wish id, including when a row view is reused for another wish.
 * Each WishListViewAdapter test cancels the adapter's timers before it ends.
 */
package com.baidu.tieba.ala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.live.atomdata.AlaLiveAddWishActivityConfig;
import com.baidu.live.data.AlaLiveWishListData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.data.AlaGetWishListData;
import com.baidu.tieba.ala.data.AlaWishListItemData;
import com.baidu.tieba.ala.livewishlist.AlaLiveAddWishActivity;
import com.baidu.tieba.ala.livewishlist.adapter.WishListViewAdapter;
import com.baidu.tieba.sdk.internal.LiveSdkDelegate;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;

import testing.BackendRule;

/** The wish lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WishListTest {
    /**
     * Each test gets its own backend; the add-wish page saves into it and the test reads the
     * stored JSON back.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void addRowOpensAddWishPageThatSavesTheWish() throws Exception {
        // The live SDK is initialised with the test application before any of its adapters or
        // pages are created.
        LiveSdkDelegate.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WishListAdapter adapter = new WishListAdapter(new TbPageContext<>(activity));
        // The first entry is a complete wish (gift "rose", count "10", hours "24"); the second has
        // no wish fields, and its row is the one clicked to open the add page.
        adapter.setData(Arrays.asList(
                new AlaWishListItemData(1, "w1", "rose", "10", "24", null, ""),
                new AlaWishListItemData(0, null, null, null, null, null, null)));
        FrameLayout parent = new FrameLayout(activity);

        // No view is passed for reuse, so the row's texts come only from the first entry.
        View wish = adapter.getView(0, null, parent);
        // Robolectric does not launch the page on this click; it records the intent, which
        // getNextStartedActivity returns below.
        adapter.getView(1, null, parent).performClick();

        // The count "10" is shown with the unit 个 appended.
        assertEquals("10个", ((TextView) wish.findViewById(R.id.ala_wish_list_item_center_content_first_num)).getText().toString());
        assertEquals(activity.getString(R.string.add_wish_thank_way_txt),
                ((TextView) wish.findViewById(R.id.ala_wish_list_item_center_content_thank_way)).getText().toString());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlaLiveAddWishActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the recorded intent itself, so whatever extras the click put in
        // it reach the page.
        AlaLiveAddWishActivity page = Robolectric.buildActivity(AlaLiveAddWishActivity.class, intent).setup().get();
        assertEquals(page.getString(R.string.add_wish_title, 2), ((TextView) page.findViewById(R.id.add_wish_title)).getText().toString());
        ((EditText) page.findViewById(R.id.add_wish_gift_name)).setText("rose");
        ((EditText) page.findViewById(R.id.add_wish_gift_num)).setText("10");
        ((EditText) page.findViewById(R.id.add_wish_hours)).setText("24");
        // The save finishes asynchronously, so the loop waits up to 3000 rounds of 10 ms (about 30
        // s). Each round idles the main looper so that posted callbacks, including the page's
        // finish, can run.
        page.findViewById(R.id.add_wish_done).performClick();
        for (int i = 0; i < 3000 && !page.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // A finishing page is the signal that the save went through; if the wait ran out, this
        // assert fails before the backend is read.
        assertTrue(page.isFinishing());
        // The typed texts "10" and "24" are stored as numbers, so they are read back with getInt.
        JSONObject saved = backend.backend().list("wishlist.wishes").get(0);
        assertEquals("rose", saved.getString("gift_name"));
        assertEquals(10, saved.getInt("gift_num"));
        assertEquals(24, saved.getInt("hours"));
    }

    @Test
    public void liveProgressFillsTheMatchingWish() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WishListViewAdapter adapter = new WishListViewAdapter(activity);
        // The stored wish has 1 of 10 done and expires an hour from now; expire time is in
        // seconds, hence the division by 1000.
        AlaGetWishListData wish = new AlaGetWishListData();
        wish.mWishID = "w1";
        wish.mFinishNum = 10;
        wish.mPocessNum = 1;
        wish.mExpireTime = System.currentTimeMillis() / 1000 + 3600;
        // This live entry has the same id "w1" and reports 4 of 10; the row is expected to show it
        // instead of the stored 1.
        AlaLiveWishListData live = new AlaLiveWishListData();
        live.wish_id = "w1";
        live.process_num = 4;
        live.finish_num = 10;
        adapter.setData(new ArrayList<>(Arrays.asList(wish)));
        adapter.setmWishListData(new ArrayList<>(Arrays.asList(live)));
        // In guest state the row shows the go_wish button, checked below.
        adapter.setIsGUestState(true);

        View row = adapter.getView(0, null, new FrameLayout(activity));

        // "4/10" proves the live process_num won over the stored mPocessNum of 1.
        assertEquals("4/10", ((TextView) row.findViewById(R.id.wish_count_tv)).getText().toString());
        assertEquals(4, ((ProgressBar) row.findViewById(R.id.progess_bar)).getProgress());
        assertEquals(View.VISIBLE, row.findViewById(R.id.go_wish).getVisibility());
        // Binding a row starts timers in the adapter; cancelling them keeps none running after the
        // test.
        adapter.cancelAllTimers();
    }

    /** A row reused for a wish that has no live progress shows and keeps that wish's own counts. */
    @Test
    public void reusedRowKeepsCountsOfWishWithoutLiveProgress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WishListViewAdapter adapter = new WishListViewAdapter(activity);
        AlaGetWishListData first = new AlaGetWishListData();
        first.mWishID = "w1";
        first.mFinishNum = 10;
        first.mExpireTime = System.currentTimeMillis() / 1000 + 3600;
        AlaGetWishListData second = new AlaGetWishListData();
        second.mWishID = "w2";
        second.mFinishNum = 5;
        second.mPocessNum = 2;
        second.mExpireTime = first.mExpireTime;
        AlaLiveWishListData live = new AlaLiveWishListData();
        live.wish_id = "w1";
        live.process_num = 4;
        live.finish_num = 10;
        // Only "w1" has a live entry; "w2" has none and must keep its stored 2 of 5.
        adapter.setData(new ArrayList<>(Arrays.asList(first, second)));
        adapter.setmWishListData(new ArrayList<>(Arrays.asList(live)));
        FrameLayout parent = new FrameLayout(activity);

        // The row for position 0, last bound with live progress 4, is passed back as the view to
        // reuse for position 1.
        View row = adapter.getView(1, adapter.getView(0, null, parent), parent);

        // Binding must not write another wish's live counts into the second wish's own data.
        assertEquals(2, second.mPocessNum);
        assertEquals(5, second.mFinishNum);
        // The bar shows the second wish's 2, not the 4 left over from the first binding.
        assertEquals(2, ((ProgressBar) row.findViewById(R.id.progess_bar)).getProgress());
        adapter.cancelAllTimers();
    }
}
