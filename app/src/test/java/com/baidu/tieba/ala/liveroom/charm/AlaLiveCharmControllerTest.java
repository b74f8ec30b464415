/*
 * Runs the charm pendant under the anchor header, and the charm card activity it opens, under a
 * plain Application with the SDK delegate set up, against the fake backend's contributor list for
 * live 7. openCard builds a room for live 7 with anchor 1 at charm 100 and viewer 2, checks that a
 * charm total updates the pendant only when it belongs to this live, then taps the pendant and
 * returns the intent it started. Tests build ALaCharmCardActivity from that intent and drive it
 * with messages through MessageManager, as the rest of the room would send them.
 */
package com.baidu.tieba.ala.liveroom.charm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.data.AlaLiveInfoData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.atomdata.AlaCharmCardActivityConfig;
import com.baidu.live.tbadk.coreextra.message.UpdateAttentionMessage;
import com.baidu.tieba.ala.charm.ALaCharmCardActivity;
import com.baidu.tieba.sdk.internal.LiveSdkDelegate;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import testing.BackendRule;

/** The charm pendant under the anchor header and the charm card it opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AlaLiveCharmControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * A user with the id, name and charm count the pendant and card read.
     */
    private static AlaLiveUserInfoData user(long id, String name, long charm) {
        AlaLiveUserInfoData user = new AlaLiveUserInfoData();
        user.userId = id;
        user.userName = name;
        user.charmCount = charm;
        return user;
    }

    /**
     * Up to 3000 rounds of a 10 ms sleep and a main looper idle, about 30 s; it does not assert,
     * so callers check the condition afterwards.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private static Intent openCard() {
        // The delegate is set up on every call, before any room view is built.
        LiveSdkDelegate.getInstance().init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlaLiveShowData data = new AlaLiveShowData();
        data.mLiveInfo = new AlaLiveInfoData();
        data.mLiveInfo.live_id = 7;
        data.mUserInfo = user(1, "anchor", 100);
        data.mLoginUserInfo = user(2, "viewer", 0);
        AlaLiveCharmController controller = new AlaLiveCharmController(new TbPageContext<>(activity), false, null);
        RelativeLayout room = new RelativeLayout(activity);
        controller.addCharmView(room, data);
        TextView count = (TextView) room.findViewById(R.id.ala_charm_name_txt);
        // The pendant starts from the anchor's own charm count of 100.
        assertEquals(activity.getString(R.string.sdk_charm_name, "100"), count.getText().toString());

        // A total for live 8 must be ignored by the pendant of live 7.
        CharmTotalBean other = new CharmTotalBean();
        other.liveId = 8;
        other.charmTotal = 900;
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913094, other));
        CharmTotalBean total = new CharmTotalBean();
        total.liveId = 7;
        total.charmTotal = 520;
        MessageManager.getInstance().dispatchResponsedMessage(new CustomResponsedMessage<>(2913094, total));
        // Idle the looper so the posted update reaches the text.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.sdk_charm_name, "520"), count.getText().toString());

        room.findViewById(R.id.ala_liveroom_charmview).performClick();
        // The controller is destroyed after the tap; the started intent is already recorded by the
        // shadow.
        controller.onDestroy();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * A charm total of this live (2913094) shows on the pendant, another live's doesn't; a tap opens
     * the card (registered by ALaCharmInitialize at the SDK's start) with the live's contributors.
     */
    @Test
    public void charmTotalShowsAndTapOpensCard() throws Exception {
        // One contributor, fan with id 3 and 60 points, for live 7.
        backend.backend().list("charm.live.7").add(new JSONObject().put("user_id", 3).put("user_name", "fan").put("point", 60));
        Intent card = openCard();
        assertEquals(ALaCharmCardActivity.class.getName(), card.getComponent().getClassName());
        // The card is opened for the anchor, user id "1", not the viewer.
        assertEquals("1", card.getStringExtra(AlaCharmCardActivityConfig.USER_ID));
        ALaCharmCardActivity page = Robolectric.buildActivity(ALaCharmCardActivity.class, card).setup().get();
        assertEquals("anchor", ((TextView) page.findViewById(R.id.ala_charm_user_name)).getText().toString());
        assertEquals(page.getString(R.string.sdk_charm_name, "100"), ((TextView) page.findViewById(R.id.ala_charm_total)).getText().toString());
        ListView list = (ListView) page.findViewById(R.id.ala_charm_list);
        await(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("fan", ((TextView) row.findViewById(R.id.ala_rank_list_item_name)).getText().toString());
        // The follow mark starts hidden for a contributor not yet followed.
        assertEquals(View.GONE, row.findViewById(R.id.ala_rank_list_item_follow).getVisibility());

        page.findViewById(R.id.ala_charm_send_gift).performClick();
        // Send gift closes the card with RESULT_OK and asks the room to show its gift panel.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("need_show_gift_panel", false));
    }

    /** A follow of a contributor marks its row; a refused one turns it back, told only to the page that asked. */
    @Test
    public void followNoticesMarkRowsAndRefusalToastsTheAskingPage() throws Exception {
        backend.backend().list("charm.live.7").add(new JSONObject().put("user_id", 3).put("user_name", "fan").put("point", 60));
        ALaCharmCardActivity page = Robolectric.buildActivity(ALaCharmCardActivity.class, openCard()).setup().get();
        ListView list = (ListView) page.findViewById(R.id.ala_charm_list);
        await(() -> list.getAdapter().getCount() == 1);

        UpdateAttentionMessage.UpdateAttentionData followed = new UpdateAttentionMessage.UpdateAttentionData();
        // The row is matched by its user id as a string.
        followed.toUid = "3";
        followed.isAttention = true;
        followed.isSucc = true;
        MessageManager.getInstance().dispatchResponsedMessage(new UpdateAttentionMessage(followed));
        // A successful follow notice shows the mark on that row.
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.ala_rank_list_item_follow).getVisibility());

        UpdateAttentionMessage.UpdateAttentionData refused = new UpdateAttentionMessage.UpdateAttentionData();
        refused.toUid = "3";
        refused.isAttention = true;
        // A refusal carries an error text and no success flag.
        refused.errorString = "too many follows";
        UpdateAttentionMessage answer = new UpdateAttentionMessage(refused);
        // The original message carries the page's unique id, so the page treats the refusal as its
        // own answer and toasts it.
        answer.setOrginalMessage(new HttpMessage(1, page.getUniqueId()));
        MessageManager.getInstance().dispatchResponsedMessage(answer);
        // The refusal turns the row's mark back to hidden.
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.ala_rank_list_item_follow).getVisibility());
        assertEquals("too many follows", ShadowToast.getTextOfLatestToast());
    }
}
