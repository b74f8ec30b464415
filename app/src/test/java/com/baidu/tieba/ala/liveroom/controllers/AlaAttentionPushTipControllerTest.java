/*
 * Checks that a successful follow of the room's anchor, heard while the user is in the room, makes
 * the controller switch push notices on for that anchor exactly once. The follow helper dispatches
 * an attention response the way the framework would. The test first follows a different user, then
 * follows the anchor. It then polls the backend's store for the push switch key and checks that
 * only one /switchPush call was made.
 */
package com.baidu.tieba.ala.liveroom.controllers;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.HttpMessage;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.coreextra.message.UpdateAttentionMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testing.BackendRule;

/** Following the room's anchor from the room turns its push notices on. */
@RunWith(RobolectricTestRunner.class)
public class AlaAttentionPushTipControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Builds a successful follow response for uid and dispatches it through the shared
     * MessageManager, so every registered listener hears it.
     */
    private static void follow(TbPageContext<?> page, String uid) {
        UpdateAttentionMessage.UpdateAttentionData data = new UpdateAttentionMessage.UpdateAttentionData();
        data.toUid = uid;
        data.isAttention = true;
        data.isSucc = true;
        UpdateAttentionMessage message = new UpdateAttentionMessage(data);
        // The original message carries this page's unique id, so the response reads as the answer
        // to a request sent from the same page as the controller.
        message.setOrginalMessage(new HttpMessage(1, page.getUniqueId()));
        MessageManager.getInstance().dispatchResponsedMessage(message);
    }

    @Test
    public void followOfAnchorTurnsPushOn() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TbPageContext<?> page = new TbPageContext<>(activity);
        AlaAttentionPushTipController controller = new AlaAttentionPushTipController(page);
        controller.setCurLiveUserId("42");
        controller.onEnterCurrentLiveRoom(new RelativeLayout(activity));

        // A follow of uid 9 comes first; the single /switchPush call asserted below shows that
        // only the anchor "42" set by setCurLiveUserId counts.
        follow(page, "9");
        follow(page, "42");
        // Waits up to 3000 × 10 ms, about 30 s, idling the main looper each time so posted
        // callbacks and network answers are delivered.
        for (int i = 0; i < 3000 && !backend.backend().store().containsKey("push.switch..2"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The controller leaves the room before the asserts, after the switch has already been
        // stored.
        controller.onQuiteCurrentLiveRoom();

        assertEquals(1L, backend.backend().store().get("push.switch..2"));
        assertEquals(1, backend.backend().calls().stream().filter(call -> call.path.endsWith("/switchPush")).count());
    }
}
