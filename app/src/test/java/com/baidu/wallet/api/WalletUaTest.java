/*
 * Checks getWalletUA for client type "1". The UA must start with a fixed product prefix and the
 * type, then "-Android-hostapp_" and the screen's pixel width and height from the application's
 * display metrics, each followed by an underscore.
 */
package com.baidu.wallet.api;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.util.DisplayMetrics;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The wallet UA names the client type and the screen size. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WalletUaTest {
    @Test
    public void uaHoldsClientTypeAndScreenSize() {
        Context ctx = RuntimeEnvironment.getApplication();
        DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
        String ua = BaiduWalletPluginManagerProxy.getInstance().getWalletUA(ctx, "1");
        // The UA is passed as the failure message, so a failing run shows the actual string.
        assertTrue(ua, ua.startsWith("DemoPay-1-Android-hostapp_" + dm.widthPixels + "_" + dm.heightPixels + "_"));
    }
}
