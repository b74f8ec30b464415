/*
 * Immutable carrier: position is final, set once in the constructor and read by subscribers.
 */
package com.baidu.minivideo.app.feature.land.event;

/** The detail page moved to the video at this position of its feed (EventBus). */
public class PositionChangeEvent {
    public final int position;

    public PositionChangeEvent(int position) {
        this.position = position;
    }
}
