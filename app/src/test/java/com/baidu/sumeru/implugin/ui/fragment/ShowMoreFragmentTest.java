/*
 * Checks where the album cell of the chat's more-actions grid leads, depending on how the user
 * logged in. tapAlbum logs in with the given credentials and waits, hosts ShowMoreFragment, and
 * clicks grid position 1. It then returns the activity's shadow so each test can read which
 * activity was started. A login with uid and token opens the image chooser for a result, while a
 * device-only login with no uid goes to the login screen.
 */
package com.baidu.sumeru.implugin.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.GridView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.imagechooser.ImageChooseActivity;
import com.baidu.sumeru.implugin.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.ui.activity.ActivityLogin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class ShowMoreFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * uid may be null, and type is passed to BIMManager.login unchanged. Login must finish before
     * the fragment is built, because the outcome of the click depends on the login.
     */
    private ShadowActivity tapAlbum(String uid, String token, int type) throws Exception {
        final CountDownLatch login = new CountDownLatch(1);
        BIMManager.login(uid, token, type, "", "", new ILoginListener() {
            @Override
            public void onLoginResult(int errno, String errMsg) {
                login.countDown();
            }

            @Override
            public void onLogoutResult(int errno, String errMsg, int t) {
            }
        });
        assertTrue(login.await(30, TimeUnit.SECONDS));
        MAFragmentActivity activity = Robolectric.buildActivity(MAFragmentActivity.class).setup().get();
        ShowMoreFragment fragment = new ShowMoreFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        GridView grid = fragment.getView().findViewById(R.id.bd_im_chat_gridview);
        // performItemClick with a null view sends position 1, the album cell, straight to the
        // grid's item-click listener without any real row view.
        grid.performItemClick(null, 1, 1);
        return shadowOf(activity);
    }

    @Test
    public void albumOpensTheImageChooser() throws Exception {
        // getNextStartedActivityForResult only sees startActivityForResult calls, so a plain
        // startActivity would return null here and fail on the next line.
        ShadowActivity.IntentForResult started = tapAlbum("5", "bduss", 1).getNextStartedActivityForResult();
        assertEquals(ImageChooseActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(101, started.requestCode);
    }

    @Test
    public void deviceOnlyLoginAsksForALoginFirst() throws Exception {
        // A null uid with login type 6 is the device-only case the test name describes; the test
        // expects a plain start of ActivityLogin instead of the chooser.
        ShadowActivity shadow = tapAlbum(null, "cuid", 6);
        assertEquals(ActivityLogin.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
