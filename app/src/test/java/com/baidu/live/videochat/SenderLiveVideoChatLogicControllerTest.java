/*
 * Drives SenderLiveVideoChatLogicController against the HTTP backend from BackendRule, and plays
 * the other anchor by posting acceptLiveChat straight to that backend. Every test enters room 100
 * as account 7 through enterRoom. enterRoom also wires a fake live player and a RecordingCallback,
 * and both append to the one shared mEvents list that the assertions read. The controller's match
 * and chat-info polls run on the main looper, so waitFor advances that looper in small steps while
 * real time passes for network replies. Each test ends with onDestroy, and tearDown clears the
 * current account.
 */
package com.baidu.live.videochat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.tbadk.core.TbadkCoreApplication;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testing.BackendRule;

/** An anchor applies for a co-host chat, another anchor accepts on the server, the chat connects. */
@RunWith(RobolectricTestRunner.class)
public class SenderLiveVideoChatLogicControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();
    /**
     * Event strings from both the player and the callback, in the order they happened. Tests
     * compare this list whole, after dropping duplicates, or check it for single entries.
     */
    private final List<String> mEvents = new ArrayList<>();

    @After
    public void tearDown() {
        TbadkCoreApplication.setCurrentAccount(null);
    }

    @Test
    public void applyAcceptedByTheServerConnects() throws Exception {
        SenderLiveVideoChatLogicController controller = enterRoom();
        // startChat must return true, and the actual outcome arrives later as the startSuccess
        // event.
        assertTrue(controller.startChat());
        waitFor("startSuccess");
        // the other anchor (live 200) accepts; the next match poll finds the chat
        post(backend.url("ala/livechat/acceptLiveChat"), "live_id=200&user_id=8");
        // The expected fields are the sender flag, chat id 1 and the rival user id 8 posted in the
        // accept.
        waitFor("connected:true:1:8");
        // a chat-info refresh may report the connection again in the same looper pass: first of each
        assertEquals("[startSuccess, stopPlay, started:true:1, connected:true:1:8]",
                mEvents.stream().distinct().collect(java.util.stream.Collectors.toList()).toString());
        controller.onDestroy();
    }

    @Test
    public void cancelRefusedAfterAMatchJoinsTheChat() throws Exception {
        SenderLiveVideoChatLogicController controller = enterRoom();
        assertTrue(controller.startChat());
        waitFor("startSuccess");
        post(backend.url("ala/livechat/acceptLiveChat"), "live_id=200&user_id=8");
        // the server refuses the cancel with the match it made: the anchor joins instead
        assertTrue(controller.cancelChat());
        // Although cancelChat returned true, the event awaited is the connection, not
        // cancelSuccess.
        waitFor("connected:true:1:8");
        // a chat-info refresh may report the connection again in the same looper pass: first of each
        assertEquals("[startSuccess, stopPlay, started:true:1, connected:true:1:8]",
                mEvents.stream().distinct().collect(java.util.stream.Collectors.toList()).toString());
        // the sender finishes the chat: the recorder stops and the room's own live plays again
        int before = mEvents.size();
        // The size taken just before marks where the stop phase begins, so the earlier start and
        // connect events stay out of the comparison below.
        assertTrue(controller.stopChat());
        waitFor("stopped:true");
        // a chat-info refresh (every 3 s of the looper's clock) may report the connection again
        List<String> after = new ArrayList<>(mEvents.subList(before, mEvents.size()));
        after.removeIf(e -> e.startsWith("connected"));
        // Stopping must report stopped for the sender and then restart the room's own live through
        // the player's startLivePlay, in that order.
        assertEquals("[stopped:true, play]", after.toString());
        controller.onDestroy();
    }

    @Test
    public void aChatStopsWithNoLivePlayerSet() throws Exception {
        SenderLiveVideoChatLogicController controller = enterRoom();
        // With no player set, mEvents can get no play or stopPlay entries, so this run only checks
        // that the chat still starts, connects and stops.
        controller.setLivePlayer(null);
        assertTrue(controller.startChat());
        waitFor("startSuccess");
        post(backend.url("ala/livechat/acceptLiveChat"), "live_id=200&user_id=8");
        waitFor("connected:true:1:8");
        assertTrue(controller.stopChat());
        waitFor("stopped:true");
        controller.onDestroy();
    }

    private SenderLiveVideoChatLogicController enterRoom() {
        Application app = RuntimeEnvironment.getApplication();
        new TbadkCoreApplication(app);
        TbadkCoreApplication.setCurrentAccount("7");
        // Camera, audio and storage permissions are granted before the controller is built, so it
        // finds them already held.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SenderLiveVideoChatLogicController controller = new SenderLiveVideoChatLogicController(activity);
        controller.setLivePlayer(new ISdkLivePlayer() {
            @Override
            public void startLivePlay(AlaLiveInfoData liveInfo) {
                mEvents.add("play");
            }

            @Override
            public void stopLivePlayer(boolean isPause) {
                mEvents.add("stopPlay");
            }

            @Override
            public View getLivePlayer() {
                return null;
            }
        });
        controller.setLiveVideoChatCallback(new RecordingCallback());
        AlaLiveShowData room = new AlaLiveShowData();
        room.mLiveInfo = new AlaLiveInfoData();
        room.mLiveInfo.live_id = 100;
        // Entering room 100 gives this anchor its own live id, distinct from live 200 used for the
        // other anchor in the accept posts.
        controller.enterLiveRoom(room);
        return controller;
    }

    private void waitFor(String event) throws InterruptedException {
        // Up to 1500 rounds, each a 20 ms real sleep plus 100 ms of looper time. That is about 30
        // s of wall time and 150 s of looper clock before giving up.
        for (int i = 0; i < 1500 && !mEvents.contains(event); i++) {
            Thread.sleep(20);
            // the polls run every 3 s of the looper's clock
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The failure message prints the whole event list, showing how far the flow got.
        assertTrue(mEvents + " lacks " + event, mEvents.contains(event));
    }

    private static void post(String url, String body) throws Exception {
        // Posts a form-encoded body straight to the backend over a plain HttpURLConnection,
        // outside the controller.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // Reading the response code waits for the reply, and any status but 200 fails the test at
        // once.
        assertEquals(200, connection.getResponseCode());
    }

    /**
     * Turns each sender callback into a short string with its key arguments, so a whole sequence
     * of callbacks can be compared as one list.
     */
    private class RecordingCallback implements ILiveVideoChatSenderCallback {
        @Override
        public void onStartSuccess() {
            mEvents.add("startSuccess");
        }

        @Override
        public void onStartFailed(int errorCode, String errorMsg) {
            mEvents.add("startFailed:" + errorCode);
        }

        @Override
        public void onCancelSuccess() {
            mEvents.add("cancelSuccess");
        }

        @Override
        public void onCancelFailed(int errorCode, String errorMsg) {
            mEvents.add("cancelFailed:" + errorCode);
        }

        @Override
        public void onWaitChatReadyFailed(int errorCode, String errorMsg) {
            mEvents.add("waitFailed:" + errorCode);
        }

        @Override
        public void onStopChatFailed(int errorCode, String errorMsg) {
            mEvents.add("stopFailed:" + errorCode);
        }

        @Override
        public void onVideoChatStarted(boolean isSender, long chatId, View senderView, View receiverView) {
            mEvents.add("started:" + isSender + ":" + chatId);
        }

        @Override
        public void onVideoChatConnected(boolean isSender, long chatId, AlaLiveUserInfoData rivalUserInfo, boolean isRefresh) {
            // isRefresh is not recorded, so a refreshed connection and the first one produce the
            // same string. The tests therefore drop duplicates or filter connected entries.
            mEvents.add("connected:" + isSender + ":" + chatId + ":" + rivalUserInfo.userId);
        }

        @Override
        public void onVideoChatStopped(boolean isSender) {
            mEvents.add("stopped:" + isSender);
        }

        @Override
        public boolean showReStartConfirmDialog(AlaLiveUserInfoData userInfo, VideoChatDialogConfirmListener listener) {
            mEvents.add("restartDialog");
            // Returns false and only records that the restart prompt was asked for; this callback
            // shows no dialog.
            return false;
        }
    }
}
