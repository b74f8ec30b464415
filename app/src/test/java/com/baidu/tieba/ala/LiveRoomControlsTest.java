package com.baidu.tieba.ala;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.live.tbadk.util.ScreenHelper;
import com.baidu.tieba.ala.liveroom.officialnotice.OfficialWebPopup;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveRightOperationView;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveTopOperationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** Live-room controls and web popups. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LiveRoomControlsTest {

    /** H11: the landscape bars report their buttons by action code. */
    @Test
    public void operationBarsReportActionCodes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Integer> codes = new ArrayList<>();
        AlaLiveTopOperationView top = new AlaLiveTopOperationView(activity);
        top.alaLiveRoomCloseBtnLayout.performClick();
        top.setOnLiveViewOperationBtnClickListener((view, type) -> codes.add(type));
        AlaLiveRightOperationView right = new AlaLiveRightOperationView(activity);
        right.setOnLiveViewOperationBtnClickListener((view, type) -> codes.add(type));

        top.alaLiveRoomCloseBtnLayout.performClick();
        top.alaLiveRoomShareBtnLayout.performClick();
        top.alaLiveRoomLevelSwitchBtnLayout.performClick();
        right.getRootView().findViewById(com.baidu.live.sdk.R.id.ala_live_room_report_btn_layout).performClick();

        assertEquals(java.util.Arrays.asList(8, 3, 7, 9), codes);
    }

    /** H8: the official notice opens as a bottom sheet of the screen's width at 375:470. */
    @Test
    public void officialNoticeOpensAsBottomSheet() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OfficialWebPopup popup = new OfficialWebPopup(activity);

        popup.show("http://127.0.0.1/notice");

        assertTrue(popup.isShowing());
        int width = ScreenHelper.getRealScreenWidth(activity);
        assertEquals(width, popup.getWidth());
        assertEquals(width * 470 / 375, popup.getHeight());
    }
}
