/*
 * Checks the chat's quick-reply strip. After login, the fragment is hosted in MAFragmentActivity
 * and fed a QuickReply with two buttons, and the test taps the second one. The listener given to
 * showQuickReplies must receive that button's act type, and the backend must log the click. The
 * button's act value must also open as an ACTION_VIEW intent.
 */
package com.baidu.sumeru.implugin.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.android.imsdk.BIMManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.pubaccount.QuickReply;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.ma.MAFragmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.BackendRule;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class QuickReplyFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void clickedReplyIsSentWithItsIndexAndOpensItsAddress() throws Exception {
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
        MAFragmentActivity activity = Robolectric.buildActivity(MAFragmentActivity.class).setup().get();
        QuickReplyFragment fragment = QuickReplyFragment.newInstance();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Both buttons have act type 0 and a URL value; the opened intent must carry the second
        // button's value.
        QuickReply reply = QuickReply.fromJson(new JSONObject().put("version_id", 3).put("buttons", new JSONArray()
                .put(new JSONObject().put("name", "Hours").put("act", new JSONObject().put("type", 0).put("value", "http://a/h")))
                .put(new JSONObject().put("name", "Shop").put("act", new JSONObject().put("type", 0).put("value", "http://a/s")))));
        // -2 means the listener has not been called yet; the polling loop ends once the listener
        // overwrites it with the clicked button's type.
        final int[] actType = {-2};
        fragment.showQuickReplies(reply, type -> actType[0] = type);

        RecyclerView list = fragment.getView().findViewById(R.id.bd_im_chat_quick_reply_list);
        // Measuring and laying out by hand creates the item views.
        // findViewHolderForAdapterPosition returns null for positions that have not been laid out,
        // and the click would then fail with a NullPointerException.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 100);
        assertEquals(2, list.getAdapter().getItemCount());
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        second.findViewById(R.id.bd_im_chat_quick_reply_item).performClick();
        for (int i = 0; i < 300 && actType[0] == -2; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(0, actType[0]);
        // The logged index is a 1-based string, so a tap on adapter position 1 records "2".
        assertEquals("2", backend.backend().list("im.quickreply.clicks").get(0).getString("index"));
        // getNextStartedActivity returns the next intent the activity started, here the VIEW
        // intent for the second button's value.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("http://a/s", opened.getDataString());
    }
}
