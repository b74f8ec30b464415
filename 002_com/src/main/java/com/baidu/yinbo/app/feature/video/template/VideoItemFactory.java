/*
 * Wraps entities as feed items of the single type TYPE_VIDEO, so a feed adapter can hand each
 * item's entity to the video template.
 */
package com.baidu.yinbo.app.feature.video.template;

import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.follow.ui.framework.FeedItem;

/** The video template of a video page: its items each show one video entity. */
public class VideoItemFactory {
    public static final int TYPE_VIDEO = 0;

    public static class EntityItem extends FeedItem {
        /**
         * Stored as given; getEntity returns this same reference.
         */
        private final BaseEntity entity;

        public EntityItem(BaseEntity entity) {
            super(TYPE_VIDEO);
            this.entity = entity;
        }

        @Override
        public BaseEntity getEntity() {
            return entity;
        }
    }
}
