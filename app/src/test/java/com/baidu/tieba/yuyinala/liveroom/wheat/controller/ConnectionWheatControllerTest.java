/*
 * Runs the whole path from a tap on a mic seat to being seated: the click goes through
 * WheatViewController, then the apply request to the BackendRule's server, then joining the RTC
 * room, then the online report. Results are read from the server's online list for room r1, the
 * latest toast and dialog, and message 2501036. enterRoom() logs in as account 42 and sets up the
 * audio room before each test, and leaveRoom() resets the singletons after it. Helpers set seat
 * data, tap seat views and poll until an asynchronous condition holds.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.live.AlaAudioCmdConfigCustom;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.data.AlaWheatInfoData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManager;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;
import com.baidu.tieba.yuyinala.liveroom.wheat.view.WheatCommonLayout;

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

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import testing.BackendRule;

/** A tap on a free mic seat gets the user on it: server, RTC room, online report. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConnectionWheatControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * The activity and layout are rebuilt for every test; the layout is both the activity's
     * content and the view handed to WheatViewController in init().
     */
    private Activity mActivity;
    private WheatCommonLayout mLayout;
    /**
     * The current user's UK as WheatViewController reports it for account 42; tests use it to put
     * themselves on seats and to match server records.
     */
    private String mSelf;

    /**
     * Drops the process-wide link reporters: each keeps its model, whose task holds the server
     * address of the test that made it (each test's backend stand-in has its own port).
     */
    static void resetLinkReporters() throws Exception {
        // Both reporter classes are cleared the same way, so a reporter from an earlier test never
        // carries over into this one.
        for (Class<?> singleton : new Class<?>[]{LoginRoomSuccessController.class, ConnectionWheatEndController.class}) {
            // The static field is named after the class with an m prefix, for example
            // mLoginRoomSuccessController; a class without such a field makes getDeclaredField
            // throw.
            Field instance = singleton.getDeclaredField("m" + singleton.getSimpleName());
            instance.setAccessible(true);
            // A null receiver is accepted here because the field is static.
            instance.set(null, null);
        }
    }

    @Before
    public void enterRoom() throws Exception {
        resetLinkReporters();
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        TbadkCoreApplication.setCurrentAccount("42");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // This is read only after the account is set, so it belongs to account 42.
        mSelf = WheatViewController.getInstance().getCurrentUserUK();
        AudioRoomManagerWrapper.getInstance().init("r1", "rtc1");
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        mLayout = new WheatCommonLayout(mActivity);
        // Setting the layout as content attaches it to the activity's window, so seat views can be
        // found and clicked.
        mActivity.setContentView(mLayout);
    }

    @After
    public void leaveRoom() {
        // WheatViewController and ApplyController are process-wide singletons; their data,
        // applying flag and listeners are cleared so the next test starts with no seats and no
        // pending application.
        WheatViewController.getInstance().onDestroy();
        WheatViewController.getInstance().setWheatData(null, null);
        WheatViewController.getInstance().setApplying(false);
        ApplyController.getInstance().onDestroy();
        TbadkCoreApplication.setCurrentAccount(null);
    }

    /**
     * The anchor ID decides the user's role: 42, the logged-in account, makes the user the room
     * owner, while 7 makes them an audience member.
     */
    private void init(long anchorId) {
        AlaLiveShowData showData = new AlaLiveShowData();
        showData.mUserInfo = new AlaLiveUserInfoData();
        showData.mUserInfo.userId = anchorId;
        WheatViewController.getInstance().init(new TbPageContext<>(mActivity), showData, mLayout);
    }

    private static AlaWheatInfoData seat(String uk) {
        AlaWheatInfoData data = new AlaWheatInfoData();
        data.uk = uk;
        data.userName = uk;
        return data;
    }

    /** Seats: the host seat's occupant (null: free) and eight guest seats, the given ones taken. */
    private void seats(String host, String... guests) {
        // nCopies is read-only, so it is copied into an ArrayList before seats are set; guests
        // fill seats from the first one, and a null guest leaves that seat free.
        List<AlaWheatInfoData> anchors = new ArrayList<>(Collections.<AlaWheatInfoData>nCopies(8, null));
        for (int i = 0; i < guests.length; i++) {
            anchors.set(i, guests[i] == null ? null : seat(guests[i]));
        }
        // A null host gives a one-element list holding null, which is the free host seat, not an
        // empty list.
        WheatViewController.getInstance().setWheatData(Collections.singletonList(host == null ? null : seat(host)), anchors);
        // Lets the layout rebuild its seat views from the new data before a test taps them.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Index 0 is the host seat and 1 to 8 are the guest seats, in the order the layout adds them.
     */
    private void tapSeat(int index) {
        ((ViewGroup) mLayout.findViewById(R.id.wheat_view_container)).getChildAt(index).performClick();
    }

    private List<JSONObject> serverSeats() {
        // The server's list of users online in room r1; tests may add entries to it before acting,
        // to fill seats.
        return backend.backend().list("wheat.online.r1");
    }

    /**
     * Polls at most 3000 times with 10 ms sleeps, about 30 seconds, running main-looper tasks each
     * round so callbacks are delivered. On time-out it returns quietly, and the assertions after
     * it fail instead.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 3000 && !done.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String toast() {
        // This is null while no toast has been shown, which the await conditions use to wait for
        // one.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void freeHostSeatTapJoinsRtcAndReportsOnline() throws Exception {
        // Anchor 7 is someone else, so the user is in the audience and every seat is free.
        init(7);
        seats(null);
        final AudioRoomManager rtc = AudioRoomManagerWrapper.getInstance().getAudioRoomManager();

        tapSeat(0);
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog shows the connecting text at once, before the server answers.
        assertEquals(mActivity.getString(R.string.yuyin_ala_connecting_wheat_text_3),
                ((TextView) loading.findViewById(R.id.yuyin_ala_wheat_progress_tip)).getText().toString());
        // Waits for both the server record and the toast, since they arrive at different times.
        await(() -> !serverSeats().isEmpty() && toast() != null);

        assertTrue(rtc.mIsSelfInRctRoom());
        assertEquals(mSelf, serverSeats().get(0).getString("uk"));
        assertEquals(mActivity.getString(R.string.yuyin_ala_connection_wheat_apply_succ_2_text), toast());
        assertFalse(loading.isShowing());
    }

    /** All nine seats taken on the server: the online report is refused and the RTC room left. */
    @Test
    public void refusedOnlineLeavesRtcRoom() throws Exception {
        // The seats are filled before init, so the server is already full when the tap arrives.
        for (int i = 0; i < 9; i++) {
            serverSeats().add(new JSONObject().put("uk", "other" + i).put("since", 0));
        }
        final List<Object> loginResults = new ArrayList<>();
        // The listener is registered before the tap, so the single result message cannot be
        // missed.
        CustomMessageListener loginListener = new CustomMessageListener(2501036) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                loginResults.add(message.getData());
            }
        };
        MessageManager.getInstance().registerListener(loginListener);
        init(7);
        seats(null);

        tapSeat(0);
        await(() -> !loginResults.isEmpty());
        MessageManager.getInstance().unRegisterListener(loginListener);

        assertEquals(Arrays.asList((Object) false), loginResults);
        assertFalse(AudioRoomManagerWrapper.getInstance().getAudioRoomManager().mIsSelfInRctRoom());
        assertEquals(9, serverSeats().size());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** A host-seat user cannot take a guest seat; a guest-seat user moves to the tapped one. */
    @Test
    public void seatTapsOfSeatedUsers() throws Exception {
        init(7);
        seats(mSelf);
        tapSeat(3);
        assertEquals(mActivity.getString(R.string.yuyin_ala_on_wheat_text), toast());

        // The server already holds the user's record, so the move updates it in place; the seat
        // data then shows the user on the first guest seat.
        serverSeats().add(new JSONObject().put("uk", mSelf).put("since", 0));
        seats(null, mSelf);
        tapSeat(3);
        // Tapping a different seat while seated opens a switching dialog, which closes once the
        // move finishes.
        final Dialog switching = ShadowDialog.getLatestDialog();
        await(() -> !switching.isShowing());

        // The record stays first in the server list, but its position becomes 3, the index of the
        // tapped view.
        assertEquals(3, serverSeats().get(0).getInt("position"));
    }

    /**
     * The owner's mic button opens the list of applicants; letting one on takes the application, and the
     * RTC invite fails while the owner is not in the RTC room.
     */
    @Test
    public void ownerLetsApplicantOnWithoutRtcRoomFails() throws Exception {
        // A pending guest-seat application from bob in room r1, so the owner's list has exactly
        // one row.
        backend.backend().list("wheat.apply").add(new JSONObject().put("room_id", "r1")
                .put("apply_type", "2").put("uk", "bob-uk").put("user_name", "bob"));
        // Anchor 42 is the logged-in account, which makes the user the room owner.
        init(42);

        // Dispatching the mic-button command acts as the owner's tap on it and opens the applicant
        // dialog.
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(AlaAudioCmdConfigCustom.CMD_ALA_AUDIO_CLICK_CONNECTION_WHEAT_BTN));
        final Dialog dialog = ShadowDialog.getLatestDialog();
        final ViewGroup list = (ViewGroup) dialog.findViewById(R.id.yuyin_ala_wheat_apply_list);
        // The list fills only after the applications are fetched, so the test waits for the first
        // row.
        await(() -> list.getChildCount() > 0);
        ViewGroup row = (ViewGroup) list.getChildAt(0);
        // Each row holds the applicant's name first and the button that lets them on second.
        assertEquals("bob", ((TextView) row.getChildAt(0)).getText().toString());
        row.getChildAt(1).performClick();
        await(() -> toast() != null);

        // The user never joined the RTC room in this test, so the invite fails with the
        // invite-error toast, yet the application has already been taken off the server.
        assertEquals(mActivity.getString(R.string.yuyin_ala_connection_wheat_invite_error_text), toast());
        assertTrue(backend.backend().list("wheat.apply").isEmpty());
    }
}
