/*
 * Drives an audience state controller through entering, ending and leaving a voice room, and
 * checks the views it puts into the shared AlaLiveView. controller() builds a room with croom_id
 * 123 inside a blur page layout. Each test then asks the controller to install its own scheduler,
 * which must be the vertical one, before entering. Entering adds the ID mark and the header, and
 * quitting removes them. The end of a live changes how the gift page and closeLiveRoom() behave.
 */
package com.baidu.tieba.yuyinala.liveroom.audience;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveRoomInfo;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.yuyinala.liveroom.models.AlaLiveRoomModel;
import com.baidu.tieba.yuyinala.liveroom.views.AlaLiveRoomBlurPageLayout;
import com.baidu.tieba.yuyinala.liveroom.views.AlaLiveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** Voice room: the state controller's own vertical room, entered and left once per step. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlaAudienceLiveStateControllerTest {
    /**
     * JUnit makes a new instance of this class for each test, so each test gets its own activity
     * and live view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final AlaLiveView liveView = new AlaLiveView(activity);

    private AlaAudienceLiveStateController controller() {
        AlaLiveShowData showData = new AlaLiveShowData();
        showData.mRoomInfo = new AlaLiveRoomInfo();
        showData.mRoomInfo.croom_id = 123;
        AlaLiveRoomBlurPageLayout page = new AlaLiveRoomBlurPageLayout(activity);
        // liveView goes into the page before init, and the tests later look up the room's views
        // inside liveView.
        page.addView(liveView);
        AlaAudienceLiveStateController controller = new AlaAudienceLiveStateController();
        controller.init(new TbPageContext<>(activity), liveView, null, page, new AlaLiveRoomModel(showData), "feed", false, 0L, new ArrayList<>(), null);
        return controller;
    }

    @Test
    public void voiceRoomShowsItsIdAndLeavesOnQuit() {
        AlaAudienceLiveStateController controller = controller();
        controller.setInnerAudienceLiveStateScheduler();
        assertTrue(controller.getAudienceLiveStateScheduler() instanceof AlaAudienceLiveVerticalStateScheduler);
        controller.enterLiveRoom();
        assertEquals("ID:123", ((TextView) liveView.findViewById(R.id.ala_id_txt)).getText().toString());

        controller.quitCurrentLive(false);
        assertNull(liveView.findViewById(R.id.ala_id_txt));
        assertNull(liveView.findViewById(R.id.yuyinala_liveroom_audience_header));
    }

    @Test
    public void giftPageHoldsTheRoomAndARepeatedStepIsIgnored() {
        AlaAudienceLiveStateController controller = controller();
        controller.setInnerAudienceLiveStateScheduler();
        AlaAudienceLiveVerticalStateScheduler scheduler = (AlaAudienceLiveVerticalStateScheduler) controller.getAudienceLiveStateScheduler();
        controller.enterLiveRoom(true);
        // Right after entering, closeLiveRoom() returns false; at the end of the test, after the
        // live has ended, it returns true.
        assertFalse(controller.closeLiveRoom());

        // the end of the live closes the gift page; a second end is ignored
        controller.showEnd();
        assertTrue(controller.getLiveContext().isLiveInEndState);
        // The gift page is opened after the live has ended; the second showEnd() must not close
        // it, so the page is still present afterwards.
        scheduler.showGiftPannel(true);
        controller.showEnd();
        assertTrue(scheduler.giftPageShow);
        assertNotNull(liveView.findViewById(R.id.ala_liveroom_audience_gift_page));

        // the controller's own scheduler is kept when asked for again
        controller.setInnerAudienceLiveStateScheduler();
        // Asking for the scheduler again keeps the same instance, but it does take the gift page
        // out of liveView.
        assertSame(scheduler, controller.getAudienceLiveStateScheduler());
        assertNull(liveView.findViewById(R.id.ala_liveroom_audience_gift_page));
        assertTrue(controller.closeLiveRoom());
    }
}
