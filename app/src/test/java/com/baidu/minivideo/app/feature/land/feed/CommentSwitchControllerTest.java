/*
 * Runs CommentSwitchController against the local backend held by BackendRule. A request carries a
 * thread id and a status. The backend records the switch for that thread, and the result returns
 * through the controller's listener: the status string on success, or a failure otherwise.
 */
package com.baidu.minivideo.app.feature.land.feed;

import static org.junit.Assert.assertEquals;

import com.baidu.hao123.framework.BaseApplication;

import backend.routes.FeatureRoutes;
import common.network.mvideo.MVideoClientTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testing.BackendRule;

/** The comment switch of a video is sent and its result reaches the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommentSwitchControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private static Object switchComments(CommentSwitchController controller, String thread, String status)
            throws InterruptedException {
        // The one-slot array lets the anonymous listener write its result. Success stores the
        // returned string, while failure stores Boolean.FALSE, so a failure can never look like a
        // status string.
        final Object[] result = new Object[1];
        controller.setListener(new CommentSwitchController.CommentSwitchListener() {
            @Override
            public void onSuccess(String switched) {
                result[0] = switched;
            }

            @Override
            public void onFail() {
                result[0] = Boolean.FALSE;
            }
        });
        controller.request(thread, status);
        // The value returned is whatever MVideoClientTest.await yields for the holder once the
        // listener has written to it.
        return MVideoClientTest.await(result);
    }

    @Test
    public void switchReachesServerAndListener() throws Exception {
        // The client is pointed at the rule's backend before any controller is created.
        MVideoClientTest.init(backend);
        CommentSwitchController controller = new CommentSwitchController();

        controller.request("", "0");
        assertEquals("0", switchComments(controller, "t1", "0"));
        // The backend keeps the switch keyed by thread id, so "t1" now holds "0".
        assertEquals("0", FeatureRoutes.switches(backend.backend()).get("t1"));
        // Status "2" ends in onFail, which shows up here as Boolean.FALSE.
        assertEquals(Boolean.FALSE, switchComments(controller, "t1", "2"));
    }
}
