/*
 * Drives LiveGameController in a Robolectric anchor room against the fake backend of BackendRule,
 * covering how a challenge and a card PK are shown, linked over RTC and torn down. Each test seeds
 * the backend's lists and builds the room with game(), which fills the shared AlaMasterLiveContext
 * and records the controller's callbacks into events in firing order. It then calls
 * initChallengeController or initPkController and clicks the views the controller attaches. Work
 * that finishes off the test thread is waited on with await. The room, events and pkImg are
 * instance fields, so a test that calls game() twice builds both rooms on them.
 */
package com.baidu.tieba.ala.liveroom.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.ala.recorder.AlaLiveRecorder;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.data.AlaPersonChallengeData;
import com.baidu.live.data.AlaSyncData;
import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.liveroom.data.AlaMasterLiveContext;
import com.baidu.tieba.ala.liveroom.data.AlaMasterLiveInitData;
import com.baidu.tieba.ala.liveroom.models.AlaMasterLiveRoomModel;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;
import com.baidu.yinbo.live.LiveSdk;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testing.BackendRule;

/** The anchor room's challenge (PK) game, as LiveGameController joins the challenge's parts. */
@RunWith(RobolectricTestRunner.class)
public class LiveGameControllerTest {
    /**
     * Each test gets a fake backend whose named lists and routes answer the controller's requests;
     * tests seed them before building the room.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Field initializers run in declaration order, so the activity exists before pkImg and the
     * views built in game() are made on it.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Callback names in firing order; tests compare exact lists, so an extra, missing or reordered
     * callback fails them.
     */
    private final List<String> events = new ArrayList<>();
    private final AlaMasterLiveContext room = new AlaMasterLiveContext();
    /**
     * The challenge entry icon; game() hides it first, so a later VISIBLE proves the controller
     * turned it on.
     */
    private final ImageView pkImg = new ImageView(activity);

    /**
     * Each round sleeps 10 ms of real time for background threads and advances the paused main
     * looper by 100 ms so posted and delayed tasks run; 300 rounds give about 3 s real and 30 s of
     * looper time, and the final assert turns a timeout into a failure.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** The anchor 1's room of live 11 (live type liveType), with its game controller. */
    private LiveGameController game(int liveType, AlaMasterLiveInitData initData) {
        // the live SDK's set-up registers the challenge's tasks
        LiveSdk.init(RuntimeEnvironment.getApplication());
        // Live 11 of user 1, named A, is the own side; "show 1 vs 2" and the PK card strings with
        // "A" rely on these values.
        AlaLiveShowData showData = new AlaLiveShowData();
        showData.mLiveInfo = new AlaLiveInfoData();
        showData.mLiveInfo.live_id = 11;
        showData.mLiveInfo.live_type = liveType;
        showData.mUserInfo = new AlaLiveUserInfoData();
        showData.mUserInfo.userId = 1;
        showData.mUserInfo.userName = "A";
        FrameLayout root = new FrameLayout(activity);
        room.pageContext = new TbPageContext<>(activity);
        room.liveModel = new AlaMasterLiveRoomModel(showData, null);
        room.liveRecorder = new AlaLiveRecorder(activity);
        room.liveView = new AlaLiveView(activity);
        room.funcView = new FrameLayout(activity);
        room.rootView = root;
        // Both views sit under a root that becomes the content view, so isShown on views the
        // controller adds can be true.
        root.addView(room.liveView);
        root.addView(room.funcView);
        activity.setContentView(root);
        room.addPreView();
        // Reset on every call, since a test that builds a second room reuses this field.
        pkImg.setVisibility(View.GONE);
        LiveGameController game = new LiveGameController(room);
        game.init(pkImg, initData, true);
        // The show callback records both user ids, so tests can check which anchor is on which
        // side.
        game.setLiveGameCallBack(new LiveGameCallBack() {
            @Override
            public void afterChallengeLiveHided() {
                events.add("hidden");
            }

            @Override
            public void afterChallengeLiveShowAnim() {
                events.add("shown");
            }

            @Override
            public void beforeChallengeLiveShowAnim(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
                events.add("show " + anchorData.userId + " vs " + rivalData.userId);
            }

            @Override
            public void onPkHided() {
                events.add("pk hidden");
            }

            @Override
            public void onPkStarted() {
                events.add("pk started");
            }
        });
        return game;
    }

    /**
     * Puts an anchor in the random-match queue, so this room's random request finds a rival.
     */
    private void waitingAnchor(long userId, long liveId) throws Exception {
        backend.backend().list("challenge.waiting").add(new JSONObject().put("user_id", userId).put("live_id", liveId));
    }

