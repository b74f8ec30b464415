/*
 * Checks that the red-packet send panel enables its submit button only when the typed amount and
 * packet count are within the limits in the synced live-activity settings. It also checks that
 * submitting posts exactly those values, with the live id, to the backend. The limits go into the
 * shared AlaSyncSettings singleton before the controller is built, so they are in place when the
 * panel is created. The After hook clears them so later tests start with no red-packet data.
 */
package com.baidu.tieba.ala.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.baidu.live.data.LiveSyncData;
import com.baidu.live.data.SyncLiveActivityData;
import com.baidu.live.data.SyncLiveActivityRedPktData;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import testing.BackendRule;

/** The red-packet send panel sends the amount and count it was given. */
@RunWith(RobolectricTestRunner.class)
public class AlaRedPktSendViewTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void clearSync() {
        // AlaSyncSettings is process-wide, so limits left here would reach every later test in the
        // run.
        AlaSyncSettings.getInstance().mLiveSyncData = null;
    }

    @Test
    public void sendsAmountAndCountOnlyWithinLimits() throws Exception {
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        SyncLiveActivityRedPktData pkt = new SyncLiveActivityRedPktData();
        // Later input of 5000 over 20 packets gives 250 per packet, above the 100 minimum and
        // under the 100000 total; 60 packets is over the 50 maximum.
        pkt.maxTAmount = 100000;
        pkt.minPktNum = 1;
        pkt.maxPktNum = 50;
        pkt.everyPktMinAmount = 100;
        AlaSyncSettings.getInstance().mLiveSyncData = new LiveSyncData();
        AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData = new SyncLiveActivityData();
        AlaSyncSettings.getInstance().mLiveSyncData.liveActivityData.redPktData = pkt;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The second argument is the live id, and it comes back as live_id in the sent request.
        AlaRedPktSendController controller = new AlaRedPktSendController(activity, "7");
        activity.setContentView(controller.getView());
        View send = activity.findViewById(R.id.tv_send_pkt_submit);
        EditText amount = (EditText) activity.findViewById(R.id.edt_t_num);
        EditText count = (EditText) activity.findViewById(R.id.edt_pkt_num);

        // 60 is above maxPktNum, so the button stays disabled and the count hint becomes visible.
        count.setText("60");
        assertFalse(send.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_send_pkt_num_hint).getVisibility());
        amount.setText("5000");
        count.setText("20");
        assertTrue(send.isEnabled());
        send.performClick();

        // This list is the backend's storage for the route, so it fills in when the request lands;
        // it is read only after the wait below.
        List<JSONObject> sent = backend.backend().list("redpacket.sent");
        // Polls up to 3000 times with a 10 ms sleep and a main-looper drain, about 30 s in all,
        // stopping once the panel finishes its activity after the send.
        for (int i = 0; i < 3000 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // Released before the checks, so this runs whether or not they pass.
        controller.onDestroy();
        assertEquals(1, sent.size());
        assertEquals(5000, sent.get(0).getLong("amount"));
        assertEquals(20, sent.get(0).getLong("num"));
        assertEquals("7", sent.get(0).getString("live_id"));
        // The wait above ends early only when this holds, so a timeout fails here.
        assertTrue(activity.isFinishing());
    }
}
