/*
 * Calls toggleFollow three times and waits for each callback, which records "ok", or "fail:" plus
 * the message, in one shared list. An entity with ext "u2" goes from followed to unfollowed, each
 * step with its own toast. A fresh entity with no ext must fail and carry its message through
 * onFailure.
 */
package com.baidu.minivideo.app.feature.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.baidu.hao123.framework.BaseApplication;

import common.network.mvideo.MVideoClientTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** Following an author flips the entity's state and says so; an entity without ext fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FollowActionsTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final List<String> results = new ArrayList<>();

    /**
     * Returns once the callback has added an entry, or after about 30 seconds (1200 rounds of 25
     * ms). Each round drains the main looper so callbacks posted there can run.
     */
    private void toggle(FollowEntity entity) throws InterruptedException {
        // The count is taken first, so the loop waits for this call's result and not an earlier
        // one.
        int before = results.size();
        FollowActions.toggleFollow(entity, new FollowActions.FollowCallback() {
            @Override
            public void onSuccess() {
                results.add("ok");
            }

            @Override
            public void onFailure(int errno, String msg) {
                results.add("fail:" + msg);
            }
        });
        for (int i = 0; i < 1200 && results.size() == before; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void followThenUnfollow() throws Exception {
        MVideoClientTest.init(backend);
        FollowEntity author = new FollowEntity();
        author.setExt("u2");

        toggle(author);
        assertTrue(author.isFollowed());
        // The follow's success toast.
        assertEquals("关注成功", testing.HostApp.latestToast());

        toggle(author);
        assertFalse(author.isFollowed());
        assertEquals("已取消关注", testing.HostApp.latestToast());

        toggle(new FollowEntity());
        // The last entry shows the failure message passed through onFailure unchanged.
        assertEquals(List.of("ok", "ok", "fail:关注失败，请稍后重试"), results);
    }
}
