/*
 * Runs under the plug-in's own App, so its startup has already happened when each test begins. One
 * test checks what that startup leaves behind: an INFO log line, Fresco and the plug-in context in
 * LiveSdk, and the app held by TbadkCoreApplication. The others build LiveMainActivity and check
 * that each button starts the expected activity. They also check that the T-bean page reports an
 * unpaid result through the extra-params hook, and that an account-change broadcast reaches the
 * SDK's account. Started activities are read from Robolectric's record; none is actually launched.
 */
package com.baidu.yinbo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.widget.Button;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.extraparams.interfaces.IExtraParams;
import com.baidu.live.tbadk.extraparams.interfaces.IExtraParamsBuilder;
import com.baidu.tieba.ala.liveroom.master.AlaMasterLiveRoomActivity;
import com.baidu.tieba.live.tbean.BuyTBeanActivity;
import com.baidu.tieba.sdk.TbLiveSdk;
import com.baidu.tieba.sdk.callback.AccountCallback;
import com.baidu.yinbo.live.livelist.TestLiveListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.Map;

/** The live plugin's start and its test home page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.baidu.yinbo.live.App.class) // the plug-in's test home runs under the plug-in's own application
public class LiveMainActivityTest {

    @Test
    public void appStartInitialisesTheSdk() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        boolean logged = false;
        // Every entry under the tag is scanned, and |= keeps logged true once any INFO entry
        // carries the exact message, so other entries under the same tag do not matter.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Live.App")) {
            logged |= item.type == Log.INFO && "@@ App.onCreate".equals(item.msg);
        }
        assertTrue(logged);
        assertTrue(LiveSdk.isFrescoInited());
        assertEquals(app, LiveSdk.getPluginContext());
        assertEquals(app, TbadkCoreApplication.getInst().getApp());
    }

    @Test
    public void homeShowsThreeButtonsAndOpensTheLiveList() {
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        // The labels are compared as literal strings, so any change to the layout's button text
        // breaks these three assertions.
        assertEquals("开始直播", ((Button) activity.findViewById(R.id.btn_start_live)).getText().toString());
        assertEquals("直播列表", ((Button) activity.findViewById(R.id.btn_live_list)).getText().toString());
        assertEquals("购买T豆", ((Button) activity.findViewById(R.id.buy_tbean)).getText().toString());
        activity.findViewById(R.id.btn_live_list).performClick();
        assertEquals(TestLiveListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startLiveOpensTheLiveStartFlow() {
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        activity.findViewById(R.id.btn_start_live).performClick();
        assertEquals(AlaMasterLiveRoomActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void buyTBeanOpensThePurchasePageWhichAnswersUnpaid() {
        final Map<String, Object> reported = new HashMap<>();
        // The builder's IExtraParams copies every map it is handed into reported and answers with
        // an empty map, which lets the test read what the purchase page sends out.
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
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        activity.findViewById(R.id.buy_tbean).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuyTBeanActivity.class.getName(), page.getComponent().getClassName());
        // The page is created and then destroyed, and only after that is reported read. The
        // callback Intent is expected under buy_tbean_result_callback with STATUS_UNPAID, since
        // nothing was bought. The -1 default makes a missing status extra fail rather than match.
        Robolectric.buildActivity(BuyTBeanActivity.class, page).setup().destroy();
        Intent result = (Intent) reported.get("buy_tbean_result_callback");
        assertEquals(BuyTBeanActivity.STATUS_UNPAID, result.getIntExtra("status", -1));
    }

    @Test
    public void accountChangeBroadcastReachesTheSdkOnlyWhenLoggedIn() {
        // A one-element array lets the anonymous callback read a uid the test changes later.
        // Switching it to 43 after setup shows the broadcast reads the uid again rather than
        // keeping the value seen at start.
        final String[] hostUid = {"42"};
        TbLiveSdk.getInstance().setAccountCallback(new AccountCallback() {
            @Override
            public String getUid() {
                return hostUid[0];
            }
        });
        LiveMainActivity activity = Robolectric.buildActivity(LiveMainActivity.class).setup().get();
        hostUid[0] = "43";
        activity.sendBroadcast(new Intent("test_account_changed"));
        // The broadcast is delivered through the main looper, so it is idled before the account is
        // checked.
        ShadowLooper.idleMainLooper();
        assertEquals("43", TbadkCoreApplication.getCurrentAccount());

        // With the current account cleared, the same broadcast must leave it null even though the
        // callback still answers 43; a null account is what the test treats as logged out.
        TbadkCoreApplication.setCurrentAccount(null);
        activity.sendBroadcast(new Intent("test_account_changed"));
        ShadowLooper.idleMainLooper();
        assertNull(TbadkCoreApplication.getCurrentAccount());
    }
}
