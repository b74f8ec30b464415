/*
 * Drives the public-account settings screen under Robolectric against the fake backend that
 * BackendRule provides. Each test fills the static ChatInfo fields before it builds
 * ActivityPaSetting, and the title assertion shows the screen takes the account name from
 * ChatInfo.mPainfo. The first test logs in and waits for the result, taps the mark-top row, and
 * then polls the main looper until the switch flips. It then checks that the cached account and
 * the backend store agree. The second test leaves the account info null and checks that the centre
 * button answers with a toast.
 */
package com.baidu.sumeru.implugin.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.TextView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.pubaccount.PaInfo;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ActivityPaSettingTest {
    /**
     * JUnit creates a new instance of this rule for each test method; backend() exposes the fake
     * backend's key-value store and named lists, which the assertions read.
     */
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void markTopSwitchKeepsTheAccountOnTop() throws Exception {
        // Fresco must be initialized before the activity inflates its drawee image views, or
        // inflation fails.
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // Login reports back through a callback, so the latch holds the test until onLoginResult
        // runs, whatever errno it gets. The 30-second await returns false on timeout, and the
        // assertTrue then fails.
        final CountDownLatch login = new CountDownLatch(1);
        BIMManager.login("5", "bduss", 1, "", "", new ILoginListener() {
            @Override
            public void onLoginResult(int errno, String errMsg) {
                login.countDown();
            }

            @Override
            public void onLogoutResult(int errno, String errMsg, int type) {
            }
        });
        assertTrue(login.await(30, TimeUnit.SECONDS));
        ChatInfo.mChatCategory = ChatInfo.ChatCategory.B2C;
        // With mark_top at 0 the switch starts unchecked, so a checked switch afterwards shows
        // that the click took effect.
        ChatInfo.mPainfo = PaInfo.fromJson(new JSONObject().put("pa_id", 9).put("name", "News").put("mark_top", 0));
        ActivityPaSetting activity = Robolectric.buildActivity(ActivityPaSetting.class).setup().get();
        assertEquals("News", ((TextView) activity.findViewById(R.id.bd_im_chat_title)).getText().toString());

        CheckBox top = (CheckBox) activity.findViewById(R.id.bd_im_pa_marktop_switch);
        activity.findViewById(R.id.bd_im_marktop_container).performClick();
        // The toggle completes asynchronously. The loop sleeps 100 ms and drains the main looper
        // up to 300 times, about 30 seconds in all, and stops as soon as the box is checked.
        for (int i = 0; i < 300 && !top.isChecked(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(top.isChecked());
        // Both the cached account and the backend key built from pa_id 9 must hold 1, so the
        // change has to reach memory and the backend.
        assertEquals(1, ChatInfo.mPainfo.getMarkTop());
        assertEquals(1, backend.backend().store().get("im.marktop.9"));
    }

    @Test
    public void centerButtonWithoutAccountInfoShowsAToast() {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        ChatInfo.mChatCategory = ChatInfo.ChatCategory.B2C;
        // A null mPainfo is the case under test; the expected toast reuses the
        // bd_im_download_failure string.
        ChatInfo.mPainfo = null;
        ActivityPaSetting activity = Robolectric.buildActivity(ActivityPaSetting.class).setup().get();
        activity.findViewById(R.id.bd_im_pa_center).performClick();
        assertEquals(activity.getString(R.string.bd_im_download_failure), ShadowToast.getTextOfLatestToast());
    }
}
