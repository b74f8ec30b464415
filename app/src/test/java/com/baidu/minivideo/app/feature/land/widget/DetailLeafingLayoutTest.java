/*
 * Builds a single DetailAdapter page for an entity with a given praise count and taps its praise
 * container. The shown count must rise by one, the container must turn selected, and the backend
 * must store one praise for the video's nid. The video and page helpers and awaitPraises are
 * package-visible and are also used by DetailBottomInteractLayoutTest, so changes here affect both
 * tests.
 */
package com.baidu.minivideo.app.feature.land.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.land.adapter.DetailAdapter;
import com.baidu.minivideo.app.feature.land.entity.LoadResult;
import com.baidu.minivideo.app.feature.land.model.LandVideoInfo;
import com.facebook.drawee.backends.pipeline.Fresco;

import backend.routes.FeatureRoutes;
import common.network.mvideo.MVideoClientTest;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** A tap on a detail page's praise button counts one up, and the server keeps the praise. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DetailLeafingLayoutTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The ids "v1" and "n1" are fixed, and only the praise count varies. Other tests post events
     * for "v1" and wait on "n1", so the two must stay in step.
     */
    static BaseEntity video(int praises) {
        BaseEntity entity = new BaseEntity();
        entity.id = "v1";
        entity.landDetail = new LoadResult();
        entity.landDetail.id = "v1";
        entity.landDetail.nid = "n1";
        entity.landDetail.praise = new LandVideoInfo.LikeInfo();
        entity.landDetail.praise.count = praises;
        return entity;
    }

    /**
     * Fresco is initialized on every call. The page is instantiated into a throwaway FrameLayout
     * instead of a pager, and getLeafing returns its DetailLeafingLayout.
     */
    static DetailLeafingLayout page(Activity activity, BaseEntity entity) {
        Fresco.initialize(activity);
        DetailAdapter adapter = new DetailAdapter(activity, List.of(entity));
        return ((DetailAdapter.VideoPage) adapter.instantiateItem(new FrameLayout(activity), 0)).getLeafing();
    }

    @Test
    public void praiseCountsOneUp() throws Exception {
        MVideoClientTest.init(backend);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseEntity entity = video(9);
        DetailLeafingLayout layout = page(activity, entity);
        TextView count = layout.findViewById(R.id.detail_praise_text);
        // The count text starts out equal to the praise count given to video.
        assertEquals("9", count.getText().toString());

        layout.getPraiseContainer().performClick();
        // 9 plus one tap gives "10".
        assertEquals("10", count.getText().toString());
        assertTrue(layout.getPraiseContainer().isSelected());
        assertEquals(Integer.valueOf(1), awaitPraises(backend, "n1"));
    }

    /** Runs the main looper until the server has a praise count for the video. */
    static Integer awaitPraises(BackendRule backend, String nid) throws InterruptedException {
        // Polls at most 1200 times, 25 ms apart (30 seconds), idling the main looper each round.
        // If nothing arrives it returns null, so the caller's assertEquals fails instead of
        // hanging.
        for (int i = 0; i < 1200 && FeatureRoutes.praises(backend.backend()).get(nid) == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return FeatureRoutes.praises(backend.backend()).get(nid);
    }
}
