/*
 * Checks the home tabs against backend content. launch agrees to consent directly and builds
 * HomeActivity. tab clicks a tab button and picks that tab's page from the content container by
 * child index. signIn walks from the my tab through the login pages and submits the account form.
 * find and withText search the view tree depth first and return the first match, and laidOut gives
 * a RecyclerView a fixed size so that it binds rows. The public helpers are shared with other
 * tests, and every test starts signed out.
 */
package com.baidu.yinbo.app.feature.home;

import static com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoaderTest.firstTitle;
import static com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoaderTest.live;
import static com.baidu.yinbo.app.feature.follow.ui.dynamic.data.DynamicFeedLoaderTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedContainer;
import com.baidu.minivideo.im.activity.SplashChatAcitity;
import com.baidu.minivideo.privacy.PrivacyManager;
import com.baidu.minivideo.task.Application;
import com.baidu.sapi2.SapiAccountManager;
import com.baidu.sapi2.SapiWebView;
import com.baidu.sumeru.implugin.util.DebugConfig;
import com.baidu.yinbo.app.feature.index.feed.preload.FeedPreloader;
import com.baidu.yinbo.app.feature.login.LoginActivity;

import java.time.Duration;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/**
 * The launcher's tabs 首页, 消息 and 我的 show their content from the backend,
 * after the user's consent (given as PrivacyCheckActivity's agree gives it).
 */
