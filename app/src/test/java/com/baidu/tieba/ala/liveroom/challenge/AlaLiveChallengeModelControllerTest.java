/*
 * Runs two or three challenge controllers, one per anchor, against the backend rule's challenge
 * routes and checks what each one reports. Anchor wires a controller to a live id and a user id,
 * and logs its match, cancel and stage callbacks as short strings, so a test waits for a string
 * rather than for a callback. The await helper lets both the backend's replies and the
 * controller's timed polls run, because the first anchor only learns of a match by asking again.
 */
package com.baidu.tieba.ala.liveroom.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.live.challenge.ChallenfeInfoData;
import com.baidu.live.challenge.ChallengeMatchInfo;
import com.baidu.live.challenge.IAlaLiveChallengeModelController;
import com.baidu.live.data.AlaPersonChallengeData;
import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;
import com.baidu.live.tbadk.TbPageContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import testing.BackendRule;

/** Two anchors' challenge (PK) models through the backend's challenge routes. */
@RunWith(RobolectricTestRunner.class)
public class AlaLiveChallengeModelControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * Runs up to 300 rounds, each sleeping 10 ms for replies and moving the main looper's clock
     * 100 ms so delayed polls fire. That is about 30 s of looper time in all, after which the
     * condition is asserted.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertTrue(done.getAsBoolean());
    }

    /** Records what one anchor's controller reports. */
    private static class Anchor implements IAlaLiveChallengeModelController.RandomChallengeCallback,
            IAlaLiveChallengeModelController.ChallengeStateCallback {
        final List<String> events = new ArrayList<>();
        /**
         * Typed as the interface, so the tests use only what IAlaLiveChallengeModelController
         * offers.
         */
        final IAlaLiveChallengeModelController controller;

        Anchor(Activity activity, long liveId, long userId) {
            controller = new AlaLiveChallengeModelController(new TbPageContext<>(activity));
            // Each anchor has its own live and user id; the user ids 1, 2 and 3 are what start
            // events print, as in "start 2 vs 1".
            controller.setLiveIdAndUserId(liveId, userId);
            controller.setRandomChallengeCallback(this);
            controller.registerChallengeStateCallback(this);
        }

        @Override
        public void onRandomMatchResult(boolean isMatched, String stateText, ChallengeMatchInfo info) {
            // challengeId is 0 while still waiting and becomes the shared challenge id once
            // matched, as in "match true 1".
            events.add("match " + isMatched + " " + info.challengeId);
        }

        @Override
        public void onRandomMatchFail(int errno, String errmsg) {
            events.add("match fail " + errno);
        }

        @Override
        public void onCancelRandomResult(int code, String stateText, ChallengeMatchInfo info) {
            events.add("cancel " + code);
        }

        @Override
        public void onChallengeStart(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
            // The own user id comes first and the rival second, so the two anchors report mirrored
            // pairs.
            events.add("start " + anchorData.userId + " vs " + rivalData.userId);
        }

        @Override
        public void onChallengePunishment(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
            events.add("punishment");
        }

        @Override
        public void onChallengeGameOver(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
            events.add("over");
        }

        @Override
        public void onChallengeAvtsFail(ChallengeMetaInfo metaInfo, ChallengeWrapData anchorData, ChallengeWrapData rivalData) {
            events.add("avts fail");
        }
    }

    @Test
    public void randomMatchReachesBothAnchorsAndTheChallengeRunsItsStages() throws Exception {
        Anchor first = new Anchor(activity, 11, 1);
        Anchor second = new Anchor(activity, 22, 2);
        first.controller.startRandomChallenge();
        // The first anchor has no rival yet, so it is told it is not matched and stays in the
        // matching stage.
        await(() -> first.events.contains("match false 0"));
        assertEquals(ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_MATCHING, first.controller.getCurrentStatus());

        // The second anchor finds the waiting first one, gets challenge 1 and starts at once,
        // which turns on its polling.
        second.controller.startRandomChallenge();
        await(() -> second.events.contains("match true 1") && second.events.contains("start 2 vs 1"));
        assertTrue(second.controller.isPollingChallengeInfo());
        assertEquals(ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_CHALLENGING, second.controller.getCurrentStatus());

        // the first anchor, still waiting, asks again and learns of the match
        await(() -> first.events.contains("match true 1") && first.events.contains("start 1 vs 2"));

        // Surrender moves both sides to punishment.
        second.controller.surrenderChallenge();
        await(() -> first.events.contains("punishment") && second.events.contains("punishment"));
        // Closing from the first anchor ends the challenge for both sides and stops polling.
        first.controller.closeChallenge();
        await(() -> first.events.contains("over") && second.events.contains("over"));
        assertFalse(second.controller.isPollingChallengeInfo());
        // each stage is reported once
        assertEquals(1, second.events.stream().filter("punishment"::equals).count());
    }

    @Test
    public void cancelAfterTheMatchIsTooLateAndAnUnknownChallengeIsNoStage() throws Exception {
        Anchor first = new Anchor(activity, 11, 1);
        first.controller.startRandomChallenge();
        await(() -> first.events.contains("match false 0"));
        // Cancelling while still waiting succeeds with code 0.
        first.controller.cancelRandomChallenge();
        await(() -> first.events.contains("cancel 0"));

        Anchor second = new Anchor(activity, 22, 2);
        first.controller.startRandomChallenge();
        // The count of 2 is needed because the earlier "match false 0" is still in the list.
        await(() -> first.events.stream().filter("match false 0"::equals).count() == 2);
        second.controller.startRandomChallenge();
        await(() -> second.events.contains("match true 1"));
        // Cancelling after the match reports code 1 instead of 0.
        second.controller.cancelRandomChallenge();
        await(() -> second.events.contains("cancel 1"));

        Anchor third = new Anchor(activity, 33, 3);
        AlaPersonChallengeData gone = new AlaPersonChallengeData();
        // The backend never created challenge 99.
        gone.challengeId = 99;
        // Reopening starts polling for that challenge's info at once.
        third.controller.reopenChallenge(gone);
        assertTrue(third.controller.isPollingChallengeInfo());
        // A real sleep lets the backend answer, then 3 s of looper time lets the polls run; with
        // no such challenge the controller stays idle and reports no stage.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_IDEL, third.controller.getCurrentStatus());
        assertTrue(third.events.isEmpty());
    }

    @Test
    public void surrenderOutsideAChallengeAndAcceptingAnUnknownOneFail() throws Exception {
        Anchor anchor = new Anchor(activity, 11, 1);
        final List<String> results = new ArrayList<>();
        // Surrender reports through its own callback, not through the state callbacks.
        anchor.controller.setSurrenderCallback((isSucc, errMsg) -> results.add("surrender " + isSucc));
        anchor.controller.setAcceptChallengeCallback(new IAlaLiveChallengeModelController.AcceptChallengeCallback() {
            @Override
            public void onAcceptChallengeSucc(boolean isSucc, ChallengeMatchInfo info) {
                results.add("accepted");
            }

            @Override
            public void onAcceptChallengeFail(int errno, String errmsg) {
                results.add("accept fail " + errno);
            }
        });
        // With no challenge running, surrender fails; accepting challenge 5, which the backend
        // never created, fails with errno 1.
        anchor.controller.surrenderChallenge();
        anchor.controller.acceptDirectChallenge(5);
        await(() -> results.contains("surrender false") && results.contains("accept fail 1"));
        // Both failures leave the controller idle.
        assertEquals(ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_IDEL, anchor.controller.getCurrentStatus());
    }
}
