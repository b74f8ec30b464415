/*
 * Loads a profile header through UserInfoApi and deletes a work through VideoDeleter against the
 * backend, then checks that the header's videoNum follows the delete. Both helpers hand the
 * callback result to the test thread: the callback writes into a one-element array, and
 * MVideoClientTest.await returns the value once it is set. Failures become strings, so a failed
 * step shows up in the assertion instead of as a missing callback.
 */
package com.baidu.yinbo.app.feature.my.data;

import static org.junit.Assert.assertEquals;

import com.baidu.hao123.framework.BaseApplication;
import com.baidu.yinbo.app.feature.follow.ui.dynamic.action.VideoDeleter;
import com.baidu.yinbo.app.feature.my.callbacks.ResultCallback;

import common.network.mvideo.MVideoClientTest;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The profile header loads the user's record and counts; a deleted video leaves them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ProfileDataTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /**
     * On failure the result is the string failed: plus the message, so a caller that casts it to
     * JSONObject gets a ClassCastException.
     */
    private Object loadHeader(String ext) throws InterruptedException {
        final Object[] result = new Object[1];
        UserInfoApi.loadUserInfo(ext, new ResultCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                result[0] = data;
            }

            @Override
            public void onFailure(String msg) {
                result[0] = "failed: " + msg;
            }
        });
        return MVideoClientTest.await(result);
    }

    private String delete(VideoDeleter deleter, String nid) throws InterruptedException {
        final Object[] result = new Object[1];
        // The listener is replaced on every call, so one deleter can be reused for several
        // deletes.
        deleter.setListener(new VideoDeleter.DeleteListener() {
            @Override
            public void onFailure(Object target, String id, String msg) {
                result[0] = msg;
            }

            @Override
            public void onSuccess(Object target, String id) {
                result[0] = "deleted " + id;
            }
        });
        deleter.deleteVideo(nid, null);
        return (String) MVideoClientTest.await(result);
    }

    @Test
    public void headerLoadsAndDeletedVideoLeavesIt() throws Exception {
        MVideoClientTest.init(backend);
        // videoNum counts the entries listed under ucenter.works.u9: two here, n1 and n2.
        backend.backend().list("ucenter.users").add(new JSONObject().put("ext", "u9").put("name", "Nine"));
        backend.backend().list("ucenter.works.u9").add(new JSONObject().put("nid", "n1"));
        backend.backend().list("ucenter.works.u9").add(new JSONObject().put("nid", "n2"));

        JSONObject header = (JSONObject) loadHeader("u9");
        assertEquals("Nine", header.getString("name"));
        assertEquals(2, header.getInt("videoNum"));

        VideoDeleter deleter = new VideoDeleter(RuntimeEnvironment.getApplication());
        assertEquals("deleted n1", delete(deleter, "n1"));
        // After n1 is deleted, only n2 remains, so the count drops to 1.
        assertEquals(1, ((JSONObject) loadHeader("u9")).getInt("videoNum"));
        // The server refuses a second delete; the listener hears its status.
        assertEquals("server status error:404", delete(deleter, "n1"));
    }
}
