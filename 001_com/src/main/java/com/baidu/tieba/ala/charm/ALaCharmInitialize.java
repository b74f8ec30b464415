/*
 * Wires the charm screens in once, when the class is loaded: a static block maps two activity
 * config classes to their activities and registers a bus listener. The listener handles message
 * 2913040 carrying AlaLiveRoomPanelCollectionData, builds an AlaCharmGameLiveController from that
 * live room's page context and ids, and adds it to the collection as a tab controller.
 */
package com.baidu.tieba.ala.charm;

import com.baidu.live.adp.base.IScrollableHelper;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.atomdata.CharmRankTotalActivityConfig;
import com.baidu.live.liveroom.panel.AlaLiveRoomPanelCollectionData;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.AlaCharmCardActivityConfig;
import com.baidu.tieba.ala.charm.gamelive.AlaCharmGameLiveController;

public class ALaCharmInitialize {

    static {
        TbadkCoreApplication.getInst().RegisterIntent(AlaCharmCardActivityConfig.class, ALaCharmCardActivity.class);
        TbadkCoreApplication.getInst().RegisterIntent(CharmRankTotalActivityConfig.class, CharmRankTotalActivity.class);

        // Adds a controller only when config data, context, live data and live info are all
        // present; otherwise the message passes with nothing added.
        CustomMessageListener collectionDataListener = new CustomMessageListener(2913040) {
            @Override
            public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
                if (customResponsedMessage != null && customResponsedMessage.getData() instanceof AlaLiveRoomPanelCollectionData) {
                    AlaLiveRoomPanelCollectionData collectionData = (AlaLiveRoomPanelCollectionData) customResponsedMessage.getData();
                    if (collectionData.configData != null && collectionData.configData.context != null) {
                        TbPageContext bbPageContext = (TbPageContext)IScrollableHelper.getBbPageContext(collectionData.configData.context);
                        if (collectionData.configData.liveData != null && collectionData.configData.liveData.mLiveInfo != null) {
                            AlaCharmGameLiveController controller = new AlaCharmGameLiveController(bbPageContext).setGroupId(
                                    String.valueOf(collectionData.configData.liveData.mLiveInfo.group_id)).setLiveId(String.valueOf(collectionData.configData.liveData.mLiveInfo.live_id));
                            // Charm value and uid are set only when user info exists; without it
                            // the controller is still added with just the group and live ids.
                            if (collectionData.configData.liveData.mUserInfo != null) {
                                controller.setCharmValue(String.valueOf(collectionData.configData.liveData.mUserInfo.charmCount))
                                        .setUid(String.valueOf(String.valueOf(collectionData.configData.liveData.mUserInfo.userId)));
                            }
                            collectionData.addTabController(controller);
                        }
                    }
                }

            }
        };
        // Registered once on the shared MessageManager instance, since the static block runs once
        // per class load.
        MessageManager.getInstance().registerListener(collectionDataListener);
    }
}
