/*
 * A static initializer maps YuyinAlaMasterLiveRoomActivityConfig to YuyinAlaCreateLiveRoomActivity
 * on the app instance, once, when the class is first initialized.
 */
package com.baidu.tieba.yuyinala.liveroom;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.YuyinAlaMasterLiveRoomActivityConfig;
import com.baidu.tieba.yuyinala.liveroom.master.YuyinAlaCreateLiveRoomActivity;

public class AlaMasterLiveInitialize {
    static {
        TbadkCoreApplication.getInst().RegisterIntent(YuyinAlaMasterLiveRoomActivityConfig.class, YuyinAlaCreateLiveRoomActivity.class);
    }
}
