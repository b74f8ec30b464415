package com.baidu.sumeru.implugin.ui.canola;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import testing.BackendRule;

@RunWith(RobolectricTestRunner.class)
public class SessionFragmentTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void loginListsTheAccountsChatsAndDeleteRemovesOne() throws Exception {
        backend.backend().list("im.sessions").add(new JSONObject().put("category", 0).put("chat_type", 0)
                .put("contacter", 42).put("name", "Ann").put("last_msg", "hi").put("last_time", 1700000000));
        backend.backend().list("im.sessions").add(new JSONObject().put("category", 1).put("chat_type", 3)
                .put("contacter", 77).put("name", "Band").put("last_msg", "yo").put("last_time", 1700000100));
        MAFragmentActivity activity = Robolectric.buildActivity(MAFragmentActivity.class).setup().get();
        ListView list = (ListView) listSessions(activity).getView().findViewById(R.id.bd_im_session_listview);

        assertEquals(2, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Ann(42)", ((TextView) row.findViewById(R.id.cell_text_title)).getText().toString());
        assertEquals("hi", ((TextView) row.findViewById(R.id.cell_text_content)).getText().toString());

        BIMManager.deleteConversation(BIMManager.getAllConversation(BIMManager.CATEGORY.GROUP).get(0));
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void unsubscribingAFollowedAccountShowsTheCancelText() throws Exception {
        MAFragmentActivity activity = Robolectric.buildActivity(MAFragmentActivity.class).setup().get();
        pickUnsubscribe(activity);

        assertEquals(activity.getString(R.string.bd_im_subscribe_cancel_text), awaitToast());
        assertEquals(0, backend.backend().list("im.subscribed").size());
    }

    @Test
    public void anUnsubscribeAnsweredAfterTheListClosedStillShowsItsText() throws Exception {
        MAFragmentActivity activity = Robolectric.buildActivity(MAFragmentActivity.class).setup().get();
        SessionFragment fragment = pickUnsubscribe(activity);
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        assertEquals(activity.getString(R.string.bd_im_subscribe_cancel_text), awaitToast());
    }

    @Test
    public void aReusedRowShowsNoGameHistoryOfTheChatBefore() throws Exception {
        View row = secondRowInTheFirstOnesView();
        assertEquals("", ((TextView) row.findViewById(R.id.cell_text_game_history)).getText().toString());
    }

    @Test
    public void aReusedRowDropsTheRedOfAnUnreadType2Message() throws Exception {
        View row = secondRowInTheFirstOnesView();
        TextView fresh = (TextView) View.inflate(row.getContext(), R.layout.yinbo_im_cell_simple_item, null)
                .findViewById(R.id.cell_text_content);
        assertEquals(fresh.getCurrentTextColor(),
                ((TextView) row.findViewById(R.id.cell_text_content)).getCurrentTextColor());
    }

    /**
     * Lists an unread type-2 message with a game history, then a plain chat, and binds the second
     * into the row the first was shown in, as scrolling does.
     */
    private View secondRowInTheFirstOnesView() throws Exception {
        backend.backend().list("im.sessions").add(new JSONObject().put("category", 0).put("chat_type", 0)
                .put("contacter", 42).put("name", "Ann").put("last_msg", "hi").put("last_type", 2)
                .put("game_history", "Go").put("last_time", 1700000000));
        backend.backend().list("im.sessions").add(new JSONObject().put("category", 0).put("chat_type", 0)
                .put("contacter", 77).put("name", "Bo").put("last_msg", "yo").put("last_time", 1700000100));
        MAFragmentActivity activity = Robolectric.buildActivity(MAFragmentActivity.class).setup().get();
        ListView list = (ListView) listSessions(activity).getView().findViewById(R.id.bd_im_session_listview);
        return list.getAdapter().getView(1, list.getAdapter().getView(0, null, list), list);
    }

    /** Adds a SessionFragment to the activity and logs in, which lists the account's chats. */
    private static SessionFragment listSessions(MAFragmentActivity activity) throws Exception {
        Fresco.initialize(RuntimeEnvironment.getApplication());
        SessionFragment fragment = new SessionFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        final CountDownLatch login = new CountDownLatch(1);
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
        login.await(30, TimeUnit.SECONDS);
        assertEquals(0, result[0]);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        return fragment;
    }

    /** Long-presses a followed public account's chat (type 7) and picks unsubscribe in its menu. */
    private SessionFragment pickUnsubscribe(MAFragmentActivity activity) throws Exception {
        backend.backend().list("im.subscribed").add(new JSONObject().put("kind", "pa").put("type", "t")
                .put("third_id", "9"));
        backend.backend().list("im.sessions").add(new JSONObject().put("category", 0).put("chat_type", 7)
                .put("contacter", 42).put("name", "Shop").put("last_msg", "hi").put("last_time", 1700000000));
        activity.getSharedPreferences("implugin_prefs", Context.MODE_PRIVATE).edit()
                .putString("42", "{\"type\":\"t\",\"third_id\":\"9\"}").commit();
        SessionFragment fragment = listSessions(activity);
        ListView list = (ListView) fragment.getView().findViewById(R.id.bd_im_session_listview);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        List<View> views = windows.getViews();
        ((ViewGroup) views.get(views.size() - 1).findViewById(R.id.tracks)).getChildAt(0).performClick();
        return fragment;
    }

    private static String awaitToast() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return ShadowToast.getTextOfLatestToast();
    }
}
