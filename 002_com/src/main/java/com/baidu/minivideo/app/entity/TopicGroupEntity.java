/*
 * Plain data holder whose topicGroups list starts empty and collects TopicItem entries, each
 * giving a topic's id, name, icon list, type, tag and jump scheme.
 */
package com.baidu.minivideo.app.entity;

import java.util.ArrayList;
import java.util.List;

public class TopicGroupEntity {
    public static class TopicItem {
        public String topicId;
        public String topicName;
        public String mVid;
        // 头像列表
        public List<String> mIconList;
        public int mType;
        public String mTag;
        // 跳转的链接
        public String mScheme;
    }

    public List<TopicItem> topicGroups = new ArrayList<>();
    private List<String> tagNames = new ArrayList<>();
}
