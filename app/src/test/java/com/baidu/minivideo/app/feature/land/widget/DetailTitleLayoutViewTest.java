/*
 * Inflates the detail title layout and binds entities to it, with and without a title or a topic.
 * The topic key is wrapped in '#' and placed before the title as a clickable span. A tap on the
 * span goes to the bound callback together with the AdapterItem that was passed in. Binding
 * neither a title nor a topic hides the title view. The second test binds a topic alone, then
 * turns on teenager mode in shared preferences and binds again.
 */
package com.baidu.minivideo.app.feature.land.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.land.adapter.AdapterItem;
import com.baidu.minivideo.app.feature.land.entity.LoadResult;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The detail title: the topic tag before the title hands its tap on; no title and no topic hide it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class DetailTitleLayoutViewTest {

    @Test
    public void topicTagLeadsTheTitleAndHandsItsTapOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The view is inflated from its own layout so that its child views exist.
        DetailTitleLayoutView view = (DetailTitleLayoutView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_detail_title_info, null);
        BaseEntity entity = new BaseEntity();
        entity.landDetail = new LoadResult();
        entity.landDetail.title = "Hello";
        entity.landDetail.topic = new LoadResult.TopicInfo();
        entity.landDetail.topic.key = "dance";
        entity.landDetail.topic.cmd = "bdyinbo://topic?id=1";
        final List<Object> taps = new ArrayList<>();
        // An empty anonymous AdapterItem, used only to check which instance the callback receives.
        AdapterItem item = new AdapterItem() {
        };
        // The callback records the first argument it is given.
        view.bindData(entity, "detail", (tapped, target) -> taps.add(tapped), item);
        TextView title = view.findViewById(R.id.detail_title);
        // The key "dance" becomes "#dance#", followed by a space and then the title "Hello".
        assertEquals("#dance# Hello", title.getText().toString());
        ((Spanned) title.getText()).getSpans(0, 1, ClickableSpan.class)[0].onClick(title);
        // The callback receives the very same item that was passed to bindData.
        assertSame(item, taps.get(0));

        entity.landDetail.title = "";
        entity.landDetail.topic = null;
        view.bindData(entity, "detail", null, item);
        // With neither a title nor a topic, the whole title view is GONE, not merely empty.
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void aMissingTitleShowsTheTopicAlone() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        DetailTitleLayoutView view = (DetailTitleLayoutView) LayoutInflater.from(activity)
                .inflate(R.layout.layout_detail_title_info, null);
        BaseEntity entity = new BaseEntity();
        entity.landDetail = new LoadResult();
        entity.landDetail.topic = new LoadResult.TopicInfo();
        entity.landDetail.topic.key = "dance";
        entity.landDetail.topic.cmd = "bdyinbo://topic?id=1";
        TextView title = view.findViewById(R.id.detail_title);
        // A null callback and a null item are accepted.
        view.bindData(entity, "detail", null, null);
        // With no title, only the tag and its trailing space remain.
        assertEquals("#dance# ", title.getText().toString());

        // teenager mode hides the topic, and a title of its own is all that is left
        activity.getSharedPreferences("teenager_mode", Context.MODE_PRIVATE).edit().putInt("youth_mode_state", 1).commit();
        // Binding the same entity again reads the teenager preference at bind time.
        view.bindData(entity, "detail", null, null);
        // With the topic dropped and no title of its own, the text is empty.
        assertEquals("", title.getText().toString());
    }
}
