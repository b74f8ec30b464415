/*
 * Gives one download or install many listeners by making each its own PluginTask proxy. Attaching
 * a proxy puts it in a shared list, and the subclass's notifyOn* calls walk that list and hand
 * each receiver its own proxy as the task. Progress and completion read through any proxy always
 * come from this notifier, so all proxies agree.
 */
package com.baidu.minivideo.app.feature.basefunctions.download;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A download or install that several receivers follow: each receiver gets a task of its own
 * (newProgressProvider), attached while it listens, and every notifyOn* reaches all attached ones
 * (a receiver may detach while it is told).
 */
public abstract class ProgressNotifier {
    /**
     * Copy-on-write so that a receiver may detach its proxy, or another proxy may attach, during a
     * notifyOn* pass. That pass still walks the list as it stood when it began.
     */
    private final List<PluginTask> mAttached = new CopyOnWriteArrayList<>();

    public abstract float getProgress();

    public abstract boolean isCompleted();

    /** A task following this notifier; it hears the progress while attached. */
    public PluginTask newProgressProvider() {
        // A proxy stays out of the list until it is attached, so a proxy that is made but never
        // attached hears nothing.
        return new PluginTask() {
            @Override
            protected void onAttach() {
                mAttached.add(this);
            }

            @Override
            protected void onDetach() {
                mAttached.remove(this);
            }

            @Override
            public float getProgress() {
                return ProgressNotifier.this.getProgress();
            }

            @Override
            public boolean isCompleted() {
                return ProgressNotifier.this.isCompleted();
            }
        };
    }

    public void addProgressReceiver(ProgressListener receiver) {
        // The proxy is not returned; the receiver gets it as the task argument of every callback
        // and can detach it from there.
        newProgressProvider().attach(receiver);
    }

    protected void notifyOnStart(float progress) {
        for (PluginTask task : mAttached) {
            // A proxy detached mid-pass is still in the pass's snapshot, but its receiver is then
            // null, so it is skipped.
            ProgressListener receiver = task.getProgressReceiver();
            if (receiver != null) {
                receiver.onStart(task, progress);
            }
        }
    }

    protected void notifyOnProgress(float progress) {
        for (PluginTask task : mAttached) {
            ProgressListener receiver = task.getProgressReceiver();
            if (receiver != null) {
                receiver.onProgress(task, progress);
            }
        }
    }

    protected void notifyOnFail() {
        for (PluginTask task : mAttached) {
            ProgressListener receiver = task.getProgressReceiver();
            if (receiver != null) {
                receiver.onFail(task);
            }
        }
    }

    protected void notifyOnComplete() {
        for (PluginTask task : mAttached) {
            ProgressListener receiver = task.getProgressReceiver();
            if (receiver != null) {
                receiver.onComplete(task);
            }
        }
    }
}
