/*
 * Drives the profile pages end to end against the backend that BackendRule provides. It seeds user
 * u2 with one fan, u3, opens u2's profile through a scheme and checks the header. It then follows
 * the fans count's click into the fans list and checks its single row and title. The pages fill in
 * after setup returns, so waitFor polls the main looper between checks. The host app is reset
 * after each test so its state does not carry into the next.
 */
package com.baidu.yinbo.app.feature.my.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;

import common.network.mvideo.MVideoClientTest;

import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The profile header and its user lists through the pages: a profile scheme opens the header, whose fans count opens the fans list. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProfilePagesTest {
    @After
    public void resetHostApp() {
        testing.HostApp.reset();
    }

    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * Polls done up to 1200 times, sleeping 25 ms and then draining the main looper each round, so
     * it gives up after about 30 seconds. It never fails on its own; a timeout shows up as the
     * next assertion failing. Idling is needed because Robolectric runs posted main-thread
     * callbacks only when the looper is idled.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void profileSchemeShowsHeaderAndFans() throws Exception {
        MVideoClientTest.init(backend);
        // u2 is the profile opened below and has exactly one fan, u3 (Cy), so the fans count
        // should end in 1 and the fans list should hold one row reading Cy.
        backend.backend().list("ucenter.users").add(new JSONObject().put("ext", "u2").put("name", "Bo"));
        backend.backend().list("ucenter.users").add(new JSONObject().put("ext", "u3").put("name", "Cy"));
        backend.backend().list("ucenter.fans.u2").add(new JSONObject().put("ext", "u3").put("name", "Cy"));

        // The user goes in as a JSON params value {"ext":"u2"}. Robolectric only records the
        // started Intent, so the activity is built from that Intent by hand on the following
        // lines.
        new SchemeBuilder("bdyinbo://author/details?params=" + new JSONObject().put("ext", "u2"))
                .open(RuntimeEnvironment.getApplication());
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), opened.getComponent().getClassName());
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, opened).setup().get();
        TextView fans = (TextView) profile.findViewById(R.id.profile_fans);
        // Only the trailing 1 of the fans text is checked, so the count is matched by suffix
        // rather than by the whole string.
        waitFor(() -> fans.getText().toString().endsWith("1"));
        assertEquals("Bo", ((TextView) profile.findViewById(R.id.page_title)).getText().toString());

        fans.performClick();
        Intent list = shadowOf(profile).getNextStartedActivity();
        FansActivity page = Robolectric.buildActivity(FansActivity.class, list).setup().get();
        waitFor(() -> page.feedContainer.items.size() == 1);
        // A RecyclerView creates no child views until it is measured and laid out, so without the
        // 480x800 pass below getChildAt(0) would be null.
        RecyclerView rows = page.feedContainer.listView;
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        assertEquals("Cy", ((TextView) rows.getChildAt(0)).getText().toString());
        // contentEquals compares the title's CharSequence with the resource string, so a styled or
        // non-String text still matches where equals would not.
        assertTrue(page.getString(R.string.yinbo_fans_title).contentEquals(
                ((TextView) page.findViewById(R.id.page_title)).getText()));
    }
}
