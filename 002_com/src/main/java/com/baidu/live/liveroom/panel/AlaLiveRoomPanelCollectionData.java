/*
 * Listeners append tab controllers through addTabController, which skips nulls, and the room reads
 * the list back with getTabControllers.
 */
package com.baidu.live.liveroom.panel;

import java.util.ArrayList;
import java.util.List;

/**
 * What a live room hands round (bus notice 2913040) to collect the tabs of its panel: the panel's
 * page config, and the tab controllers the listeners add, in the order they are added.
 */
public class AlaLiveRoomPanelCollectionData {
    public AlaLiveRoomPanelPageConfigData configData;
    private final List<IAlaLiveRoomPanelItemController> mTabControllers = new ArrayList<>();

    public void addTabController(IAlaLiveRoomPanelItemController controller) {
        if (controller != null) {
            mTabControllers.add(controller);
        }
    }

    public List<IAlaLiveRoomPanelItemController> getTabControllers() {
        // Returns the live list, not a copy, so changes made through it alter what later readers
        // see.
        return mTabControllers;
    }
}
