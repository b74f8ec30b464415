/*
 * Subclasses receive live status messages over the default EventBus after register and stop after
 * unregister. send posts to every registered linkage, including the sender if it is registered.
 * The subscriber method hands each message to onReceiveMessage on the main thread.
 */
package com.baidu.minivideo.app.feature.live;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Carries the live plug-in's status (LivePluginProvided.liveStatusLinkage) to the host pages that
 * register a linkage; received on the main thread.
 */
public abstract class LiveStatusLinkage {

    /** One status of the live plug-in. */
    public static class LiveStatusMessage {
        public final int status;

        public LiveStatusMessage(int status) {
            this.status = status;
        }
    }

    /**
     * Must be paired with unregister, because the default bus keeps a reference to this object
     * until then; EventBus throws if the same object registers twice.
     */
    public void register() {
        EventBus.getDefault().register(this);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    public void send(LiveStatusMessage message) {
        EventBus.getDefault().post(message);
    }

    /**
     * EventBus looks for this annotation; MAIN mode delivers on the main thread even when send is
     * called from another thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(LiveStatusMessage message) {
        onReceiveMessage(message);
    }

    public abstract void onReceiveMessage(LiveStatusMessage message);
}
