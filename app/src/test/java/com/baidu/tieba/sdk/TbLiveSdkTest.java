/*
 * Drives the live SDK's public calls on TbLiveSdk the way a host app would, against the test
 * backend. The calls cover starting rooms, pages, notices, synced settings, login, the floating
 * player, schemes and storage. Results are observed through started intents, framework message
 * listeners, the backend's store and the extra-params builder. Asynchronous answers are awaited by
 * sleeping and idling the main looper. AlaSyncSettings is a shared singleton, so the tests clear
 * its cached data before each sync.
 */
package com.baidu.tieba.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.listener.HttpMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.message.HttpResponsedMessage;
import com.baidu.live.data.AlaLivePersonData;
import com.baidu.live.liveroom.player.IFloatingPlayer;
import com.baidu.live.liveroom.player.ILiveFloatingProxy;
import com.baidu.live.master.CheckUnclosedLiveCallback;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.storage.StorageHelper;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.CommonWebViewActivityConfig;
import com.baidu.live.tbadk.coreextra.message.UpdateAttentionMessage;
import com.baidu.live.tbadk.extraparams.interfaces.IExtraParams;
import com.baidu.live.tbadk.extraparams.interfaces.IExtraParamsBuilder;
import com.baidu.live.tbadk.scheme.ILiveScheme;
import com.baidu.live.tbadk.scheme.SchemeCallback;
import com.baidu.livesdk.sdk.LiveSDK;
import com.baidu.tieba.sdk.activity.CommonWebViewActivity;
import com.baidu.tieba.sdk.callback.AccountCallback;
import com.baidu.yinbo.live.account.LiveAccount;
import com.baidu.tieba.yuyinala.liveroom.master.YuyinAlaCreateLiveRoomActivity;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import testing.BackendRule;

