/*
 * Checks that a payment sent through WalletManager.doAliPay reaches the wallet plug-in and that
 * the plug-in's answer comes back as the app's status code. pay chooses the plug-in's outcome,
 * runs one payment and returns the code the callback recorded. PluginManager is initialised before
 * any pay call.
 */
package com.baidu.minivideo.app.feature.aps.plugin.wallet;

import static org.junit.Assert.assertEquals;

import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.aps.base.PluginManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Wallet bridge: an Alipay payment goes to the wallet plug-in (its stand-in answers unpaid,
 * 6001, unless a test sets it paid, 9000), whose result status is mapped to the app's codes:
 * paid → 0, cancelled → 2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletManagerTest {

    private static int pay(boolean paid) throws Exception {
        com.baidu.wallet.PluginInvoker.setPaidForTest(paid);
        // A one-slot array lets the anonymous callback hand back its code. Integer.MIN_VALUE stays
        // if the callback never runs, so a missing answer fails the assertion instead of reading
        // as 0.
        final int[] code = {Integer.MIN_VALUE};
        WalletManager.getInstance(Application.getInstance()).doAliPay(null, "{\"order\":1}",
                new WalletManager.AliPayBack() {
                    @Override
                    public void onPayResult(int statusCode, JSONObject responseData) {
                        code[0] = statusCode;
                    }
                }, false);
        // The code is read as soon as doAliPay returns, so the test only passes if the callback
        // has already fired by then.
        return code[0];
    }

    @Test
    public void mapsTheAlipayResult() throws Exception {
        PluginManager.init(Application.getInstance(), false);
        assertEquals(0, pay(true));
        // A second payment on the same WalletManager instance still maps independently, so no
        // result from the first call leaks into the second.
        assertEquals(2, pay(false));
    }
}
