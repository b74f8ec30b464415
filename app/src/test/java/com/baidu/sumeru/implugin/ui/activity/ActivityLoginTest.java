/*
 * Fills in the login page's account and password fields and presses its login button. The test
 * then checks the toast text, the activity's result code, and that the activity finishes.
 */
package com.baidu.sumeru.implugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.baidu.sapi2.SapiWebView;
import com.baidu.sumeru.implugin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    /**
     * Sets up a fresh ActivityLogin each time, so the two logins do not share a page.
     */
    private static ActivityLogin loginWith(String account, String password) {
        ActivityLogin activity = Robolectric.buildActivity(ActivityLogin.class).setup().get();
        SapiWebView page = (SapiWebView) activity.findViewById(R.id.sapi_webview);
        page.getAccountView().setText(account);
        page.getPasswordView().setText(password);
        page.getLoginButton().performClick();
        return activity;
    }

    @Test
    public void loginResultIsShownAndReturned() {
        ActivityLogin ok = loginWith("user", "secret");
        // A non-empty password gives the success toast and RESULT_OK.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
        assertTrue(ok.isFinishing());

        // An empty password gives the failure toast and RESULT_CANCELED, and the activity still
        // finishes.
        ActivityLogin failed = loginWith("user", "");
        assertEquals("登录失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertTrue(failed.isFinishing());
    }
}
