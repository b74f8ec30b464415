/*
 * Builds a real Activity with Robolectric and initializes Fresco on it. A topic info object is
 * then bound to a TopicShowView, and the test checks the title and button labels. A recording
 * ClickEventListener is attached, and the go button, the close image and the whole layout are
 * clicked in turn. The tap list therefore shows that each view reaches its own callback once and
 * in that order.
 */
package com.baidu.minivideo.app.feature.land.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.land.entity.LoadResult;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The topic banner shows its topic and hands each tap to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TopicShowViewTest {

    @Test
    public void bindsTopicAndReportsTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Fresco is set up before the view is constructed and before bindData hands it the avatar
        // URLs.
        Fresco.initialize(activity);
        TopicShowView view = new TopicShowView(activity);
        LoadResult.TopicShowInfo info = new LoadResult.TopicShowInfo();
        info.title = "Dance";
        info.subTitle = "Week 3";
        info.description = "1,024 joined";
        info.buttonText = "Join";
        // The avatar list ends with a null entry, so bindData runs with a missing avatar and must
        // still bind the text fields asserted below.
        info.avatars = Arrays.asList("http://127.0.0.1/a.png", "http://127.0.0.1/b.png", null);
        view.bindData(info);
        // Title and subtitle are joined by a full-width colon, so the expected string holds that
        // exact character and not an ASCII colon.
        assertEquals("Dance：Week 3", ((TextView) view.findViewById(R.id.txt_topic_show_title)).getText().toString());
        assertEquals("Join", ((TextView) view.findViewById(R.id.btn_topic_show_go)).getText().toString());

        final List<String> taps = new ArrayList<>();
        // The listener is attached only after binding, and the three clicks below each add one
        // entry to taps.
        view.setOnClickEventLister(new TopicShowView.ClickEventListener() {
            @Override
            public void onGoClicked() {
                taps.add("go");
            }

            @Override
            public void onCloseClicked() {
                taps.add("close");
            }

            @Override
            public void onTitleClicked() {
                taps.add("title");
            }
        });
        view.findViewById(R.id.btn_topic_show_go).performClick();
        view.findViewById(R.id.img_land_topic_show_close).performClick();
        // The title callback is expected from a click on the whole container layout, not from a
        // title text view.
        view.findViewById(R.id.clayout_topic_show).performClick();
        assertEquals(Arrays.asList("go", "close", "title"), taps);
    }
}
