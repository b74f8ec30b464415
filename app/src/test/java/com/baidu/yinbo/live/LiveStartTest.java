/*
 * Starts the full host Application with privacy consent given, then drives the live plug-in the
 * way the host does. It goes through PluginInvoker calls by method name, through the real SMS
 * sign-in page and through LiveBridge. Each test consents first and advances the main looper so
 * the delayed SDK start has run. Afterwards it logs out and resets the host app, because sign-in
 * state and host singletons outlive a single test. invoke hands back whatever status the callback
 * reported, and Integer.MIN_VALUE means it reported none.
 */
package com.baidu.yinbo.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.extraparams.ExtraParamsManager;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot.SmartMessageHolderFactory;
import com.baidu.minivideo.external.login.LoginController;
import com.baidu.minivideo.external.login.SmsLoginActivity;
import com.baidu.minivideo.live.LiveBridge;
import com.baidu.minivideo.plugin.live.LivePluginProvided;
import com.baidu.minivideo.privacy.PrivacyManager;
import com.baidu.minivideo.task.Application;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.views.SmsLoginView;
import com.baidu.tieba.live.tbean.BuyTBeanActivity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import testing.BackendRule;

/**
 * The host's calls into the live plug-in after the app's start with the privacy consent given:
 * a video live start (its resource packages), sign-in, the SDK's account and user-info answers.
 */
@RunWith(RobolectricTestRunner.class)
// The consent runs every startup task, whose singletons stay set up: a config of its own gives this
// class a sandbox of its own.
@Config(application = Application.class, instrumentedPackages = "com.baidu.yinbo.live")
public class LiveStartTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * JUnit makes a new instance for each test, so this field is the application of that test's
     * sandbox.
     */
    private final Application app = (Application) RuntimeEnvironment.getApplication();

    /** As PrivacyCheckActivity's agree button; then LiveLibTask's delayed LiveSdk.init runs. */
    @Before
    public void consent() {
        PrivacyManager.INSTANCE.agree();
        // Advances the main looper's clock by one second and runs every task posted with a delay
        // up to then. Without this, calls into the plug-in would arrive before the SDK start.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void signOut() {
        // Logging out before the reset makes each test start signed out, which
        // signInIsSetUpByTheStart asserts as its first step.
        SapiAccountManager.getInstance().logout();
        testing.HostApp.reset();
    }

    private int invoke(String method, String params) {
        // The sentinel tells "callback never called" apart from the 0 and negative statuses the
        // router reports. It is read as soon as invoke returns, so only a synchronous report is
        // seen.
        final int[] code = {Integer.MIN_VALUE};
        new PluginInvoker().invoke(app, "com.baidu.yinbo.live", method, params, (status, result) -> code[0] = status, null);
        return code[0];
    }

    private void signIn() {
        // Fills the phone and code fields of the real SMS form and presses its button, so sign-in
        // takes the same path as a user's.
        SmsLoginActivity page = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        SmsLoginView form = page.findViewById(com.baidu.minivideo.R.id.sms_login_view);
        form.getPhoneView().setText("13800000000");
        form.getCodeView().setText("1234");
        form.getLoginButton().performClick();
    }

    /** The res-fu package is not installed, so the face data is read from the assets. */
    @Test
    public void videoLiveStartRuns() {
        assertEquals(0, invoke("liveStart", "{\"enterroom_type\":\"0\"}"));
    }

    @Test
    public void signInIsSetUpByTheStart() {
        assertFalse(LivePluginProvided.isLogin());
        signIn();
        assertTrue(LivePluginProvided.isLogin());
    }

    /** The account, the user-info answer and the nickname notice reach the SDK. */
    @Test
    public void hostNoticesReachTheSdkHooks() {
        signIn();
        // The notice is sent after signIn, so the SDK's current account can be compared with the
        // host's uid.
        assertEquals(0, invoke("notifyAccountChange", "{\"oldStatus\":false,\"newStatus\":true}"));
        assertEquals(LoginController.getUID(), TbadkCoreApplication.getCurrentAccount());
        // With isSuccess false, the msg text is expected to surface as the latest host toast.
        assertEquals(0, invoke("notifyEditUserInfoRes", "{\"isSuccess\":false,\"msg\":\"not now\"}"));
        assertEquals("not now", testing.HostApp.latestToast());
        assertEquals(0, invoke("noticeModifyNickname", "{\"op_type\":\"1\",\"new_nickname\":\"anna\",\"extra\":\"\"}"));
    }

    /** The T-bean page's result reaches the caller; the encrypted user id is the host's. */
    @Test
    public void sdkQuestionsAndResultsReachTheHost() throws Exception {
        List<JSONObject> results = new ArrayList<>();
        SmartMessageHolderFactory.BuyTBeanParams params = new SmartMessageHolderFactory.BuyTBeanParams();
        params.callback = "onBuy";
        // results::add collects each JSON answer; the callback name set in params is expected back
        // in the first one once the purchase page has run.
        LiveBridge.enterBuyTBeanWithCallback(params, results::add);
        // The page the bridge opened is taken from the app's started-activity record and taken
        // through create and destroy, which is when the answer arrives.
        Robolectric.buildActivity(BuyTBeanActivity.class, shadowOf(app).getNextStartedActivity()).setup().destroy();
        assertEquals("onBuy", results.get(0).getString("callback"));
        // Both routes to the encrypted id of "31" must agree: the plug-in's process hook and
        // ExtraParamsManager.
        assertEquals(LivePluginProvided.process(Collections.singletonMap("get_encryption_userid", "31")).get("get_encryption_userid"),
                ExtraParamsManager.getEncryptionUserId("31"));
    }

    /** A sign-in and a sign-out reach the live SDK's account and the IM. */
    @Test
    public void signInAndOutReachTheLiveSdkAndTheIm() throws Exception {
        signIn();
        assertEquals(LoginController.getUID(), TbadkCoreApplication.getCurrentAccount());
        // The supplier yields true once the IM's UK is nonzero and null otherwise. The UK is
        // awaited rather than asserted at once, while the live SDK's account is checked straight
        // after signIn.
        testing.HostApp.await(() -> AccountManager.getUK() != 0 ? true : null);
        SapiAccountManager.getInstance().logout();
        assertNull(TbadkCoreApplication.getCurrentAccount());
        // After logout the live SDK's account is checked immediately, while the IM's UK is awaited
        // until it drops back to 0.
        testing.HostApp.await(() -> AccountManager.getUK() == 0 ? true : null);
    }
}
