/*
 * Drives AlaChallengePanel with a real AlaLiveChallengeModelController per anchor against the fake
 * backend, covering random match, direct challenge and accept, and the cases where the panel
 * refuses. panel() registers the panel as every result callback of its model and turns the room
 * callbacks into strings in a chosen list, so two anchors in one test keep separate records. The
 * first room is the activity's content view, so isShown works there; the second anchor's room
 * stays detached and is only clicked and counted. await idles the main looper while the model's
 * requests finish.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.live.challenge.ChallengeMatchInfo;
import com.baidu.live.challenge.IAlaLiveChallengeModelController;
import com.baidu.live.challenge.IAlaLiveChallengePanelCallback;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.tieba.ala.liveroom.challenge.AlaLiveChallengeModelController;
import com.baidu.yinbo.live.LiveSdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testing.BackendRule;

/** An anchor's challenge panel, wired to its model as the room wires them (LiveGameController). */
@RunWith(RobolectricTestRunner.class)
public class AlaChallengePanelTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Room callbacks of the first anchor's panel, in firing order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUpLiveSdk() {
        // the panel's pages read the SDK's application (TbadkCoreApplication), which its set-up makes
        LiveSdk.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Up to 300 rounds of a 10 ms sleep plus 100 ms of looper time, then asserts so a timeout
     * fails the test.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Each model is bound to its live and user ids; two models in one test share the fake backend,
     * which pairs their requests.
     */
    private IAlaLiveChallengeModelController model(long liveId, long userId) {
        IAlaLiveChallengeModelController model = new AlaLiveChallengeModelController(new TbPageContext<>(activity));
        model.setLiveIdAndUserId(liveId, userId);
        return model;
    }

    private AlaChallengePanel panel(IAlaLiveChallengeModelController model) {
        return panel(model, events);
    }

    /** A panel wired to model, telling the room's callbacks into events. */
    private AlaChallengePanel panel(IAlaLiveChallengeModelController model, List<String> events) {
        AlaChallengePanel panel = new AlaChallengePanel(new TbPageContext<>(activity));
        // The same user as model(11, 1), given as a string.
        panel.setUserId("1");
        panel.setChallengeController(model);
        // Match info is recorded as "matched" or "waiting" with its challenge id, so tests can
        // wait on a given match.
        panel.setPkEntryCallback(new IAlaLiveChallengePanelCallback() {
            @Override
            public void onUpdateMatchInfo(ChallengeMatchInfo matchInfo) {
                events.add((matchInfo.isMatched() ? "matched " : "waiting ") + matchInfo.challengeId);
            }

            @Override
            public void onStartPk() {
                events.add("pk");
            }

            @Override
            public void onStartChallenge() {
                events.add("challenge started");
            }

            @Override
            public void onChallengeEntryClick() {
            }

            @Override
            public void onChallengePanelHide() {
                events.add("hidden");
            }
        });
        // The panel takes every result the model reports; a callback left unset leaves that page
        // without answers.
        model.setRandomChallengeCallback(panel);
        model.setDirectChallengeCallback(panel);
        model.setAcceptChallengeCallback(panel);
        model.setGetTargetListCallback(panel);
        model.setGetTargetInfoCallback(panel);
        model.setGetChallengerListCallback(panel);
        model.setRequestSwitchCallback(panel);
        model.setQualifyingTimeCallback(panel);
        model.registerChallengeStateCallback(panel);
        return panel;
    }

    private FrameLayout room() {
        FrameLayout room = new FrameLayout(activity);
        // Each room replaces the content view, so only the latest room is attached.
        activity.setContentView(room);
        return room;
    }

    @Test
    public void randomMatchReachesTheRoomAndTheStartClosesThePanel() throws Exception {
        FrameLayout room = room();
        AlaChallengePanel panel = panel(model(11, 1));
        // False is the normal entry; the second test uses true for the link entry.
        panel.show(room, false);
        room.findViewById(R.id.ala_challenge_index_challenge).performClick();
        room.findViewById(R.id.ala_challenge_entry_random).performClick();
        TextView status = room.findViewById(R.id.ala_challenge_panel_random_status);
        // One second of looper time lets the random request settle into its waiting state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(R.string.ala_challenge_panel_random_wait_title), status.getText().toString());

        // another anchor asks for a random challenge too
        model(22, 2).startRandomChallenge();
        // The fake backend numbers the first match as challenge 1.
        await(() -> events.contains("matched 1"));
        assertEquals(activity.getString(R.string.ala_challenge_panel_random_succ_title), status.getText().toString());
        // After the success title the panel starts the challenge and hides itself.
        await(() -> events.contains("challenge started") && events.contains("hidden"));
        assertFalse(panel.isActive());
    }

    @Test
    public void aPanelTheLinkEntryLeftEmptyClosesOnATap() throws Exception {
        FrameLayout room = room();
        AlaChallengePanel panel = panel(model(11, 1));
        // not qualifying and no challenge allowed: the link entry attaches the panel with no page
        panel.show(room, true);
        await(panel::isActive);
        // With nothing allowed the panel only toasts, and no page is opened.
        assertEquals(activity.getString(R.string.sdk_can_not_use_challenge), ShadowToast.getTextOfLatestToast());
        // The attached panel view is the room's only child, and tapping it closes the panel.
        room.getChildAt(0).performClick();
        assertFalse(panel.isActive());
        assertTrue(events.contains("hidden"));
    }

    @Test
    public void directChallengeOfAChosenAnchorIsTakenFromTheChallengersList() throws Exception {
        // Two anchors: B can be challenged, C is already in a PK.
        backend.backend().list("challenge.anchors").add(new JSONObject("{\"user_id\":2,\"user_name\":\"B\",\"can_challenge\":1}"));
        backend.backend().list("challenge.anchors").add(new JSONObject("{\"user_id\":3,\"user_name\":\"C\",\"is_pking\":1}"));
        FrameLayout room = room();
        panel(model(11, 1)).show(room, false);
        room.findViewById(R.id.ala_challenge_index_challenge).performClick();
        room.findViewById(R.id.ala_challenge_entry_choose).performClick();
        android.widget.ListView list = room.findViewById(R.id.ala_challenge_user_list);
        await(() -> list.getAdapter().getCount() == 2);
        // Row 1 is C, whose status reads pking.
        View busy = list.getAdapter().getView(1, null, list);
        assertEquals(activity.getString(R.string.ala_live_pking), ((TextView) busy.findViewById(R.id.ala_challenge_user_status)).getText().toString());
        // Tapping row 0's status challenges B directly.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ala_challenge_user_status).performClick();
        await(() -> room.findViewById(R.id.ala_challenge_direct_status) != null
                && room.findViewById(R.id.ala_challenge_direct_status).isShown());

        // the chosen anchor sees the challenge on its own panel and takes it (its panel shows the
        // accept result and tells the room of the match)
        List<String> accepted = new ArrayList<>();
        // The second anchor's room is not attached, so only child counts and clicks are checked
        // there.
        FrameLayout otherRoom = new FrameLayout(activity);
        IAlaLiveChallengeModelController other = model(22, 2);
        AlaChallengePanel otherPanel = panel(other, accepted);
        otherPanel.show(otherRoom, false);
        otherRoom.findViewById(R.id.ala_challenge_index_challenge).performClick();
        // Wait until anchor 2's challenger list holds the one challenge from anchor 1.
        await(() -> ((android.view.ViewGroup) otherRoom.findViewById(R.id.ala_challenge_entry_challenger_list)).getChildCount() == 1);
        otherRoom.findViewById(R.id.ala_challenge_entry_accept).performClick();
        // The accept reports challenge 1 as matched into the second panel's list, not into events.
        await(() -> accepted.contains("matched 1"));
    }

    @Test
    public void aChallengerThatCannotBeChallengedGivesAToastAndStaysListed() throws Exception {
        // D's live_status of 2 makes the panel refuse a challenge.
        backend.backend().list("challenge.anchors").add(new JSONObject("{\"user_id\":4,\"user_name\":\"D\",\"live_status\":2}"));
        FrameLayout room = room();
        AlaChallengePanel panel = panel(model(11, 1));
        panel.show(room, false);
        room.findViewById(R.id.ala_challenge_index_challenge).performClick();
        room.findViewById(R.id.ala_challenge_entry_choose).performClick();
        // Asks for D's info directly, as tapping D's row would.
        panel.getChallengeTargetInfo(4);
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.ala_challenge_panel_host_challenging), ShadowToast.getTextOfLatestToast());
        // The refusal leaves the user list on screen.
        assertTrue(room.findViewById(R.id.ala_challenge_user_list).isShown());
    }
}
