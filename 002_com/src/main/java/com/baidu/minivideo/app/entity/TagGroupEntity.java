/*
 * Plain data holder for a titled group of tags; tagItems starts as an empty list, and each TagItem
 * carries display text, location, cover, jump scheme, type and live flag.
 */
package com.baidu.minivideo.app.entity;

import java.util.ArrayList;
import java.util.List;

public class TagGroupEntity {
    public String title;
    public boolean hasTags;


    public static class TagItem {
        public String mTagText;
        public String mLocation;
        // 跳转的链接
        public String mScheme;
        public String mCover;
        public int tagType;
        public boolean isLive;
        public String mUserName;
    }

    public List<TagItem> tagItems = new ArrayList<>();
}