/** The live SDK's start, page, notice (follow notice, host answers), set-up, hook, scheme and storage calls through TbLiveSdk (and the plugin's LiveAccount), as the host calls it (the SDK is set up by the app's start). */
@RunWith(RobolectricTestRunner.class)
public class TbLiveSdkTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * The Robolectric application; every page started from it is read back through its shadow.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Pops the next intent started from the application, so each read consumes one start.
     */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Polls until done[0] is set, at most 3000 × 10 ms, then asserts it, so a timeout fails here.
     */
    private static void await(boolean[] done) throws InterruptedException {
        for (int i = 0; i < 3000 && !done[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done[0]);
    }

    @Test
    public void voiceLiveStartAndUnclosedLive() throws Exception {
        // Starting a voice room with an enter-room type must start the create-room activity.
        TbLiveSdk.getInstance().createYuyinLiveRoom(app, "{\"enterroom_type\":\"1\"}");
        assertEquals(YuyinAlaCreateLiveRoomActivity.class.getName(), nextStarted().getComponent().getClassName());

        TbadkCoreApplication.setCurrentAccount("42");
        // A live of user 42 with status 1 is seeded, so the check finds live id 7.
        backend.backend().list("ala.lives").add(new JSONObject("{\"user_id\":\"42\",\"live_id\":7,\"live_status\":1}"));
        final AlaLivePersonData[] found = new AlaLivePersonData[1];
        final boolean[] done = {false};
        CheckUnclosedLiveCallback callback = new CheckUnclosedLiveCallback() {
            @Override
            public void onResult(AlaLivePersonData unclosedLive) {
                found[0] = unclosedLive;
                done[0] = true;
            }
        };
        TbLiveSdk.getInstance().checkUnclosedLive(callback);
        await(done);
        assertEquals(7, found[0].liveId);

        TbLiveSdk.getInstance().cancelUncloseLive(found[0]);
        // Waits only until the backend has stored status 2 for that live; the looper is not idled
        // here.
        for (int i = 0; i < 3000 && backend.backend().list("ala.lives").get(0).optInt("live_status") != 2; i++) {
            Thread.sleep(10);
        }
        done[0] = false;
        TbLiveSdk.getInstance().checkUnclosedLive(callback);
        await(done);
        // Once the live's status has been changed, the next check reports no unclosed live.
        assertNull(found[0]);
    }

    @Test
    public void pageCallsOpenTheirPages() {
        TbLiveSdk.getInstance().openPatrons(app, "9");
        Intent page = nextStarted();
        assertEquals(CommonWebViewActivity.class.getName(), page.getComponent().getClassName());
        // The patrons page opens in the SDK web view, with the user id as a query parameter of its
        // URL.
        assertEquals("9", Uri.parse(page.getStringExtra(CommonWebViewActivityConfig.TAG_URL)).getQueryParameter("user_id"));
    }

    @Test
    public void hostFollowNoticeReachesTheRoomPages() {
        final UpdateAttentionMessage.UpdateAttentionData[] heard = new UpdateAttentionMessage.UpdateAttentionData[1];
        MessageManager.getInstance().registerListener(new CustomMessageListener(UpdateAttentionMessage.CMD) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                heard[0] = ((UpdateAttentionMessage) message).getData();
            }
        });
        // The host reports a follow of uid 5 with status 1; the listener hears it as a successful
        // attention message.
        TbLiveSdk.getInstance().notifyAttentionStatusChangedFromHost("5", 1);
        assertEquals("5", heard[0].toUid);
        assertTrue(heard[0].isAttention && heard[0].isSucc);

        final JSONObject[] answer = new JSONObject[1];
        MessageManager.getInstance().registerListener(new CustomMessageListener(2921344) {
            @Override
            public void onMessage(CustomResponsedMessage<?> message) {
                answer[0] = (JSONObject) message.getData();
            }
        });
        // The cmd in the host's JSON picks the command the data is dispatched on, so the listener
        // on 2921344 receives the whole object.
        TbLiveSdk.getInstance().dispatchHostRes(app, "{\"cmd\":2921344,\"city\":\"x\"}");
        assertEquals("x", answer[0].optString("city"));
    }

    @Test
    public void syncConfigLoadsTheSyncedSettings() throws Exception {
        backend.backend().store().put("ala.sync", new JSONObject("{\"big_header_photo_url_prefix\":\"http://img/\"}"));
        // Cleared so the loop below can wait for the fresh settings.
        AlaSyncSettings.getInstance().mSyncData = null;
        TbLiveSdk.getInstance().syncConfig();
        boolean[] done = {false};
        for (int i = 0; i < 3000 && !done[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            done[0] = AlaSyncSettings.getInstance().mSyncData != null;
        }
        assertEquals("http://img/", AlaSyncSettings.getInstance().mSyncData.mBigHeaderPhotoUrlPrefix);

        // an answer without "data" keeps the loaded settings
        backend.backend().store().put("ala.sync", JSONObject.NULL);
        boolean[] answered = {false};
        MessageManager.getInstance().registerListener(new HttpMessageListener(1021101) {
            @Override
            public void onMessage(HttpResponsedMessage message) {
                answered[0] = true;
            }
        });
        TbLiveSdk.getInstance().syncConfig();
        for (int i = 0; i < 3000 && !answered[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(answered[0]);
        // The prefix loaded from the first sync is still there.
        assertEquals("http://img/", AlaSyncSettings.getInstance().mSyncData.mBigHeaderPhotoUrlPrefix);
    }

    @Test
    public void hostLoginReachesTheSdkThroughTheLiveAccount() {
        final String[] hostUid = {null};
        TbLiveSdk.getInstance().setAccountCallback(new AccountCallback() {
            @Override
            public String getUid() {
                return hostUid[0];
            }
        });
        // The host's uid is set before the login change is reported, so the account callback
        // returns it when asked.
        hostUid[0] = "8";
        ((LiveAccount) LiveSDK.getInstance(app).getAccount()).onLoginStatusChanged(false, true);
        assertEquals("8", TbadkCoreApplication.getCurrentAccount());
    }

    @Test
    public void setFloatingProxyHandsOutItsPlayer() {
        // An empty implementation is enough, because only identity is checked.
        final IFloatingPlayer player = new IFloatingPlayer() {
        };
        TbLiveSdk.getInstance().setLiveFloatingProxy(new ILiveFloatingProxy() {
            @Override
            public IFloatingPlayer getFloatingPlayer() {
                return player;
            }
        });
        assertSame(player, TbLiveSdk.getInstance().getLiveFloatingPlayer());
    }

    /**
     * Records the last URI it was handed in a static field and always claims to handle it.
     */
    public static class RoomScheme implements ILiveScheme {
        static Uri sHandled;

        @Override
        public boolean handle(Context context, Uri uri, SchemeCallback callback) {
            sHandled = uri;
            return true;
        }
    }

    @Test
    public void schemesAndSdkWebView() {
        // An unregistered path is not handled; registering room/enter makes the same scheme
        // handled, and the query reaches the handler.
        assertFalse(TbLiveSdk.getInstance().openScheme("bdlive://unknown/path"));
        TbLiveSdk.addCustomSchemePath("room/enter", RoomScheme.class);
        assertTrue(TbLiveSdk.getInstance().openScheme("bdlive://room/enter?id=3"));
        assertEquals("3", RoomScheme.sHandled.getQueryParameter("id"));

        TbLiveSdk.getInstance().openSdkWebView(app, "http://page/");
        assertEquals("http://page/", nextStarted().getStringExtra(CommonWebViewActivityConfig.TAG_URL));
    }

    @Test
    public void storageIsMeasuredAndCleaned() throws Exception {
        final Map<String, Object> reported = new HashMap<>();
        // Captures every parameter map the SDK reports through the extra-params builder and
        // returns an empty map.
        TbLiveSdk.getInstance().setExtraParamsBuilder(new IExtraParamsBuilder() {
            @Override
            public IExtraParams build() {
                return new IExtraParams() {
                    @Override
                    public Map<String, Object> process(Map<String, Object> params) {
                        reported.putAll(params);
                        return new HashMap<>();
                    }
                };
            }
        });
        // Writes a 10-byte file into a dynamic-gift directory, so the measured total is 10.
        File gift = new File(StorageHelper.getDynamicGiftDir("1"), "a.webp");
        gift.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(gift)) {
            out.write(new byte[10]);
        }
        TbLiveSdk.getInstance().fetchStorageTotalSpace();
        boolean[] done = {false};
        for (int i = 0; i < 3000 && !done[0]; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
            done[0] = reported.containsKey("storage_fetch_space_total");
        }
        // The total reported under storage_fetch_space_total is 10 bytes, the one file written.
        assertEquals(10L, reported.get("storage_fetch_space_total"));

        TbLiveSdk.getInstance().cleanStorageCleanableSpace();
        for (int i = 0; i < 3000 && !reported.containsKey("storage_clean_space_cleanable"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(true, reported.get("storage_clean_space_cleanable"));
        // After cleaning, the report says there was cleanable space and the cleanable directory is
        // gone.
        assertFalse(new File(StorageHelper.getCleanableDir()).exists());
    }
}
