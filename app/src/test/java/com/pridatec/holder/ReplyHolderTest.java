/*
 * Binds one reply to a ReplyHolder on an inflated reply row, clicks its like area, and checks both
 * the count shown and what the backend records. CommentManager gets a callback reporting fixed
 * ids, which the test treats as a logged-in user. The shown count changes at once on the click,
 * while the server write lands later and is polled for.
 */
package com.pridatec.holder;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.baidu.hao123.framework.BaseApplication;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.pridatec.CommentManager;
import com.pridatec.R;
import com.pridatec.callback.ImageUploadListener;
import com.pridatec.callback.LoginListener;
import com.pridatec.core.CommentReportRequester;
import com.pridatec.model.CommentModels;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import testing.BackendRule;

/** A logged-in user likes a reply: its count goes up by one and the server counts the like. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ReplyHolderTest {

    @Rule public BackendRule backend = new BackendRule();

    /**
     * Only the two id getters return values; every other method does nothing, so any login, scheme
     * or upload request the holder makes is dropped.
     */
    private static class LoggedIn implements CommentManager.CommentCallback {
        public String getUID() { return "u1"; }
        public String getBaiduUid() { return "baiduuid_u1"; }
        public void openScheme(String scheme, Context context) { }
        public boolean gotoPermissionSetting(Context context) { return false; }
        public void uploadImage(String imagePath, ImageUploadListener listener) { }
        public void releaseUpload() { }
        public void login(Context context, String from, LoginListener listener) { }
        public void showPushGuide(Context context) { }
        public void initFresco() { }
    }

    @Test
    public void likeRaisesTheCount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Initialised before the row is inflated and the reply's avatar URL is bound.
        Fresco.initialize(activity);
        CommentManager.getInstance().setCallback(new LoggedIn());
        // Inflated with the FrameLayout as parent for layout params only, without attaching the
        // row to it.
        View row = LayoutInflater.from(activity).inflate(R.layout.comment_reply_item, new FrameLayout(activity), false);
        ReplyHolder holder = new ReplyHolder(row, activity, new CommentReportRequester(), false);

        CommentModels.Reply reply = new CommentModels.Reply(CommentModels.Reply.TYPE_REPLY, "t1", "r9");
        reply.setUserName("ann");
        reply.setAvatar("https://images.example/a.png");
        reply.setContent("nice");
        reply.setCreate_time("1分钟前");
        reply.setLikeCount(4);
        List<CommentModels.Reply> data = new ArrayList<>();
        data.add(reply);
        // Binding puts the reply's like count of 4 into like_count. The reply id r9 is the key the
        // like is expected to be stored under, comment.like.r9.
        holder.bind(data, false, false, false, 0, "u2", null, null, null);
        TextView count = row.findViewById(R.id.like_count);
        assertEquals("4", count.getText().toString());

        // The shown count goes from 4 to 5 on the click itself, before any server answer.
        row.findViewById(R.id.like_parent).performClick();
        assertEquals("5", count.getText().toString());

        Backend server = backend.backend();
        // Up to 3000 rounds of 10 ms, about 30 seconds, idling the main looper each time so
        // response callbacks run. It stops early once the key appears. On timeout the get returns
        // null and the assertion below fails.
        for (int i = 0; i < 3000 && !server.store().containsKey("comment.like.r9"); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(1, server.store().get("comment.like.r9"));
    }
}
