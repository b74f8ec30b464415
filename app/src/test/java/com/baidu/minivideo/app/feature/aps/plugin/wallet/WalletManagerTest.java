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
 * D9 (wallet bridge): an Alipay payment goes to the wallet plug-in, whose result status is mapped
 * to the app's codes: 9000 paid → 0, 6001 cancelled → 2, anything else → 6.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletManagerTest {

    private static int pay(int resultStatus) throws Exception {
        com.baidu.wallet.PluginInvoker.answer = new JSONObject().put("resultStatus", resultStatus).toString();
        final int[] code = {Integer.MIN_VALUE};
        WalletManager.getInstance(Application.getInstance()).doAliPay(null, "{\"order\":1}",
                new WalletManager.AliPayBack() {
                    @Override
                    public void onPayResult(int statusCode, JSONObject responseData) {
                        code[0] = statusCode;
                    }
                }, false);
        return code[0];
    }

    @Test
    public void mapsTheAlipayResult() throws Exception {
        PluginManager.init(Application.getInstance(), false);
        assertEquals(0, pay(9000));
        assertEquals(2, pay(6001));
        assertEquals(6, pay(4000));
    }
}