@RunWith(RobolectricTestRunner.class)
// The consent runs every startup task, whose singletons stay set up: a sandbox of its own.
@Config(application = Application.class, instrumentedPackages = "com.baidu.yinbo.app.feature.home")
public class HomeTabsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @Before
    public void signedOut() {
        // Logs out before each test, so the news and my tabs start from their signed-out state.
        SapiAccountManager.getInstance().logout();
    }

    @After
    public void resetHostApp() {
        // Resets the host app after each test, because the consent's startup tasks leave their
        // singletons set up.
        testing.HostApp.reset();
    }

    /**
     * Returns the view itself when it matches, otherwise the first match among its children in
     * order, or null if none matches; the loop condition ends at once for a view that is not a
     * ViewGroup.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View view, String text) {
        // contentEquals compares the text as a CharSequence, so styled text matches the same plain
        // string; only TextViews and their subclasses can match.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * frame is the page's child index in home_content, as used here: 0 for the index tab, 2 for
     * news and 3 for my. The click comes first so that the page exists before it is read.
     */
    public static View tab(HomeActivity home, int tab, int frame) {
        home.findViewById(tab).performClick();
        return ((ViewGroup) home.findViewById(R.id.home_content)).getChildAt(frame);
    }

    public static HomeActivity launch() {
        // Agrees the way the consent screen does, so the home builds without showing the dialog.
        PrivacyManager.INSTANCE.agree();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** Signs in on the "my" tab: its entry, the login page, the Baidu account's form. */
    public static View signIn(HomeActivity home) {
        View my = tab(home, R.id.home_tab_my, 3);
        // The sign-in entry is found by its login_title text, and clicking it starts the login
        // page.
        withText(my, home.getString(R.string.login_title)).performClick();
        Intent page = shadowOf(home).getNextStartedActivity();
        // Each page's next started intent is built into the following activity: the entry's intent
        // into the login page, and the login page's intent into the account form.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, page).setup().get();
        login.findViewById(R.id.login_baidu).performClick();
        Intent form = shadowOf(login).getNextStartedActivity();
        SapiWebView web = Robolectric.buildActivity(com.baidu.sapi2.activity.LoginActivity.class, form)
                .setup().get().getWebView();
        // Fills the form's account and password fields and submits; the method returns the my page
        // so callers can watch it change.
        web.getAccountView().setText("anna");
        web.getPasswordView().setText("secret");
        web.getLoginButton().performClick();
        return my;
    }

    public static RecyclerView laidOut(RecyclerView rows) {
        // Measures exactly 480 by 800 and lays out at the origin, so the RecyclerView creates and
        // binds the rows that fit and getChildAt can reach them.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 480, 800);
        return rows;
    }

    /** 首页 shows the page that the start preloaded first; a tap on the tab loads it anew. */
    @Test
    public void indexShowsThePreloadedPageThenRefreshes() throws Exception {
        List<JSONObject> feed = backend.backend().list("host.feed.index");
        // Twelve items, so a page of ten leaves more behind.
        for (int i = 0; i < 12; i++) {
            feed.add(live("room " + i));
        }
        PrivacyManager.INSTANCE.agree();
        // Idles 1100 ms of main looper time so the startup work posted by agreeing runs; waitFor
        // then polls until the preloaded page is ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        waitFor(() -> FeedPreloader.getInstance().getPreloadedPage() != null);
        // Added after the preload, so room 0 as the first title proves the home used the preloaded
        // page, and new room proves that the refresh reached the backend.
        feed.add(0, live("new room"));

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        FeedContainer index = find(((ViewGroup) home.findViewById(R.id.home_content)).getChildAt(0), FeedContainer.class);
        // Ten of the twelve items: one page holds ten.
        assertEquals(10, index.feedData.items.size());
        assertEquals("room 0", firstTitle(index));

        // Tapping the tab that is already shown reloads its first page.
        home.findViewById(R.id.home_tab_index).performClick();
        waitFor(() -> "new room".equals(firstTitle(index)));
        assertEquals("new room", firstTitle(index));
        // The count stays at 10, so the refresh replaced the page rather than appending to it.
        assertEquals(10, index.listView.getAdapter().getItemCount());
    }

    /** 消息: empty while signed out; signed in, the user's chats newest first; a row opens its chat. */
    @Test
    public void newsListsTheChatsAndOpensOne() throws Exception {
        HomeActivity home = launch();
        View news = tab(home, R.id.home_tab_news, 2);
        View empty = withText(news, home.getString(R.string.assistant_empty));
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());

        List<JSONObject> sessions = backend.backend().list("im.sessions");
        // Three sessions with last_time 1700000300, 1700000500 and 1700000100, so newest-first
        // order puts the second one first and the first one second.
        sessions.add(new JSONObject().put("category", 0).put("chat_type", 0).put("contacter", 42)
                .put("name", "Ann").put("last_msg", "hi").put("last_time", 1700000300));
        sessions.add(new JSONObject().put("category", 1).put("chat_type", 3).put("contacter", 77)
                .put("name", "Band").put("last_msg", "new").put("last_time", 1700000500));
        sessions.add(new JSONObject().put("category", 0).put("chat_type", 0).put("contacter", 43)
                .put("name", "Bo").put("last_msg", "old").put("last_time", 1700000100));
        signIn(home);
        // Opening the tab again after signing in makes it load the signed-in user's chats.
        tab(home, R.id.home_tab_news, 2);
        RecyclerView rows = find(news, RecyclerView.class);
        waitFor(() -> rows.getAdapter().getItemCount() == 3);
        assertEquals(View.GONE, empty.getVisibility());
        // The rows must be laid out before getChildAt can return bound item views.
        laidOut(rows);
        assertEquals("Band", ((TextView) rows.getChildAt(0).findViewById(R.id.news_item_title)).getText().toString());

        // The second row is the session with last_time 1700000300 and category 0; its name must
        // come through in the INVOKER_NAME extra.
        rows.getChildAt(1).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(SplashChatAcitity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Ann", chat.getStringExtra(DebugConfig.INVOKER_NAME));
        assertEquals(0, chat.getIntExtra("category", -1));
    }

    /** 我的: the sign-in entry while signed out; once signed in there, the user's own profile. */
    @Test
    public void myShowsTheOwnProfileOnceSignedIn() throws Exception {
        // The user record with ext self and the three works under ucenter.works.self are what the
        // my page shows once signed in.
        backend.backend().list("ucenter.users").add(new JSONObject().put("ext", "self").put("name", "Me"));
        for (int i = 0; i < 3; i++) {
            backend.backend().list("ucenter.works.self").add(live("work " + i));
        }
        HomeActivity home = launch();
        View my = signIn(home);

        TextView title = (TextView) my.findViewById(R.id.page_title);
        assertNotNull(title);
        waitFor(() -> "Me".contentEquals(title.getText()));
        assertEquals("Me", title.getText().toString());
        FeedContainer works = find(my, FeedContainer.class);
        waitFor(() -> works.feedData.items.size() == 3);
        assertEquals("work 0", firstTitle(works));
        // Signing in returns to the home without finishing it.
        assertFalse(home.isFinishing());
    }
}
