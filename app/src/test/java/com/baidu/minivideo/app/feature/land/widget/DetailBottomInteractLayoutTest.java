/*
 * Binds a DetailBottomInteractLayout and a real detail page, built by DetailLeafingLayoutTest's
 * helpers, to the same entity. The bar is given a supplier that returns that page. A praise tap on
 * the bar must reach the page's own button, change the entity and the shown count, and reach the
 * backend. Comment and praise events then refresh the bar's labels, but only for the bound video
 * id "v1".
 */
package com.baidu.minivideo.app.feature.land.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.land.event.CommentEvents;
import com.baidu.minivideo.app.feature.land.event.PraiseEvents;
import com.baidu.minivideo.app.feature.land.model.LandVideoInfo;

import common.network.mvideo.MVideoClientTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/**
 * The immersive bottom bar: its praise tap goes to the video page's own button and shows the new
 * count; count events of the bound video refresh it, others' don't.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DetailBottomInteractLayoutTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void praiseTapGoesToThePageAndEventsOfTheVideoRefreshTheBar() throws Exception {
        MVideoClientTest.init(backend);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        // The entity starts with 99 praises and uses the fixed ids "v1" and "n1" set by the shared
        // helper.
        BaseEntity entity = DetailLeafingLayoutTest.video(99);
        final DetailLeafingLayout page = DetailLeafingLayoutTest.page(activity, entity);
        DetailBottomInteractLayout bar = new DetailBottomInteractLayout(activity);
        activity.setContentView(bar);
        // The lambda hands the bar the page whenever the bar asks for it; the praise tap is routed
        // through it.
        bar.setData(entity, "detail", "", "", "", () -> page);
        TextView praise = bar.findViewById(R.id.detail_praise_text);
        TextView comments = bar.findViewById(R.id.detail_bottom_comment_text);

        bar.findViewById(R.id.detail_praise_container).performClick();
        // The tap marks the video as praised (status 1) and moves the shown count from 99 to 100.
        assertEquals(1, entity.landDetail.praise.status);
        assertEquals("100", praise.getText().toString());
        // Waits until the backend holds a praise count under nid "n1", which shows the page really
        // sent the request.
        assertEquals(Integer.valueOf(1), DetailLeafingLayoutTest.awaitPraises(backend, "n1"));

        entity.landDetail.comment = new LandVideoInfo.CommentInfo();
        entity.landDetail.comment.count = 12000;
        // An event for a different id leaves the comment label at its default text, even though
        // the count has changed.
        CommentEvents.post("other");
        assertEquals("评论", comments.getText().toString());
        CommentEvents.post("v1");
        // After the event for the bound video, the count of 12000 is shown as 1.2 followed by "w".
        assertEquals("1.2w", comments.getText().toString());

        entity.landDetail.praise.count = 0;
        PraiseEvents.post("v1");
        // A praise count of zero shows the text label instead of "0".
        assertEquals("赞", praise.getText().toString());
        controller.destroy();
    }
}
