/*
 * Checks the mic-seat layout and the line controller. WheatCommonLayout receives a host list and a
 * guest-seat list through notifyData and places one child view per seat in its container, host
 * first; the test reads their layout params to check rows and centring. ConnectionLineController
 * adds a rotated line view between two points under a key made from the seat IDs, and removes it
 * by that key.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaWheatInfoData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.yuyinala.liveroom.wheat.controller.ConnectionLineController;
import com.baidu.tieba.yuyinala.liveroom.wheat.view.WheatCommonLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The mic-seat layout and the lines between seats. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheatLayoutTest {

    /**
     * Builds a seat with only a display name set; every other field keeps its default.
     */
    private static AlaWheatInfoData seat(String name) {
        AlaWheatInfoData data = new AlaWheatInfoData();
        data.userName = name;
        return data;
    }

    /** One host and eight seats: the host row is on top, centred; seats fill two rows of four. */
    @Test
    public void hostOnTopEightSeatsBelow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WheatCommonLayout layout = new WheatCommonLayout(activity);
        // The layout is given a page context and set as the activity's content, so it is attached
        // to a window before any data arrives.
        layout.setTbPageContext(new TbPageContext<>(activity));
        activity.setContentView(layout);
        List<AlaWheatInfoData> seats = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            seats.add(seat("u" + i));
        }
        // The eighth seat is null, meaning an empty seat: it still gets a child view, labelled
        // with the seat number instead of a name.
        seats.add(null);

        layout.notifyData(Collections.singletonList(seat("host")), seats, null);
        // Lets any work that notifyData posted to the main looper run before the container is
        // read.
        ShadowLooper.idleMainLooper();

        RelativeLayout container = (RelativeLayout) layout.findViewById(R.id.wheat_view_container);
        assertEquals(9, container.getChildCount());
        RelativeLayout.LayoutParams host = (RelativeLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        RelativeLayout.LayoutParams first = (RelativeLayout.LayoutParams) container.getChildAt(1).getLayoutParams();
        RelativeLayout.LayoutParams last = (RelativeLayout.LayoutParams) container.getChildAt(8).getLayoutParams();
        assertTrue(host.topMargin < first.topMargin && first.topMargin < last.topMargin);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // The host's centre, leftMargin plus half its width, must sit within one pixel of the
        // screen's centre, which allows for integer halving.
        assertEquals(width / 2, host.leftMargin + host.width / 2, 1);
        assertEquals("host", ((TextView) container.getChildAt(0).findViewById(R.id.wheat_item_name)).getText().toString());
        assertEquals(activity.getString(R.string.yuyinala_wheat_seat, 8),
                ((TextView) container.getChildAt(8).findViewById(R.id.wheat_item_name)).getText().toString());
    }

    /** A line joins two seats once; deleting it takes it off the parent. */
    @Test
    public void lineAddedOnceAndDeleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RelativeLayout parent = new RelativeLayout(activity);
        ConnectionLineController controller = new ConnectionLineController();
        int[] ids = {1, 2};

        // Both endpoints are given as {x, y}; the line from (0, 0) to (300, 400) rises at atan(400
        // / 300), about 53.13 degrees.
        controller.addLine(ids, parent, new double[]{0, 0}, new double[]{300, 400}, -1);
        // The same IDs are passed again, and since that key already has a line, nothing new is
        // added.
        controller.addLine(ids, parent, new double[]{0, 0}, new double[]{300, 400}, -1);

        assertEquals(1, parent.getChildCount());
        assertEquals(53f, parent.getChildAt(0).getRotation(), 0.01f);
        // getLineKey turns the same ID pair into the key that was used when the line was added.
        controller.deleteLine(controller.getLineKey(ids));
        assertEquals(0, parent.getChildCount());
    }
}
