/*
 * Exercises LiveBCVideoViewController through one full co-host cycle. switchRtcLive inflates the
 * chat layout into the given parent. setHangupAndHint and addPlayer then fill the left slot for a
 * single co-host, clicks on that slot's buttons reach the ClickListener, and switchNormalLive
 * tears everything down. The calls must follow this order, because the slot views are looked up
 * inside the layout that switchRtcLive added.
 */
package com.baidu.live.talentshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.talentshow.components.pendant.LiveBCVideoChatPlayerView;
import com.baidu.live.talentshow.components.pendant.LiveBCVideoViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A co-host's video joins the left slot; hang-up names that co-host; back to normal live. */
@RunWith(RobolectricTestRunner.class)
public class LiveBCVideoViewControllerTest {

    @Test
    public void connectedCoHostFillsItsSlotAndHangsUpByUk() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // Clicks are recorded as strings so that both their order and the arguments the controller
        // passes can be compared in one assertion.
        final List<String> clicks = new ArrayList<>();
        LiveBCVideoViewController controller = new LiveBCVideoViewController(activity,
                new LiveBCVideoChatPlayerView.ClickListener() {
                    @Override
                    public void onHangupClick(View v, int index, long uk) {
                        clicks.add("hangup:" + index + ":" + uk);
                    }

                    @Override
                    public void onMuteClick(View v, boolean useMute) {
                        clicks.add("mute:" + useMute);
                    }
                });
        controller.setParentView(parent);
        controller.switchRtcLive();
        // The inflated chat layout is the parent's only child, and every slot view is found under
        // it.
        ViewGroup root = (ViewGroup) parent.getChildAt(0);
        // Before any video arrives, the left hint for uk 42 shows the connecting text.
        controller.setHangupAndHint(LiveBCVideoViewController.INDEX_LEFT, 42, true, true);
        assertEquals(activity.getString(R.string.live_chat_connecting),
                ((TextView) root.findViewById(R.id.live_talent_show_hangup_hint_left)).getText().toString());

        View video = new View(activity);
        controller.addPlayer(video, LiveBCVideoViewController.INDEX_LEFT, 42, true, true);
        FrameLayout left = root.findViewById(R.id.live_talent_show_player_left_layout);
        // The supplied view becomes the left player container's first child, and the default
        // placeholder is hidden.
        assertSame(video, left.getChildAt(0));
        assertEquals(View.GONE, root.findViewById(R.id.live_talent_show_def_left_layout).getVisibility());
        root.findViewById(R.id.live_talent_show_hangup_left).performClick();
        root.findViewById(R.id.live_talent_show_chat_mute_left).performClick();
        // INDEX_LEFT reaches the listener as index 1, the uk passes through unchanged, and the
        // mute button reports true.
        assertEquals("[hangup:1:42, mute:true]", clicks.toString());

        controller.switchNormalLive();
        // Returning to normal live removes the layout from the parent, empties the player slot and
        // shows the placeholder again.
        assertEquals(0, parent.getChildCount());
        assertEquals(0, left.getChildCount());
        assertEquals(View.VISIBLE, root.findViewById(R.id.live_talent_show_def_left_layout).getVisibility());
    }
}
