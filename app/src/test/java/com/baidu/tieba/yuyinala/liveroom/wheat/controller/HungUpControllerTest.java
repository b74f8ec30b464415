/*
 * Exercises leaving the mic through the room's shared controllers: setup logs in account "42",
 * initialises the RTC wrapper for room "r1" and the wheat view controller, and records leave-room
 * callbacks in mEvents and refresh messages in mRefreshes. Each test opens a reminder dialog,
 * presses a button with clickRemind, then polls with await until the background replies have
 * arrived. It then checks the fake backend's seat list, the RTC state, the dialog and the latest
 * toast. The controllers are shared instances, so teardown must clear listeners, seat data and the
 * applying flag, or the next test would start with this one's state.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.data.AlaWheatInfoData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.wheat.WheatInfoController;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManager;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import testing.BackendRule;

/** Leaving the mic (hang up, leaving the room while on it or applying). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class HungUpControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();
    private Activity mActivity;
    private String mSelf;
    private AudioRoomManager mRtc;
    /**
     * Callback names in the order they arrive; tests compare its toString, so one leave gives
     * "[left]" and anything extra or missing fails.
     */
    private final List<String> mEvents = new ArrayList<>();
    private final List<Object> mRefreshes = new ArrayList<>();
    /**
     * Keeps the payload of every message with this id; tests treat a non-empty list as the sign
     * that the seats were refreshed after the link ended.
     */
    private final CustomMessageListener mRefreshListener = new CustomMessageListener(2501009) {
        @Override
        public void onMessage(CustomResponsedMessage<?> message) {
            mRefreshes.add(message.getData());
        }
    };

    @Before
    public void enterRoom() throws Exception {
        // Clears state held by ConnectionWheatControllerTest's link reporters before this test
        // uses them.
        ConnectionWheatControllerTest.resetLinkReporters();
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        // The account is set before getCurrentUserUK is called, so mSelf is taken for the
        // logged-in user "42".
        TbadkCoreApplication.setCurrentAccount("42");
        mSelf = WheatViewController.getInstance().getCurrentUserUK();
        // The room id "r1" used here is the same one in the backend keys "wheat.online.r1",
        // "wheat.fans.r1." and "wheat.charm.r1.", and mRtc can only be fetched after this init.
        AudioRoomManagerWrapper.getInstance().init("r1", "rtc1");
        mRtc = AudioRoomManagerWrapper.getInstance().getAudioRoomManager();
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaLiveShowData showData = new AlaLiveShowData();
        showData.mUserInfo = new AlaLiveUserInfoData();
        // The show's user id 7 differs from the logged-in account 42.
        showData.mUserInfo.userId = 7;
        WheatViewController.getInstance().init(new TbPageContext<>(mActivity), showData, null);
        MessageManager.getInstance().registerListener(mRefreshListener);
        LeaveRoomController.getInstance().setListener(new LeaveRoomController.LeaveRoomListener() {
            @Override
            public void leaveRoomCancel() {
                mEvents.add("cancel");
            }

            @Override
            public void leaveRoomError() {
                mEvents.add("error");
            }

            @Override
            public void leaveRoomSuccess() {
                mEvents.add("left");
            }
        });
    }

    @After
    public void leaveRoom() {
        MessageManager.getInstance().unRegisterListener(mRefreshListener);
        // The dialog is hidden before the listener is cleared, so closing it cannot reach a
        // listener from a finished test.
        LeaveRoomController.getInstance().hide();
        LeaveRoomController.getInstance().setListener(null);
        WheatViewController.getInstance().onDestroy();
        WheatViewController.getInstance().setWheatData(null, null);
        WheatViewController.getInstance().setApplying(false);
        TbadkCoreApplication.setCurrentAccount(null);
    }

    private List<JSONObject> serverSeats() {
        return backend.backend().list("wheat.online.r1");
    }

    /**
     * Polls up to 3000 times with 10 ms sleeps (about 30 s), idling the main looper each round so
     * posted callbacks run; on timeout it returns quietly and the assertions that follow fail
     * instead.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The user takes the host seat (RTC join, online report answered with the success toast) and
     * the room shows it there.
     */
    private void takeHostSeat() throws Exception {
        mRtc.ownerJoinChat("rtc1", "42", null, null);
        // Waits both for the backend to hold a seat and for a toast, the two signs that the online
        // report was answered.
        await(() -> !serverSeats().isEmpty() && ShadowToast.getTextOfLatestToast() != null);
        AlaWheatInfoData seat = new AlaWheatInfoData();
        seat.uk = mSelf;
        // A one-seat list holding mSelf is put into the view controller, so the room shows the
        // user seated.
        WheatViewController.getInstance().setWheatData(Collections.singletonList(seat), null);
    }

    /**
     * Returns the dialog it clicked, so the caller can still read its text and check isShowing
     * afterwards.
     */
    private static Dialog clickRemind(int buttonId) {
        Dialog remind = ShadowDialog.getLatestDialog();
        remind.findViewById(buttonId).performClick();
        return remind;
    }

    @Test
    public void leavingRoomOnMicHangsUp() throws Exception {
        takeHostSeat();
        assertTrue(WheatInfoController.getInstance().isOnWheat(mSelf));

        // False means the room was not left at once and a reminder dialog was shown instead.
        assertFalse(LeaveRoomController.getInstance().leaveRoom(mActivity));
        Dialog remind = clickRemind(R.id.yuyin_ala_wheat_remind_confirm);
        assertEquals(mActivity.getString(R.string.yuyin_ala_connection_wheat_close_room_remind_1_text),
                ((TextView) remind.findViewById(R.id.yuyin_ala_wheat_remind_text)).getText().toString());
        // the RTC room left reports the end of the link, which refreshes the seats
        await(() -> !mEvents.isEmpty() && !mRefreshes.isEmpty());

        assertEquals("[left]", mEvents.toString());
        assertTrue(serverSeats().isEmpty());
        assertFalse(mRtc.mIsSelfInRctRoom());
        assertFalse(remind.isShowing());
        assertEquals(mActivity.getString(R.string.yuyin_ala_connection_wheat_hung_up_text), ShadowToast.getTextOfLatestToast());
    }

    /** Applying: confirming withdraws the application; afterwards the room is left at once. */
    @Test
    public void leavingRoomWhileApplyingWithdrawsApplication() throws Exception {
        // Seeds an application from this user in room r1, so confirming has a row to withdraw.
        backend.backend().list("wheat.apply").add(new JSONObject().put("room_id", "r1").put("apply_type", "2").put("uk", mSelf));
        WheatViewController.getInstance().setApplying(true);

        assertFalse(LeaveRoomController.getInstance().leaveRoom(mActivity));
        clickRemind(R.id.yuyin_ala_wheat_remind_confirm);
        await(() -> !mEvents.isEmpty());

        assertEquals("[left]", mEvents.toString());
        assertTrue(backend.backend().list("wheat.apply").isEmpty());
        assertFalse(WheatInfoController.getInstance().isApplying());
        // With the application withdrawn, leaving no longer needs a reminder and returns true at
        // once.
        assertTrue(LeaveRoomController.getInstance().leaveRoom(mActivity));
    }

    /** Cancel keeps the user on the mic; off the mic and not applying, the room is left at once. */
    @Test
    public void cancelKeepsSeat() throws Exception {
        // Before any seat is taken and with no application, leaving succeeds at once.
        assertTrue(LeaveRoomController.getInstance().leaveRoom(mActivity));
        takeHostSeat();

        // The return value is ignored here; what matters is that a reminder dialog is now the
        // latest one.
        LeaveRoomController.getInstance().leaveRoom(mActivity);
        Dialog remind = clickRemind(R.id.yuyin_ala_wheat_remind_cancel);

        assertEquals("[cancel]", mEvents.toString());
        assertFalse(remind.isShowing());
        // The seat taken in takeHostSeat is still on the backend after cancel.
        assertEquals(1, serverSeats().size());
        assertTrue(mRtc.mIsSelfInRctRoom());
    }

    /**
     * A user without a seat is refused and the dialog stays for another try; hanging oneself up
     * shows what the link earned.
     */
    @Test
    public void hangUpRefusedKeepsDialogAndOwnShowsEarnings() throws Exception {
        // Seeds fans 2 and charm 5 for this user; the end-info text at the last assertion is
        // formatted with 0, 2 and 5, the last two being these values.
        backend.backend().store().put("wheat.fans.r1." + mSelf, "2");
        backend.backend().store().put("wheat.charm.r1." + mSelf, "5");
        takeHostSeat();
        HungUpController controller = new HungUpController().setListener(new HungUpController.HungUpListener() {
            @Override
            public void onHungUpSucc(String uk) {
                mEvents.add(uk);
            }
        });
        TbPageContext<Activity> page = new TbPageContext<>(mActivity);

        // "bob-uk" holds no seat, so confirming this hang-up is refused and the same dialog stays
        // open.
        controller.hungUp(page, "bob", "bob-uk");
        Dialog remind = clickRemind(R.id.yuyin_ala_wheat_remind_confirm);
        // The second hang-up reuses the open dialog and rewrites its text with the name "me".
        controller.hungUp(page, "me", mSelf);
        assertEquals(String.format(mActivity.getString(R.string.yuyin_ala_connection_wheat_hang_up_wheat_remind_text), "me"),
                ((TextView) remind.findViewById(R.id.yuyin_ala_wheat_remind_text)).getText().toString());
        // Clicks confirm on the same dialog object returned earlier, now showing the text for
        // "me".
        remind.findViewById(R.id.yuyin_ala_wheat_remind_confirm).performClick();
        await(() -> !mEvents.isEmpty() && !mRefreshes.isEmpty());

        assertEquals("[" + mSelf + "]", mEvents.toString());
        assertTrue(serverSeats().isEmpty());
        // By now the latest dialog is the earnings dialog shown after the user's own hang-up, not
        // the reminder.
        TextView earnings = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.yuyin_ala_wheat_end_info);
        assertEquals(mActivity.getString(R.string.yuyin_ala_connection_wheat_end_info, 0, 2, 5), earnings.getText().toString());
    }
}