    @Test
    public void aRandomMatchLinksTheRoomUpAndShowsTheChallengeUntilItIsClosed() throws Exception {
        // Anchor 2 of live 22 waits, so the random click matches anchor 1 with anchor 2.
        waitingAnchor(2, 22);
        LiveGameController game = game(1, new AlaMasterLiveInitData());
        game.initChallengeController(false, true, false);
        // In a live of type 1 with these flags the controller offers the challenge and shows the
        // icon.
        assertEquals(View.VISIBLE, pkImg.getVisibility());
        game.showChallengePanel();
        // The panel's page appears only after the looper runs, so wait for its random entry before
        // clicking it.
        await(() -> room.funcView.findViewById(R.id.ala_challenge_entry_random) != null);
        room.funcView.findViewById(R.id.ala_challenge_entry_random).performClick();

        await(() -> events.contains("shown"));
        // The before-show callback is first, with the room's anchor 1 as own side and 2 as rival.
        assertEquals("show 1 vs 2", events.get(0));
        // A shown challenge means the recorder is in the RTC stream.
        assertEquals(AlaLiveRecorder.RTC_STREAMING, room.liveRecorder.getRtcStreamStatus());
        assertTrue(game.isChallengeActive() && game.isChallengePking());
        assertTrue(room.funcView.findViewById(R.id.ala_challenge_live_view).isShown());

        // the anchor gives up, then ends the punishment
        View action = room.funcView.findViewById(R.id.ala_challenge_live_action);
        // The same action view serves both steps, so the second click must wait until the
        // punishing state is reached.
        action.performClick();
        await(game::isChallengePunishing);
        action.performClick();
        await(() -> events.contains("hidden"));
        // Closing leaves the RTC stream and turns the entry icon back on.
        assertEquals(AlaLiveRecorder.RTC_NOT_STREAMING, room.liveRecorder.getRtcStreamStatus());
        assertFalse(game.isChallengeActive());
        assertEquals(View.VISIBLE, pkImg.getVisibility());
    }

    @Test
    public void aReopenedChallengeWithoutItsRtcSessionFailsAndTheRoomPushesAloneAgain() throws Exception {
        // The backend holds challenge 1 between anchor 1 of live 11 and anchor 2 of live 22, but
        // no RTC session is made for it.
        backend.backend().list("challenge.list").add(new JSONObject("{\"challenge_id\":1,\"status\":2,"
                + "\"a\":{\"user_id\":1,\"live_id\":11},\"b\":{\"user_id\":2,\"live_id\":22}}"));
        AlaMasterLiveInitData initData = new AlaMasterLiveInitData();
        initData.reopenData = new AlaMasterLiveInitData.ReopenData();
        initData.reopenData.mChallengeData = new AlaPersonChallengeData();
        // The reopened id matches the listed challenge, so the controller resumes it.
        initData.reopenData.mChallengeData.challengeId = 1;
        LiveGameController game = game(1, initData);
        game.initChallengeController(false, true, true);
        await(() -> events.contains("hidden"));
        // The exact list proves the challenge was shown and then hidden once the RTC link failed,
        // with no other callback.
        assertEquals(List.of("show 1 vs 2", "shown", "hidden"), events);
        assertEquals(AlaLiveRecorder.RTC_NOT_STREAMING, room.liveRecorder.getRtcStreamStatus());
        assertEquals(View.VISIBLE, pkImg.getVisibility());
        assertFalse(game.isChallengeActive());
    }

    @Test
    public void noChallengeIsOfferedInALiveOfType2NorDuringAMultiLivePk() {
        // Live type 2: neither the icon nor any panel appears.
        LiveGameController game = game(2, new AlaMasterLiveInitData());
        game.initChallengeController(false, false, false);
        game.showChallengePanel();
        assertEquals(View.GONE, pkImg.getVisibility());
        // No child in funcView means showChallengePanel attached nothing.
        assertEquals(0, room.funcView.getChildCount());

        // A second room over the same fields; game() hides pkImg again, so the next assert checks
        // this controller alone.
        game = game(1, new AlaMasterLiveInitData());
        // The first flag set, a multi-live PK, also blocks the challenge in a live of type 1.
        game.initChallengeController(true, false, false);
        game.showChallengePanel();
        assertEquals(View.GONE, pkImg.getVisibility());
        assertEquals(0, room.funcView.getChildCount());
    }

