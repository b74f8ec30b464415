/*
 * Drives the host side of the live bridge. A T-bean purchase waiter is queued under its callback
 * name, and a result Intent passed twice through the plug-in's process entry must reach it once,
 * as JSON built from the Intent's extras. A login notice must leave the live SDK's current account
 * set from the account callback.
 */
package com.baidu.minivideo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import android.content.Intent;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.livesdk.sdk.LiveSDK;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot.SmartMessageHolderFactory;
import com.baidu.minivideo.plugin.live.LivePluginProvided;
import com.baidu.tieba.sdk.TbLiveSdk;
import com.baidu.yinbo.live.LiveSdk;
import com.baidu.yinbo.live.account.LiveAccount;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The host's live bridge - T-bean purchase results and account changes reach the plug-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.baidu.minivideo.task.Application.class)
public class LiveBridgeTest {
    /**
     * Resets the shared host app state after each test so one test's state does not carry into the
     * next.
     */
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }


    @Test
    public void buyResultReachesEachWaiterOnce() throws Exception {
        LiveSdk.init(RuntimeEnvironment.getApplication());
        final List<JSONObject> results = new ArrayList<>();
        SmartMessageHolderFactory.BuyTBeanParams params = new SmartMessageHolderFactory.BuyTBeanParams();
        params.callback = "onBuy";
        // Queued under the name "onBuy"; the result below carries the same name in its callback
        // extra.
        LiveBridge.enterBuyTBeanWithCallback(params, results::add);
        // Without a callback name the caller is not queued.
        LiveBridge.enterBuyTBeanWithCallback(new SmartMessageHolderFactory.BuyTBeanParams(), result -> fail());

        Map<String, Object> in = new HashMap<>();
        in.put("buy_tbean_result_callback", new Intent().putExtra("status", 1).putExtra("callback", "onBuy"));
        LivePluginProvided.process(in);
        // The second identical result finds no waiter left, so the size stays 1: a waiter is
        // removed once it has been served.
        LivePluginProvided.process(in);

        assertEquals(1, results.size());
        assertEquals(1, results.get(0).getInt("status"));
        assertEquals("onBuy", results.get(0).getString("callback"));
        // Only extras put on the Intent appear in the JSON, and this Intent has no productId.
        assertNull(results.get(0).opt("productId"));
    }

    @Test
    public void accountChangeReachesTheLiveSdk() {
        LiveSDK.getInstance(RuntimeEnvironment.getApplication()).setAccount(new LiveAccount());
        TbLiveSdk.getInstance().setAccountCallback(() -> "31");
        // The current account is cleared first so the "31" checked below can come only from
        // onLogin.
        TbadkCoreApplication.setCurrentAccount(null);
        new LiveAccountListener().onLogin();
        assertEquals("31", TbadkCoreApplication.getCurrentAccount());
    }
}
