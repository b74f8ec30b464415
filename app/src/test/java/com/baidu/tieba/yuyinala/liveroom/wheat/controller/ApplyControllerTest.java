/*
 * Drives ApplyController against the BackendRule's server, with a logged-in account and audio
 * permission granted. A guest-seat application only reports success. A host-seat application also
 * joins the RTC room and reports that through message 2501036, and a refused host-seat application
 * still sends that message, carrying false. The last test checks the separate
 * ConnectingWheatController dialog and its on-mic timer. The controllers are process-wide
 * singletons, so logout() clears them after each test.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManager;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import testing.BackendRule;

/** Applying for a mic; a host seat that the server gives joins the RTC room. */
@RunWith(RobolectricTestRunner.class)
public class ApplyControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Clearing the account and destroying the singleton keeps one test's listener and state from
     * reaching the next.
     */
    @After
    public void logout() {
        TbadkCoreApplication.setCurrentAccount(null);
        ApplyController.getInstance().onDestroy();
    }

    @Test
    public void guestApplySucceedsAndHostSeatJoinsRtc() throws Exception {
        // This test reaches the online report, so the link reporters are dropped first to make
        // that report go to this test's server.
        ConnectionWheatControllerTest.resetLinkReporters();
        Application app = RuntimeEnvironment.getApplication();
        // Creating the application sets the instance that is read back through
        // TbadkCoreApplication.getInst().
        new TbadkCoreApplication(app);
        TbadkCoreApplication.setCurrentAccount("42");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // The audio room is set up with room r1 before any apply, and rtc is taken from it to
        // check membership afterwards.
        AudioRoomManagerWrapper.getInstance().init("r1", "rtc1");
        AudioRoomManager rtc = AudioRoomManagerWrapper.getInstance().getAudioRoomManager();
        final List<String> events = new ArrayList<>();
        // Events are recorded in arrival order, so the final assertion also checks the order of
        // the callbacks.
        ApplyController.getInstance().setListener(new ApplyController.ApplyListener() {
            @Override
            public void startLogin() {
                events.add("login");
            }

            @Override
            public void applySucc() {
                events.add("applied");
            }
        });

        // Apply type "2" is a guest seat: it must end in applySucc and leave the user outside the
        // RTC room.
        ApplyController.getInstance().applyConnectionWheatRequest(app, null, "2");
        // Polls at most 3000 times with 10 ms sleeps, about 30 seconds, running main-looper tasks
        // each round so that posted callbacks are delivered; it stops as soon as an event arrives.
        for (int i = 0; i < 3000 && events.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(rtc.mIsSelfInRctRoom());
        // The listener is registered before the host-seat apply, so the online message cannot be
        // missed.
        CustomMessageListener online = new CustomMessageListener(2501036) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                events.add("online " + message.getData());
            }
        };
        MessageManager.getInstance().registerListener(online);
        // Apply type "1" is the host seat; the expected order after it is applied, then login,
        // then the online message with true, after which the user is in the RTC room.
        ApplyController.getInstance().applyConnectionWheatRequest(app, null, "1");
        // joining the RTC room is reported to the server (LoginRoomSuccessController)
        for (int i = 0; i < 3000 && events.size() < 3; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        MessageManager.getInstance().unRegisterListener(online);

        assertEquals("[applied, login, online true]", events.toString());
        assertTrue(rtc.mIsSelfInRctRoom());
        // The server records both applications, guest and host, under wheat.apply.
        assertEquals(2, backend.backend().list("wheat.apply").size());
    }

    /** A host seat that the server refuses still ends the wait, with 2501036 false. */
    @Test
    public void refusedHostSeatEndsTheWait() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new TbadkCoreApplication(app);
        TbadkCoreApplication.setCurrentAccount("42");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Every apply call now fails with error code 1, so the host seat is refused.
        backend.backend().route("/ala/audio/link/apply", call -> Backend.error(1, "busy"));
        AudioRoomManagerWrapper.getInstance().init("r1", "rtc1");
        final List<Object> heard = new ArrayList<>();
        CustomMessageListener online = new CustomMessageListener(2501036) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                heard.add(message.getData());
            }
        };
        MessageManager.getInstance().registerListener(online);

        ApplyController.getInstance().applyConnectionWheatRequest(app, null, "1");
        for (int i = 0; i < 3000 && heard.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        MessageManager.getInstance().unRegisterListener(online);

        // The refusal still produces the online message, carrying false, so the wait above ends
        // instead of running out.
        assertEquals("[false]", heard.toString());
    }

    /** Once on the mic, the connecting dialog counts the time on it until it is closed. */
    @Test
    public void connectingDialogCountsTimeOnMic() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // show() opens the dialog, and the latest dialog Robolectric recorded is taken to be that
        // one.
        ConnectingWheatController.getInstance().show(new TbPageContext<>(activity));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Advancing the main looper by 61 seconds lets the timer tick; 61 s splits into 1 minute
        // and 1 second, the two values the expected text is built from.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        TextView time = (TextView) dialog.findViewById(R.id.yuyin_ala_connecting_wheat_time);
        assertEquals(activity.getString(R.string.yuyin_ala_connecting_wheat_time, 1, 1), time.getText().toString());

        // onDestroy() must dismiss the dialog that show() opened.
        ConnectingWheatController.getInstance().onDestroy();
        assertFalse(dialog.isShowing());
    }
}
