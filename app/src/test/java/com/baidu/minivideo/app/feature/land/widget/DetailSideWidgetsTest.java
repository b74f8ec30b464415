/*
 * Tests three separate side widgets of the detail page, each on a new activity with Fresco set up
 * beforehand. CameraInSameLayout's button must start an activity only once a jump URL is given.
 * LeftTopAdView's floating icon must show only with both icon URLs, within the daily limit stored
 * in shared preferences, and never again once tapped. ShakeGuideView must stay hidden while
 * disabled and must hide when OverlayManager clears all overlays.
 */
package com.baidu.minivideo.app.feature.land.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.land.entity.LandParams;
import com.baidu.minivideo.app.feature.land.entity.LoadResult;
import com.baidu.minivideo.app.feature.land.helper.OverlayManager;
import com.facebook.drawee.backends.pipeline.Fresco;

import common.utils.SharedPrefsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The detail page's side widgets: "shoot the same", the floating icon's limits, the shake guide. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DetailSideWidgetsTest {
    private Activity activity;

    /**
     * A new activity for each test, so one test's started activities never leak into another's
     * checks.
     */
    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        Fresco.initialize(activity);
    }

    @Test
    public void shootTheSameOpensItsSchemeOnlyOnceFullyGiven() {
        CameraInSameLayout layout = new CameraInSameLayout(activity);
        LandParams.CameraInSame info = new LandParams.CameraInSame();
        info.type = "2";
        info.title = "Song";
        info.imageUrl = "http://127.0.0.1/cover.png";
        layout.setCameraInSameInfo(info, new BaseEntity());
        layout.findViewById(R.id.go_next_tv).performClick();
        // With a type, title and image but no jump URL, the tap starts nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Rebinding the same info object with a jump URL added makes the widget complete.
        info.jumpUrl = "bdyinbo://my/teenager";
        layout.setCameraInSameInfo(info, new BaseEntity());
        // Once complete, the circle animation view is shown.
        assertEquals(View.VISIBLE, layout.findViewById(R.id.view_circle_anim).getVisibility());
        layout.findViewById(R.id.go_next_tv).performClick();
        assertNotNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * Builds a new view on each call and hides it first, so VISIBLE can only come from
     * setFlowIconView. When the icon shows, it is tapped, and later calls see the effect of that
     * tap.
     */
    private boolean shows(BaseEntity entity) {
        LeftTopAdView view = new LeftTopAdView(activity);
        view.setVisibility(View.GONE);
        view.setData(entity, "detail", "", "", "", "index");
        view.setFlowIconView();
        if (view.getVisibility() == View.VISIBLE) {
            view.findViewById(R.id.flow_icon_view_iv).performClick();
            return true;
        }
        return false;
    }

    @Test
    public void floatingIconShowsWithinTheDayLimitAndNotAfterATap() {
        // The daily limit of 1 is written to shared preferences before any view is built.
        SharedPrefsHelper.putInt("bdmv_prefs_config", "float_icon_daily_max_times", 1);
        BaseEntity entity = new BaseEntity();
        entity.landDetail = new LoadResult();
        entity.landDetail.flowIcon = new LoadResult.FlowIconInfo();
        entity.landDetail.flowIcon.feedIcon = new LoadResult.FlowIcon();
        entity.landDetail.flowIcon.feedIcon.iconUrl = "http://127.0.0.1/icon.png";
        // With only the icon URL and no close-icon URL, the icon stays hidden.
        assertEquals(false, shows(entity));
        entity.landDetail.flowIcon.feedIcon.closeIconUrl = "http://127.0.0.1/close.png";
        // With both URLs set, the icon shows once and is tapped.
        assertEquals(true, shows(entity));
        // A new view for the same entity stays hidden after the tap.
        assertEquals(false, shows(entity));

        SharedPrefsHelper.putInt("bdmv_prefs_config", "float_icon_daily_max_times", 5);
        // Raising the limit to 5 still leaves it hidden, so the earlier tap, not the count, keeps
        // it away.
        assertEquals(false, shows(entity));
    }

    @Test
    public void shakeGuideGoesWhenTheOverlaysAreCleared() {
        ShakeGuideView guide = new ShakeGuideView(activity);
        guide.setVisibility(View.GONE);
        // disabled is a field set directly; while it is true, setGuideDithering leaves the view
        // GONE.
        guide.disabled = true;
        guide.setGuideDithering("Shake", "");
        assertEquals(View.GONE, guide.getVisibility());
        guide.disabled = false;
        guide.setGuideDithering("Shake", "");
        assertEquals(View.VISIBLE, guide.getVisibility());
        // OverlayManager is a process-wide singleton, and clearing it hides the guide that was
        // just shown.
        OverlayManager.getInstance().clearAll();
        assertEquals(View.GONE, guide.getVisibility());
    }
}
