/*
 * Drives the launcher activity through Robolectric the way a user would. Each test starts it,
 * answers the consent dialog with a button click, and then checks what the home screen shows. The
 * backend rule serves the feed data that the screens read. The host app is reset after every test,
 * so state left by the startup tasks does not reach the next test. answerConsent idles the main
 * looper after the click, so checks made after it see whatever the click posted.
 */
package com.baidu.yinbo.app.feature.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.R;
import com.baidu.minivideo.activity.WebViewActivity;
import com.baidu.minivideo.app.config.UiConstants;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeActivity;
import com.baidu.minivideo.privacy.PrivacyManager;
import com.baidu.minivideo.task.Application;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.DynamicFeedContainer;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoaderTest;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import testing.BackendRule;

/**
 * The launcher as a user starts it: the consent at launch, the configured bottom-bar style, no
 * action bar over the pages' own title bars, the icon badge while in the background. Agreeing runs
 * every startup task, so the class has a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, instrumentedPackages = "com.baidu.yinbo.app.feature.home")
public class HomeActivityTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Runs after every test, because agreeing starts every startup task and their state would
     * otherwise carry into the next test.
     */
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    /** Starts the launcher as the manifest declares it. */
    private static HomeActivity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Reads the launcher class from the package's launch intent instead of naming
        // HomeActivity, so the test follows the manifest; the cast on the next line fails if the
        // launcher is some other activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and the first visible pass, so the consent dialog is
        // already showing when this returns.
        return (HomeActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    private static void answerConsent(int button) {
        // Takes the most recently shown dialog, so a launch must come first; the assertion fails
        // if the dialog was never shown or was already dismissed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(button).performClick();
        // Runs the tasks that the button click posted to the main looper, so the caller sees the
        // finished or started home right away.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void launchAsksForConsentRefusingClosesAgreeingStartsTheHome() throws Exception {
        HomeActivity refused = launch();
        // Before any answer, the home content is not inflated, which shows that the consent dialog
        // holds the layout back.
        assertNull(refused.findViewById(R.id.home_content));
        answerConsent(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(refused.isFinishing());
        assertTrue(PrivacyManager.INSTANCE.shouldDeferInit());

        // Added before the second launch, so the follow tab's first load returns one live item
        // titled room.
        backend.backend().list("feature.concernfeed").add(DynamicFeedLoaderTest.live("room"));
        HomeActivity home = launch();
        answerConsent(AlertDialog.BUTTON_POSITIVE);
        assertFalse(PrivacyManager.INSTANCE.shouldDeferInit());
        home.findViewById(R.id.home_tab_follow).performClick();
        DynamicFeedContainer follow = DynamicFeedLoaderTest.find(home.findViewById(R.id.home_content));
        // The feed loads asynchronously, so the test polls until the one item has arrived.
        DynamicFeedLoaderTest.waitFor(() -> follow.items.size() == 1);
        assertEquals("room", DynamicFeedLoaderTest.firstTitle(follow));
    }

    @Test
    public void storedHiddenStyleHidesTheBottomBarOnTheNextLaunch() throws Exception {
        // Stores a JSON string with hide set to 1; this first launch only reads it into
        // UiConstants, and the bar itself is checked on the next launch.
        PreferenceUtils.putString("bottom_bar_style", "{\"hide\":1}");
        launch();
        answerConsent(AlertDialog.BUTTON_POSITIVE);
        // Waits until the stored style has been applied to the shared flag before launching again.
        DynamicFeedLoaderTest.waitFor(() -> UiConstants.hideBottomBar);

        HomeActivity next = launch();
        assertEquals(View.GONE, next.findViewById(R.id.home_bottom_bar).getVisibility());
    }

    @Test
    public void webPageTitleIsNotCoveredByAnActionBar() throws Exception {
        HomeActivity home = launch();
        answerConsent(AlertDialog.BUTTON_POSITIVE);
        assertNull(home.getActionBar());

        // The page address is encoded so that its own ? and & characters stay inside the url
        // parameter instead of splitting the outer query; the title parameter is T.
        Uri link = Uri.parse("bdyinbo://webview?url=" + Uri.encode(backend.url("files/page")) + "&title=T");
        SchemeActivity entry = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, link)).setup().get();
        // The scheme entry only forwards the link, so the intent it starts is built into the web
        // page activity.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(entry).getNextStartedActivity()).setup().get();
        // Without an action bar, the page depends on its own title bar view, which must be shown
        // and carry the title T from the link.
        assertNull(page.getActionBar());
        TextView title = page.findViewById(R.id.titlebar_title);
        assertTrue(title.isShown());
        assertEquals("T", title.getText().toString());
    }

    /** The latest badge count that the device's launcher got, or null. */
    private static Integer launcherBadge(Context app) {
        Integer count = null;
        // Scans every broadcast the app sent and keeps the last matching one, so a later clear
        // overrides an earlier count; a missing extra reads as -1.
        for (Intent sent : shadowOf((android.app.Application) app).getBroadcastIntents()) {
            if ("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE".equals(sent.getAction())) {
                count = sent.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    @Test
    public void aMinuteAfterTheHomeKeyTheIconGetsABadgeComingBackClearsIt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // the device's launcher, which takes badge counts
        ComponentName launcher = new ComponentName("launcher", "launcher.Badges");
        // Registers a receiver for the badge action, so the badge broadcast has a component that
        // takes it.
        shadowOf(app.getPackageManager()).addReceiverIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForReceiver(launcher,
                new IntentFilter("me.leolin.shortcutbadger.BADGE_COUNT_UPDATE"));
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        answerConsent(AlertDialog.BUTTON_POSITIVE);

        // Marks the coming stop as a home-key press by sending the close-system-dialogs broadcast
        // with reason homekey before pausing.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        home.pause().stop();
        // Advances the main looper's clock by 61 seconds, just past one minute, so work delayed by
        // up to a minute runs.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // HostApp.await polls until the supplier returns a non-null count, which must then be
        // positive.
        assertTrue(testing.HostApp.await(() -> launcherBadge(app)) > 0);

        // Coming back to the front must send a count of 0; the supplier returns null until then,
        // so await keeps polling.
        home.restart().resume();
        testing.HostApp.await(() -> Integer.valueOf(0).equals(launcherBadge(app)) ? 0 : null);
    }
}
