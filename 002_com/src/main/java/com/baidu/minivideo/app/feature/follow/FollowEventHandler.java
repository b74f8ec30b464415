/*
 * Shares follow-state changes between listeners over the default EventBus. Each event is tagged
 * with its sender, so a handler reacts only to changes posted by other handlers. Subclasses
 * implement onFollowEvent and must call register before they receive anything.
 */
package com.baidu.minivideo.app.feature.follow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public abstract class FollowEventHandler {

    public static class FollowEvent {
        public String mId;
        public boolean followed;
        protected Object owner;

        public FollowEvent(String id, boolean followed) {
            mId = id;
            this.followed = followed;
        }
    }

    public void register() {
        // The check avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void postEvent(FollowEvent event) {
        event.owner = this;
        EventBus.getDefault().post(event);
    }

    // events posted by this handler itself are ignored
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(FollowEvent event) throws JSONException {
        // owner is set only by postEvent, so an event posted straight to EventBus is ignored too.
        // onFollowEvent is delivered on the main thread.
        if (event.owner != null && event.owner != this) {
            onFollowEvent(event);
        }
    }

    public abstract void onFollowEvent(FollowEvent event) throws JSONException;
}
