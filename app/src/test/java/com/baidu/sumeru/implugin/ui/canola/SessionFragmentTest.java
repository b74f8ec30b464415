/*
 * Checks that the session list fills from the fake backend once a login succeeds, and that it
 * shrinks when a conversation is deleted. Two sessions are seeded into im.sessions before the
 * fragment exists, and login runs only after the fragment is attached. This order means the rows
 * can only come from the login path. After each change driven by the backend, the test idles the
 * main looper for 200 ms so queued UI updates land before the adapter is read.
 */
package com.baidu.sumeru.implugin.ui.canola;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ma.MAFragmentActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SessionFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void loginListsTheAccountsChatsAndDeleteRemovesOne() throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        // The two sessions differ in category and chat_type. The test only needs two rows back,
        // and at least one of them must be returned by the GROUP query further down.
        backend.backend().list("im.sessions").add(new JSONObject().put("category", 0).put("chat_type", 0)
                .put("contacter", 42).put("name", "Ann").put("last_msg", "hi").put("last_time", 1700000000));
        backend.backend().list("im.sessions").add(new JSONObject().put("category", 1).put("chat_type", 3)
                .put("contacter", 77).put("name", "Band").put("last_msg", "yo").put("last_time", 1700000100));
        MAFragmentActivity activity = Robolectric.buildActivity(MAFragmentActivity.class).setup().get();
        SessionFragment fragment = new SessionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final CountDownLatch login = new CountDownLatch(1);
        // Starts at -2 so that a listener that never fires cannot pass as errno 0.
        final int[] result = {-2};
        BIMManager.login("5", "bduss", 1, "", "", new ILoginListener() {
            @Override
            public void onLoginResult(int errno, String errMsg) {
                result[0] = errno;
                login.countDown();
            }

            @Override
            public void onLogoutResult(int errno, String errMsg, int type) {
            }
        });
        // The await result is ignored here; a timeout instead leaves result at -2, and the next
        // assert fails.
        login.await(30, TimeUnit.SECONDS);
        assertEquals(0, result[0]);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);

        ListView list = (ListView) fragment.getView().findViewById(R.id.bd_im_session_listview);
        assertEquals(2, list.getAdapter().getCount());
        // Calling getView with a null convertView inflates a fresh row, so its texts can be read
        // without laying out the ListView.
        android.view.View row = list.getAdapter().getView(0, null, list);
        // The title joins the name and the contacter id as name(id); contacter 42 therefore
        // appears as the suffix (42).
        assertEquals("Ann(42)", ((TextView) row.findViewById(R.id.cell_text_title)).getText().toString());
        assertEquals("hi", ((TextView) row.findViewById(R.id.cell_text_content)).getText().toString());

        // Deletes the first GROUP-category conversation through the SDK rather than through the
        // UI, and the list must drop from two rows to one.
        BIMManager.deleteConversation(BIMManager.getAllConversation(BIMManager.CATEGORY.GROUP).get(0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, list.getAdapter().getCount());
    }
}
