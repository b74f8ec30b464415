/*
 * Drives the login scheme through both of its answers. The account manager is set up and signed
 * out, so opening the scheme starts the sign-in page and holds the callback. Filling in and
 * submitting that page's form delivers one JSON result with status 0. A second open, now signed
 * in, answers at once with true. Both callbacks add to one shared list, so its size shows how many
 * answers came and in what order.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.external.login.LoginController;
import com.baidu.minivideo.task.Application;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sapi2.activity.LoginActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The login scheme answers its caller once, after the sign-in, or at once when signed in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginHandlerTest {
    @After
    public void resetHostApp() {
        // JUnit runs @After methods even when the test fails, so this reset happens after every
        // run.
        testing.HostApp.reset();
    }

    @Test
    public void loginSchemeAnswersOnceAfterTheSignIn() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        LoginController.initSapiAccountManager(app);
        // Signing out first makes the first open take the sign-in path rather than the signed-in
        // one.
        SapiAccountManager.getInstance().logout();
        final List<Object> results = new ArrayList<>();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(new SchemeBuilder("bdyinbo://utils/login")
                .setCallback((SchemeBuilder b, Object result) -> results.add(result)).open(page));
        // No answer yet: the callback is held until the sign-in finishes.
        assertEquals(0, results.size());

        // The page is built from the intent the open actually started, so it gets exactly what the
        // handler sent.
        Intent login = shadowOf(app).getNextStartedActivity();
        SapiWebView form = Robolectric.buildActivity(LoginActivity.class, login).setup().get().getWebView();
        form.getAccountView().setText("anna");
        form.getPasswordView().setText("secret");
        // Submitting the form completes the sign-in, and the held callback fires exactly once.
        form.getLoginButton().performClick();
        assertEquals(1, results.size());
        assertEquals(0, ((JSONObject) results.get(0)).optInt("status"));

        // This second open happens while signed in, so no page is started and the answer comes
        // back before open returns.
        assertTrue(new SchemeBuilder("bdyinbo://utils/login")
                .setCallback((SchemeBuilder b, Object result) -> results.add(result)).open(page));
        assertEquals(2, results.size());
        assertEquals(true, results.get(1));
    }
}
