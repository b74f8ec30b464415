/*
 * Opens PersonCardActivity against a fake backend seeded with one user, id 7, and checks the card
 * and its follow button. setUp logs in account 42 and stores the user under "person.users"; open
 * starts the activity from an intent carrying user id, live id "100" and owner id "1". Tests know
 * the load finished when await sees the user name. Following flips the button label at once; a
 * refusal flips it back and shows a failure toast. The portrait jumps through the builder set on
 * TbLiveSdk, and message 2002001 starts the card activity.
 */
package com.baidu.tieba.yuyinala.person;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaPersonCardActivityConfig;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import testing.BackendRule;

/** The voice-room user card shows the server's user and follows them through the server. */
@RunWith(RobolectricTestRunner.class)
public class PersonCardActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void setUp() throws Exception {
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        TbadkCoreApplication.setCurrentAccount("42");
        // fans_count 12345 is what the card shows as "1.2" plus the unit "万": 12345 / 10000 =
        // 1.2345, kept to one decimal.
        backend.backend().list("person.users").add(new JSONObject()
                .put("user_info", new JSONObject().put("user_id", "7").put("user_name", "小七")
                        .put("ala_id", 7007).put("fans_count", 12345).put("follow_count", 3).put("sex", 1))
                .put("location_info", new JSONObject().put("location", "北京")));
    }

    @After
    public void logout() {
        TbadkCoreApplication.setCurrentAccount(null);
    }

    private static PersonCardActivity open(String userId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonCardActivity.class);
        intent.putExtra(YuyinAlaPersonCardActivityConfig.USER_ID, userId);
        intent.putExtra(YuyinAlaPersonCardActivityConfig.LIVE_ID, "100");
        intent.putExtra(YuyinAlaPersonCardActivityConfig.LIVE_OWNER_UID, "1");
        return Robolectric.buildActivity(PersonCardActivity.class, intent).setup().get();
    }

    private static void await(TextView view, String text) throws InterruptedException {
        // Polls up to 3000 times with 10 ms sleeps until the view shows text, idling the main
        // looper; contentEquals compares against the view's CharSequence without converting it.
        for (int i = 0; i < 3000 && !text.contentEquals(view.getText()); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static String text(PersonCardActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void cardShowsUserAndFollowGoesToServer() throws Exception {
        PersonCardActivity activity = open("7");
        // The name appearing is the sign that the user load has been applied to the card.
        await((TextView) activity.findViewById(R.id.user_name), "小七");

        assertEquals("1.2万", text(activity, R.id.fans_num) + text(activity, R.id.fans_num_unit));
        assertEquals("北京", text(activity, R.id.user_location));
        // ala_id 7007, not user_id, is what the card shows after "ID: ".
        assertEquals("ID: 7007", text(activity, R.id.user_id));
        TextView follow = (TextView) activity.findViewById(R.id.btn_person_card_follow);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        // The label changes before any server answer, so this check needs no waiting.
        assertEquals("已关注", follow.getText().toString());
        // Polls the store without idling the looper, since the follow request is answered off the
        // main thread; the stored value is expected to be 1.
        for (int i = 0; i < 3000 && backend.backend().store().get("person.follow.7") == null; i++) {
            Thread.sleep(10);
        }
        assertEquals(1, backend.backend().store().get("person.follow.7"));
    }

    @Test
    public void refusedFollowFlipsTheCardBack() throws Exception {
        PersonCardActivity activity = open("7");
        await((TextView) activity.findViewById(R.id.user_name), "小七");
        // Clearing the seeded users after the card has loaded is what makes the later follow
        // request refused.
        backend.backend().list("person.users").clear();

        TextView follow = (TextView) activity.findViewById(R.id.btn_person_card_follow);
        follow.performClick();
        await(follow, "关注");

        assertEquals("关注", follow.getText().toString());
        // The fans count stays as loaded, so the refusal does not change it.
        assertEquals("1.2万", text(activity, R.id.fans_num) + text(activity, R.id.fans_num_unit));
        assertEquals(activity.getString(R.string.ala_person_follow_fail), ShadowToast.getTextOfLatestToast());
    }

    /** The portrait opens the host's personal page through the jump the host handed to TbLiveSdk. */
    @Test
    public void portraitJumpsThroughTheHostsExtraJump() throws Exception {
        final java.util.List<String> jumped = new java.util.ArrayList<>();
        // The builder returns a jump that only records the user id; the finally block sets it back
        // to null so later tests do not use it.
        com.baidu.tieba.sdk.TbLiveSdk.getInstance().setExtraJumpBuilder(() -> (context, userId) -> jumped.add(userId));
        try {
            PersonCardActivity activity = open("7");
            await((TextView) activity.findViewById(R.id.user_name), "小七");
            activity.findViewById(R.id.user_portrait).performClick();
            assertEquals(java.util.Collections.singletonList("7"), jumped);
            // Opening the personal page also finishes the card.
            assertEquals(true, activity.isFinishing());
        } finally {
            com.baidu.tieba.sdk.TbLiveSdk.getInstance().setExtraJumpBuilder(null);
        }
    }

    /** The voice room's gift banner opens the card through the SDK's page opener (2002001). */
    @Test
    public void roomsPageOpenerOpensTheCard() {
        // The SDK is initialised first so the message sent next has a handler that starts the
        // card.
        com.baidu.yinbo.live.LiveSdk.init(RuntimeEnvironment.getApplication());
        com.baidu.live.adp.framework.MessageManager.getInstance().sendMessage(
                new com.baidu.live.adp.framework.message.CustomMessage<>(2002001, new YuyinAlaPersonCardActivityConfig(
                        RuntimeEnvironment.getApplication(), "7", "小七", null, 1, 1, "北京", null, 0L, 12345L, 3L, 0,
                        "100", "1", false, "1", null, "小七", "")));
        // Idling lets the message be handled and the activity start recorded before it is read.
        ShadowLooper.idleMainLooper();
        // getNextStartedActivity returns the intent Robolectric recorded for the started activity.
        Intent started = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PersonCardActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra(YuyinAlaPersonCardActivityConfig.USER_ID));
    }
}
