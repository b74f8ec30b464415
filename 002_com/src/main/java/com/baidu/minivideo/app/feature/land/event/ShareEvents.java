/*
 * Posts a MessageEvent of TYPE to the default EventBus, holding a Share with the video's id.
 */
package com.baidu.minivideo.app.feature.land.event;

import common.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/** A video's share-count changed (an app-wide MessageEvent of type TYPE); the entity already holds it. */
public class ShareEvents {
    /**
     * Kept apart from praise (2) and comment (4); subscribers tell the three events apart by this
     * number alone.
     */
    public static final int TYPE = 5;

    public static class Share {
        public final String entityId;

        public Share(String entityId) {
            this.entityId = entityId;
        }
    }

    public static void post(String entityId) {
        EventBus.getDefault().post(new MessageEvent(TYPE, new Share(entityId)));
    }
}