    @Test
    public void aReopenedRoomGoesOnMatchingItsCardPkAndTheClosedCardHides() throws Exception {
        // Card PK needs is_ala_live_pk_open set to 1 in the synced settings, written straight into
        // the singleton.
        AlaSyncSettings.getInstance().mSyncData = new AlaSyncData();
        AlaSyncSettings.getInstance().mSyncData.parseJson(new JSONObject("{\"is_ala_live_pk_open\":1}"));
        // Rival B of live 22 waits with score 0.
        backend.backend().list("pk.waiting").add(new JSONObject("{\"user_id\":2,\"live_id\":22,\"user_name\":\"B\",\"score\":0}"));
        AlaMasterLiveInitData initData = new AlaMasterLiveInitData();
        initData.reopenData = new AlaMasterLiveInitData.ReopenData();
        initData.reopenData.mPkData = new AlaMasterLiveInitData.PkData();
        // A reopened pk_status of 1 makes the controller go on matching instead of starting fresh.
        initData.reopenData.mPkData.pk_status = 1;
        LiveGameController game = game(1, initData);
        game.initPkController(false, true);
        TextView status = room.liveView.findViewById(R.id.ala_pk_card_status);
        // The card text is filled with own name, both scores and rival name, here A, 0, 0, B.
        await(() -> activity.getString(R.string.ala_pk_card_pking, "A", 0, 0, "B").equals(status.getText().toString()));
        assertTrue(game.isPkShowing() && game.isPkActive());

        View action = room.liveView.findViewById(R.id.ala_pk_card_action);
        // The first click ends the PK and the card reads over; the second closes it, firing only
        // "pk hidden".
        action.performClick();
        await(() -> activity.getString(R.string.ala_pk_card_over, "A", 0, 0, "B").equals(status.getText().toString()));
        action.performClick();
        assertEquals(List.of("pk hidden"), events);
        assertFalse(game.isPkShowing());
        assertEquals(View.VISIBLE, pkImg.getVisibility());
    }

    @Test
    public void aCardPkPollThatFailsOnceKeepsTheScoresComing() throws Exception {
        AlaSyncSettings.getInstance().mSyncData = new AlaSyncData();
        AlaSyncSettings.getInstance().mSyncData.parseJson(new JSONObject("{\"is_ala_live_pk_open\":1}"));
        // PK 1 already running between A and B at 0 to 0; kept in a variable so the stored score
        // can change later.
        JSONObject pk = new JSONObject("{\"pk_id\":1,\"pk_status\":2,\"a\":{\"user_id\":1,\"live_id\":11,\"user_name\":\"A\",\"score\":0},"
                + "\"b\":{\"user_id\":2,\"live_id\":22,\"user_name\":\"B\",\"score\":0}}");
        backend.backend().list("pk.list").add(pk);
        final int[] asked = {0};
        // Every info poll answers error 1 and is counted.
        backend.backend().route("/ala/pk/getLivePkInfo", call -> {
            asked[0]++;
            return new JSONObject().put("error_code", 1).put("error_msg", "busy");
        });
        AlaMasterLiveInitData initData = new AlaMasterLiveInitData();
        initData.reopenData = new AlaMasterLiveInitData.ReopenData();
        initData.reopenData.mPkData = new AlaMasterLiveInitData.PkData();
        initData.reopenData.mPkData.pk_status = 2;
        game(1, initData).initPkController(false, true);
        // Wait for exactly one failed poll.
        await(() -> asked[0] == 1);
        // Registering the room routes again serves the list's data to later polls instead of the
        // error.
        new backend.routes.LiveRoomRoutes().register(backend.backend());
        // The list holds this same object, so raising A's score changes what later polls return.
        pk.getJSONObject("a").put("score", 5);
        TextView status = room.liveView.findViewById(R.id.ala_pk_card_status);
        // The card reaching 5 to 0 shows polling went on after the failed answer.
        await(() -> activity.getString(R.string.ala_pk_card_pking, "A", 5, 0, "B").equals(status.getText().toString()));
    }

    @Test
    public void noCardPkWhenTheSyncedSettingIsOff() throws Exception {
        AlaSyncSettings.getInstance().mSyncData = new AlaSyncData();
        // Empty sync data leaves the PK setting absent.
        AlaSyncSettings.getInstance().mSyncData.parseJson(new JSONObject("{}"));
        LiveGameController game = game(1, new AlaMasterLiveInitData());
        game.initPkController(false, false);
        assertFalse(game.isPkShowing());
        // Without the setting no PK panel is added to the live view.
        assertEquals(null, room.liveView.findViewById(R.id.ala_live_room_pk_panel));
    }
}
