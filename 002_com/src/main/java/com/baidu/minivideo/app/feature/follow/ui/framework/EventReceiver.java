/*
 * Registers itself on EventBus's default bus at the first subscribe and filters every MessageEvent
 * by its int type. Each matching event's obj goes to every listener on the main thread, as the
 * Subscribe annotation asks. Types and listeners are only ever added.
 */
package com.baidu.minivideo.app.feature.follow.ui.framework;

import common.event.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Hears the app's MessageEvents (EventBus) of the types it subscribes to and hands each one's
 * value to its listeners on the main thread, until unregistered.
 */
public class EventReceiver {

    public interface Listener {
        void onEvent(Object event);
    }

    private final Set<Integer> types = new HashSet<>();
    private final List<Listener> listeners = new ArrayList<>();

    public void subscribe(int type) {
        types.add(type);
        // Registers once however many types are subscribed, because EventBus throws when the same
        // subscriber is registered twice; after unregister, the next subscribe registers again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (types.contains(event.type)) {
            // Iterating a copy lets a listener add listeners while it is being told, without a
            // ConcurrentModificationException.
            for (Listener listener : new ArrayList<>(listeners)) {
                listener.onEvent(event.obj);
            }
        }
    }
}
