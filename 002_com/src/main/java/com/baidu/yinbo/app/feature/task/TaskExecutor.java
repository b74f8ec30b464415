/*
 * A process-wide singleton keeps a list of follow-change listeners. Any thread may add or remove
 * listeners or call notifyFollowChanged, which posts one task to the main looper; that task runs
 * every listener registered at the moment it runs.
 */
package com.baidu.yinbo.app.feature.task;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs what the app's pages do after a user's action elsewhere: a follow or unfollow that went
 * through (notifyFollowChanged) reaches each follow-change listener, on the main thread.
 */
public class TaskExecutor {
    public static final TaskExecutor instance = new TaskExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * A copy-on-write list lets listeners be added or removed, even from inside a listener, while
     * the main-thread loop walks a snapshot.
     */
    private final List<Runnable> followListeners = new CopyOnWriteArrayList<>();

    public void addFollowChangeListener(Runnable listener) {
        followListeners.add(listener);
    }

    public void removeFollowChangeListener(Runnable listener) {
        followListeners.remove(listener);
    }

    public void notifyFollowChanged() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Runnable listener : followListeners) {
                    listener.run();
                }
            }
        });
    }
}
