package com.baidu.tieba.ala;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.live.atomdata.AlaLiveAddWishActivityConfig;
import com.baidu.live.data.AlaLiveWishListData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.ala.data.AlaGetWishListData;
import com.baidu.tieba.ala.data.AlaWishListItemData;
import com.baidu.tieba.ala.livewishlist.adapter.WishListViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/** H7: the wish lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WishListTest {

    @Test
    public void addRowOpensAddWishPageWithTheCount() {
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        // The add-wish page is not in the build: a plain activity stands in for it in the page registry.
        TbadkCoreApplication.getInst().RegisterIntent(AlaLiveAddWishActivityConfig.class, Activity.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WishListAdapter adapter = new WishListAdapter(new TbPageContext<>(activity));
        adapter.setData(Arrays.asList(
                new AlaWishListItemData(1, "w1", "rose", "10", "24", null, ""),
                new AlaWishListItemData(0, null, null, null, null, null, null)));
        FrameLayout parent = new FrameLayout(activity);

        View wish = adapter.getView(0, null, parent);
        adapter.getView(1, null, parent).performClick();

        assertEquals("10个", ((TextView) wish.findViewById(R.id.ala_wish_list_item_center_content_first_num)).getText().toString());
        assertEquals(activity.getString(R.string.add_wish_thank_way_txt),
                ((TextView) wish.findViewById(R.id.ala_wish_list_item_center_content_thank_way)).getText().toString());
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, page.getIntExtra(AlaLiveAddWishActivityConfig.WISH_COUNT, -1));
    }

    @Test
    public void liveProgressFillsTheMatchingWish() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WishListViewAdapter adapter = new WishListViewAdapter(activity);
        AlaGetWishListData wish = new AlaGetWishListData();
        wish.mWishID = "w1";
        wish.mFinishNum = 10;
        wish.mPocessNum = 1;
        wish.mExpireTime = System.currentTimeMillis() / 1000 + 3600;
        AlaLiveWishListData live = new AlaLiveWishListData();
        live.wish_id = "w1";
        live.process_num = 4;
        live.finish_num = 10;
        adapter.setData(new ArrayList<>(Arrays.asList(wish)));
        adapter.setmWishListData(new ArrayList<>(Arrays.asList(live)));
        adapter.setIsGUestState(true);

        View row = adapter.getView(0, null, new FrameLayout(activity));

        assertEquals("4/10", ((TextView) row.findViewById(R.id.wish_count_tv)).getText().toString());
        assertEquals(4, ((ProgressBar) row.findViewById(R.id.progess_bar)).getProgress());
        assertEquals(View.VISIBLE, row.findViewById(R.id.go_wish).getVisibility());
        adapter.cancelAllTimers();
    }
}
