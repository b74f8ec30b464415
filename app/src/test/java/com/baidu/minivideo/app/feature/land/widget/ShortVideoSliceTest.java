/*
 * Drives the end-of-video slice in a Robolectric application context. An entity is bound whose
 * video type is first "normal" and then "short_video", with updateVisibility called after each
 * value. The replay and WeChat-friend buttons are then clicked, and a recording listener shows
 * which callbacks fired and in what order.
 */
package com.baidu.minivideo.app.feature.land.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.entity.VideoEntity;

import common.share.social.core.MediaType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The end panel shows for a short video only; its buttons replay and share to WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoSliceTest {

    @Test
    public void showsForShortVideosAndHandsOnItsButtons() {
        ShortVideoSlice slice = new ShortVideoSlice(RuntimeEnvironment.getApplication());
        List<String> actions = new ArrayList<>();
        // Each callback appends one string, so the final list records both which buttons reached
        // the listener and the order of the clicks.
        slice.setActionListener(new ShortVideoSlice.ActionListener() {
            @Override
            public void onReplay() {
                actions.add("replay");
            }

            @Override
            public void onShare(MediaType type) {
                actions.add(String.valueOf(type));
            }
        });
        BaseEntity entity = new BaseEntity();
        entity.videoEntity = new VideoEntity();
        entity.videoEntity.videoType = "normal";
        // The same entity object stays bound for the whole test, so updateVisibility is called
        // again after each change to its video type instead of rebinding.
        slice.setEntity(entity);
        slice.updateVisibility();
        // With the type "normal", the slice is expected to be GONE.
        assertEquals(View.GONE, slice.getVisibility());

        entity.videoEntity.videoType = "short_video";
        slice.updateVisibility();
        assertEquals(View.VISIBLE, slice.getVisibility());

        // Buttons are looked up through getRootView, so they are found wherever the slice's layout
        // places them under the root.
        slice.getRootView().findViewById(R.id.replay_btn).performClick();
        slice.getRootView().findViewById(R.id.weixin_friens).performClick();
        // onShare's type is turned into text with String.valueOf, so the expected entry is built
        // the same way from MediaType.WEIXIN_FRIEND.
        assertEquals(List.of("replay", String.valueOf(MediaType.WEIXIN_FRIEND)), actions);
    }
}
