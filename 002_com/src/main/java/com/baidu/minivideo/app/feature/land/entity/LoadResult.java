package com.baidu.minivideo.app.feature.land.entity;

import java.util.List;

/**
 * What a detail page's load brings besides its videos.
 */
public class LoadResult {
    public HotListInfo hotList;

    /** The hot-list entry of a video on the list: its text, icon, rank on the icon and scheme. */
    public static class HotListInfo {
        public String text;
        public String icon;
        public String rank;
        public String cmd;
    }

    /**
     * The topic banner on top of the detail page: "title：subTitle", a description, the button's
     * text and three avatars of people who joined.
     */
    public static class TopicShowInfo {
        public String title;
        public String subTitle;
        public String description;
        public String buttonText;
        public List<String> avatars;
    }
}
