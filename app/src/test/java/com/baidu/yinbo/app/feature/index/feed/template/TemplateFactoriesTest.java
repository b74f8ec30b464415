/*
 * Checks that TemplateFactories maps template names to type ids, and that the livevideo factory
 * turns a raw JSON item into a bound LiveVideoView card. bind runs the factory's steps in the
 * order a feed list does: createItem from the JSON, createViewHolder for a parent, then bindData
 * at position 0. The show log written during binding is read back through ShadowLog, which is
 * cleared just before binding so that only that bind's logs count.
 */
package com.baidu.yinbo.app.feature.index.feed.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedAction;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedFactory;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedItem;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedViewHolder;
import com.baidu.yinbo.app.feature.index.feed.widget.LiveVideoView;
import com.baidu.yinbo.log.LogSession;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The home feed's live templates make live room cards. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TemplateFactoriesTest {
    @After
    public void resetHostApp() {
        // Resets the host app after each test.
        testing.HostApp.reset();
    }

    private static FeedViewHolder bind(FeedFactory factory, JSONObject raw) throws Exception {
        FeedItem item = factory.createItem(raw);
        // A bare FrameLayout serves as the parent that the holder's view is created for.
        FeedViewHolder holder = factory.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()));
        holder.bindData(item, 0);
        return holder;
    }

    @Test
    public void liveVideoItemBecomesALiveCard() throws Exception {
        TemplateFactories factories = new TemplateFactories(null);
        FeedFactory factory = factories.get(TemplateFactories.getTypeId("livevideo"));
        FeedAction action = new FeedAction(null);
        action.setLogSession(new LogSession("index", "live"));
        // The action carries a log session for page index and tab live, and it is set before
        // binding so the log made during bind has a session.
        factory.setFeedAction(action);
        ShadowLog.clear();
        // room_id is given in log_ext as the string 7.
        FeedViewHolder holder = bind(factory, new JSONObject()
                .put("content", new JSONObject().put("title", "Night talk").put("user_name", "Ann")
                        .put("audience_count_desc", "12").put("cmd", "bdyinbo://live/room"))
                .put("log_ext", new JSONObject().put("room_id", "7")));

        LiveVideoView card = (LiveVideoView) holder.itemView;
        assertEquals("Night talk", ((TextView) card.findViewById(R.id.live_video_title)).getText().toString());
        // The info line joins user_name and audience_count_desc with a middle dot between spaces.
        assertEquals("Ann · 12", ((TextView) card.findViewById(R.id.live_video_info)).getText().toString());
        boolean shown = false;
        for (ShadowLog.LogItem log : ShadowLog.getLogsForTag("UbcLogger")) {
            // Needs an INFO line under the UbcLogger tag that starts with 2324 and a space and
            // holds room_id as the bare number 7, although log_ext passed the string 7.
            shown |= log.type == Log.INFO && log.msg.startsWith("2324 ") && log.msg.contains("\"room_id\":7");
        }
        assertTrue(shown);
    }

    /** Three names share the live card; unknown names and the voice-room card stay apart. */
    @Test
    public void templateNamesMapToTheirTypes() {
        // Both liveShow and live_activity_banner are checked by id, and an unknown name gives -1
        // rather than throwing.
        assertEquals(3, TemplateFactories.getTypeId("liveShow"));
        assertEquals(4, TemplateFactories.getTypeId("liveaudio"));
        assertEquals(1, TemplateFactories.getTypeId("live_activity_banner"));
        assertEquals(-1, TemplateFactories.getTypeId("video"));
    }
}
