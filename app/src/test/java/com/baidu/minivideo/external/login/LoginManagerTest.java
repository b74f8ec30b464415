package com.baidu.minivideo.external.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.baidu.rm.account.UserManager;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.activity.LoginActivity;
import com.baidu.sapi2.views.SmsLoginView;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Signing in through LoginManager and the passport pages; LoginController's session. */
@RunWith(RobolectricTestRunner.class)
@Config(application = com.baidu.minivideo.task.Application.class)
public class LoginManagerTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();
    private final ILoginListener listener = new ILoginListener() {
        @Override
        public void onSuccess() {
            heard.add("success");
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }
    };

    @Before
    public void signedOut() {
        // plain toasts, so the failure toast's text can be read
        com.baidu.hao123.framework.widget.ToastUtil.setToastViewIds(-1, -1);
        LoginController.initSapiAccountManager(app);
        SapiAccountManager.getInstance().logout();
    }

    private ActivityController<LoginActivity> loginPage() {
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, page).setup();
    }

    @Test
    public void loginOpensTheSession() {
        assertFalse(LoginController.isLogin());
        LoginManager.openMainLogin2(app, listener);
        SapiWebView form = loginPage().get().getWebView();
        form.getAccountView().setText("anna");
        form.getPasswordView().setText("secret");
        form.getLoginButton().performClick();

        assertTrue(LoginController.isLogin());
        assertEquals("anna", LoginController.getDisplayName());
        assertTrue(UserManager.accountService.isLogin());
        assertEquals(LoginController.getBDUSS(), UserManager.accountService.getBduss());
        assertEquals("BDUSS=" + LoginController.getBDUSS() + ";domain=.baidu.com;path=/", LoginController.getCookieValue());
        assertEquals(1, heard.size());
        assertEquals("success", heard.get(0));
    }

    @Test
    public void mainLoginPageOffersThePhoneLoginAndClosesOnLogin() {
        LoginManager.registerLoginListener(listener);
        LoginManager.openMainLogin(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(com.baidu.yinbo.app.feature.login.LoginActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<com.baidu.yinbo.app.feature.login.LoginActivity> controller =
                Robolectric.buildActivity(com.baidu.yinbo.app.feature.login.LoginActivity.class, started).setup();
        com.baidu.yinbo.app.feature.login.LoginActivity page = controller.get();
        page.findViewById(com.baidu.minivideo.R.id.login_phone).performClick();
        assertEquals(SmsLoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(page.isFinishing());
        org.greenrobot.eventbus.EventBus.getDefault().post(new common.event.MessageEvent(10007, ""));
        assertTrue(page.isFinishing());
        controller.pause().stop().destroy();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void smsPageLogsInAndCloses() {
        LoginManager.registerLoginListener(listener);
        SmsLoginActivity page = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        SmsLoginView form = (SmsLoginView) page.findViewById(com.baidu.minivideo.R.id.sms_login_view);
        form.getPhoneView().setText("13800000000");
        form.getLoginButton().performClick();
        assertFalse(LoginController.isLogin());
        assertTrue(page.isFinishing());
        assertEquals("[cancel]", heard.toString());

        LoginManager.registerLoginListener(listener);
        page = Robolectric.buildActivity(SmsLoginActivity.class).setup().get();
        form = (SmsLoginView) page.findViewById(com.baidu.minivideo.R.id.sms_login_view);
        form.getPhoneView().setText("13800000000");
        form.getCodeView().setText("1234");
        form.getLoginButton().performClick();
        assertTrue(LoginController.isLogin());
        assertTrue(page.isFinishing());
        assertEquals("[cancel, success]", heard.toString());
    }

    @Test
    public void leavingOrFailingCancelsEachWaiterOnce() {
        LoginManager.openMainLogin2(app, listener);
        ActivityController<LoginActivity> page = loginPage();
        page.get().getWebView().getAccountView().setText("anna");
        page.get().getWebView().getLoginButton().performClick();
        assertTrue(heard.isEmpty());
        page.pause().stop().destroy();
        assertFalse(LoginController.isLogin());
        assertEquals("[cancel]", heard.toString());

        LoginManager.registerLoginListener(listener);
        LoginManager.openQQLogin(app, false);
        assertEquals(app.getString(com.baidu.minivideo.R.string.login_error), ShadowToast.getTextOfLatestToast());
        LoginManager.notifyLoginListener(true);
        assertEquals("[cancel, cancel]", heard.toString());
    }

    @Test
    public void callbackWithTipsShowsThemOnTheLoginPage() {
        new com.baidu.yinbo.app.feature.login.callback.LoginCallback(android.util.Pair.create("登录后评论", "一键登录")) {
            @Override
            public void onLoginSuccess() {
                heard.add("success");
            }
        }.start(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(com.baidu.yinbo.app.feature.login.LoginActivity.class.getName(), started.getComponent().getClassName());
        android.app.Activity page = Robolectric.buildActivity(com.baidu.yinbo.app.feature.login.LoginActivity.class, started).setup().get();
        assertEquals("登录后评论", ((android.widget.TextView) page.findViewById(com.baidu.minivideo.R.id.login_title)).getText().toString());
        LoginManager.notifyLoginListener(true);
        assertEquals("[success]", heard.toString());
    }
}
