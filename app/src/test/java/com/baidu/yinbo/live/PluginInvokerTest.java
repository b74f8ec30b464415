/*
 * Calls the plug-in's router, PluginInvoker, directly with a method name and a JSON parameter
 * string, and checks both the status it reports and the effect on the SDK. It covers error codes
 * for an empty or unknown method and for unparsable params, and the server address after a domain
 * change. It also covers which activity a room entry starts, with which extras, and the messages
 * or account state that host notices produce. Statuses come back through the callback into the
 * shared code array.
 */
package com.baidu.yinbo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.tbadk.TbConfig;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.AlaLiveRoomActivityConfig;
import com.baidu.live.tbadk.coreextra.message.UpdateAttentionMessage;
import com.baidu.tieba.sdk.TbLiveSdk;
import com.baidu.tieba.sdk.activity.YuyinLivePlayerActivity;
import com.baidu.yinbo.live.player.LivePlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Host calls through the plugin's router, as the host's plug-in loader makes them. */
@RunWith(RobolectricTestRunner.class)
public class PluginInvokerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared by every invoke call within one test and never reset between them, so a call that
     * reports nothing leaves the previous status in place.
     */
    private final int[] code = {Integer.MIN_VALUE};

    private int invoke(String method, String params) {
        new PluginInvoker().invoke(app, "com.baidu.yinbo.live", method, params, (status, result) -> code[0] = status, null);
        return code[0];
    }

    @Test
    public void routerAnswersByMethod() {
        // An empty method gives -1, while an unknown method and a known method with unparsable
        // params both give -3.
        assertEquals(-1, invoke("", "{}"));
        assertEquals(-3, invoke("noSuchMethod", "{}"));
        assertEquals(-3, invoke("openFansListPage", "not json"));
        // Ids 1 and 5 both leave the same server address, so here the id has no visible effect on
        // TbConfig.SERVER_ADDRESS.
        assertEquals(0, invoke("setLiveSdkDomain", "{\"id\":1}"));
        assertEquals("http://test-server.example/", TbConfig.SERVER_ADDRESS);
        assertEquals(0, invoke("setLiveSdkDomain", "{\"id\":5}"));
        assertEquals("http://test-server.example/", TbConfig.SERVER_ADDRESS);
    }

    @Test
    public void enterLiveRoomByRoomIdOpensTheRoom() throws Exception {
        // Without otherParams the room opens in LivePlayerActivity. In the OTHER_PARAMS JSON,
        // source comes back as live_enter_type and recommend_type is 1.
        assertEquals(0, invoke("enterLiveRoomByRoomId", "{\"roomId\":\"123\",\"source\":\"feed\"}"));
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals("123", room.getStringExtra(AlaLiveRoomActivityConfig.ROOM_ID));
        JSONObject other = new JSONObject(room.getStringExtra(AlaLiveRoomActivityConfig.OTHER_PARAMS));
        assertEquals("feed", other.getString("live_enter_type"));
        assertEquals(1, other.getInt("recommend_type"));

        // With enterroom_type 1 in otherParams, the same method opens YuyinLivePlayerActivity
        // instead, and the string live_id "77" arrives as the long extra 77. The status of this
        // call is not checked.
        invoke("enterLiveRoomByRoomId", "{\"roomId\":\"9\",\"otherParams\":{\"enterroom_type\":\"1\",\"live_id\":\"77\"}}");
        room = shadowOf(app).getNextStartedActivity();
        assertEquals(YuyinLivePlayerActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(77L, room.getLongExtra(AlaLiveRoomActivityConfig.LIVE_ID, 0));
    }

    @Test
    public void hostNoticesReachTheSdk() {
        final UpdateAttentionMessage.UpdateAttentionData[] follow = new UpdateAttentionMessage.UpdateAttentionData[1];
        // The listener catches the UpdateAttentionMessage the notice becomes; status 1 is expected
        // to turn into isAttention true for toUid "5".
        MessageManager.getInstance().registerListener(new CustomMessageListener(UpdateAttentionMessage.CMD) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                follow[0] = ((UpdateAttentionMessage) message).getData();
            }
        });
        assertEquals(0, invoke("notifyAttentionStatusChangedFromHost", "{\"uid\":\"5\",\"status\":1}"));
        assertEquals("5", follow[0].toUid);
        assertTrue(follow[0].isAttention);

        final JSONObject[] answer = new JSONObject[1];
        MessageManager.getInstance().registerListener(new CustomMessageListener(2921344) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                answer[0] = (JSONObject) message.getData();
            }
        });
        // data is a JSON string nested in JSON. Its cmd is expected to bring the parsed object to
        // the listener registered for that same command.
        assertEquals(0, invoke("hostAsyncRes", "{\"data\":\"{\\\"cmd\\\":2921344}\"}"));
        assertEquals(2921344, answer[0].optInt("cmd"));

        // The callback answers "31" and the current account is cleared first, so finding "31"
        // afterwards can only come from the notice.
        TbLiveSdk.getInstance().setAccountCallback(() -> "31");
        TbadkCoreApplication.setCurrentAccount(null);
        assertEquals(0, invoke("notifyAccountChange", "{\"oldStatus\":false,\"newStatus\":true}"));
        assertEquals("31", TbadkCoreApplication.getCurrentAccount());
    }
}
