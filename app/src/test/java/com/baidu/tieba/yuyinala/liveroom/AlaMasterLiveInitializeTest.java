/*
 * Checks that class initialization alone, with no method called, is enough to map the master
 * live-room config to the create-room activity.
 */
package com.baidu.tieba.yuyinala.liveroom;

import static org.junit.Assert.assertEquals;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaMasterLiveRoomActivityConfig;
import com.baidu.tieba.yuyinala.liveroom.master.YuyinAlaCreateLiveRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Loading AlaMasterLiveInitialize routes the master-room config to the create-room screen. */
@RunWith(RobolectricTestRunner.class)
public class AlaMasterLiveInitializeTest {
    @Test
    public void masterConfigOpensCreateRoomScreen() throws Exception {
        // The application instance must exist first, because the mapping is read back through
        // TbadkCoreApplication.getInst().
        new TbadkCoreApplication(RuntimeEnvironment.getApplication());
        // Class.forName initializes the class, which runs its static code; nothing else of it is
        // called.
        Class.forName(AlaMasterLiveInitialize.class.getName());
        assertEquals(YuyinAlaCreateLiveRoomActivity.class,
                TbadkCoreApplication.getInst().getIntentClass(YuyinAlaMasterLiveRoomActivityConfig.class));
    }
}
