/*
 * Wraps a praise change in a MessageEvent of TYPE on the default EventBus, carrying only the
 * video's id.
 */
package com.baidu.minivideo.app.feature.land.event;

import common.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/** A video's praise changed (an app-wide MessageEvent of type TYPE); the entity already holds it. */
public class PraiseEvents {
    /**
     * Must differ from comment (4) and share (5), since all three arrive as MessageEvent and only
     * this number tells them apart.
     */
    public static final int TYPE = 2;

    public static class Praise {
        public final String entityId;

        public Praise(String entityId) {
            this.entityId = entityId;
        }
    }

    public static void post(String entityId) {
        EventBus.getDefault().post(new MessageEvent(TYPE, new Praise(entityId)));
    }
}
