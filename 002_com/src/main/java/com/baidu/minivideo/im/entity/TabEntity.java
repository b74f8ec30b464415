/*
 * Describes a selectable tab by id and display name, and provides the fixed set for the video
 * selection screen.
 */
package com.baidu.minivideo.im.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class TabEntity implements Serializable {

    public static final String TYPE_MY_VIDEO = "my_video";
    public static final String TYPENAME_MY_VIDEO = "我的作品";
    public static final String TYPE_MY_LIKE_VIDEO = "my_like_video";
    public static final String TYPENAME_MY_LIKE_VIDEO = "我的喜欢";
    public String  tabId;
    public String  tabName;

    public TabEntity(String tabId, String tabName) {
        this.tabId = tabId;
        this.tabName = tabName;
    }

    /**
     * Returns a new list on each call, with the my_video tab first and the my_like_video tab
     * second.
     */
    public static ArrayList<TabEntity> createSelectVideoTabs() {
        ArrayList<TabEntity> tabEntities = new ArrayList<>();
        TabEntity tab = new TabEntity(TYPE_MY_VIDEO, TYPENAME_MY_VIDEO);
        TabEntity mylikeTab = new TabEntity(TYPE_MY_LIKE_VIDEO, TYPENAME_MY_LIKE_VIDEO);
        tabEntities.add(tab);
        tabEntities.add(mylikeTab);
        return tabEntities;
    }
}
