/*
 * Checks MutedMikeController through its listener: muting the user's own uk with "1" stores "1"
 * under "wheat.mike.r1." plus that uk on the fake backend and reports success with isSelf true,
 * while an empty uk is refused and reports error. Because await blocks until the first result is
 * in, the second call starts only after the first answer, which keeps the expected order "[success
 * true, error]" fixed.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.controller;

import static org.junit.Assert.assertEquals;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.yuyinala.liveroom.wheat.audioroom.AudioRoomManagerWrapper;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import testing.BackendRule;

/** Muting a mic goes through the server, then to the room; muting oneself reports self. */
@RunWith(RobolectricTestRunner.class)
public class MutedMikeControllerTest {
    @Rule
    public BackendRule backend = new BackendRule();

    @After
    public void logout() {
        TbadkCoreApplication.setCurrentAccount(null);
    }

    /**
     * Polls up to 3000 times with 10 ms sleeps until results holds count entries, idling the main
     * looper so callbacks posted there run.
     */
    private static void await(List<String> results, int count) throws InterruptedException {
        for (int i = 0; i < 3000 && results.size() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void muteSelfReportsSuccessAndRefusalReportsError() throws Exception {
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        TbadkCoreApplication.setCurrentAccount("42");
        String self = WheatViewController.getInstance().getCurrentUserUK();
        final List<String> results = new ArrayList<>();
        MutedMikeController controller = new MutedMikeController();
        controller.setListener(new MutedMikeController.MuteListener() {
            @Override
            public void muteError() {
                results.add("error");
            }

            @Override
            public void muteSuccess(boolean isSelf) {
                results.add("success " + isSelf);
            }
        });
        // The room id "r1" given here is the one in the backend key checked at the end.
        AudioRoomManagerWrapper.getInstance().init("r1", "rtc1");

        controller.mutedMike(self, "1");
        await(results, 1);
        // An empty uk is the refused case and yields the "error" entry.
        controller.mutedMike("", "1");
        await(results, 2);

        assertEquals("1", backend.backend().store().get("wheat.mike.r1." + self));
        assertEquals("[success true, error]", results.toString());
    }
}
