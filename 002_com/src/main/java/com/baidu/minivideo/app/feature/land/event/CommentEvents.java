/*
 * Wraps a comment change in a MessageEvent of TYPE on the default EventBus. Subscribers match the
 * type, then read entityId to find the video.
 */
package com.baidu.minivideo.app.feature.land.event;

import common.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/** A video's comment-count changed (an app-wide MessageEvent of type TYPE); the entity already holds it. */
public class CommentEvents {
    /**
     * Must stay distinct from praise (2) and share (5), which travel as the same MessageEvent
     * class.
     */
    public static final int TYPE = 4;

    public static class Comment {
        public final String entityId;

        public Comment(String entityId) {
            this.entityId = entityId;
        }
    }

    public static void post(String entityId) {
        EventBus.getDefault().post(new MessageEvent(TYPE, new Comment(entityId)));
    }
}
