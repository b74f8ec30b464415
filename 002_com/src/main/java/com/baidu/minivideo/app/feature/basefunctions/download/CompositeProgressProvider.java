/*
 * Wraps several PluginTasks as one PluginTask. While attached, it puts its own listener on each
 * unfinished part and turns every part event into an event of its own that carries the mean
 * progress of all parts. Completion is reported only when the last part completes. A failure of
 * any part is passed on at once.
 */
package com.baidu.minivideo.app.feature.basefunctions.download;

/**
 * Follows several tasks as one: progress is their mean, it completes when all have completed and
 * fails when one fails.
 */
public class CompositeProgressProvider extends PluginTask {
    private final PluginTask[] mTasks;

    /**
     * Part events are re-sent with the composite as the task, so the receiver never sees the
     * parts. The part's own progress value is dropped in favour of the mean.
     */
    private final ProgressListener mPartListener = new ProgressListener() {
        @Override
        public void onStart(PluginTask task, float progress) {
            ProgressListener receiver = getProgressReceiver();
            if (receiver != null) {
                receiver.onStart(CompositeProgressProvider.this, getProgress());
            }
        }

        @Override
        public void onProgress(PluginTask task, float progress) {
            ProgressListener receiver = getProgressReceiver();
            if (receiver != null) {
                receiver.onProgress(CompositeProgressProvider.this, getProgress());
            }
        }

        @Override
        public void onFail(PluginTask task) {
            ProgressListener receiver = getProgressReceiver();
            if (receiver != null) {
                receiver.onFail(CompositeProgressProvider.this);
            }
        }

        @Override
        public void onComplete(PluginTask task) {
            ProgressListener receiver = getProgressReceiver();
            // Parts that complete early are swallowed; only the completion that leaves every part
            // done reaches the receiver.
            if (receiver != null && isCompleted()) {
                receiver.onComplete(CompositeProgressProvider.this);
            }
        }
    };

    public CompositeProgressProvider(PluginTask... tasks) {
        mTasks = tasks;
    }

    @Override
    protected void onAttach() {
        // Finished parts never call back, so when every part is already done the composite has to
        // report completion here itself.
        if (isCompleted()) {
            getProgressReceiver().onComplete(this);
            return;
        }
        for (PluginTask task : mTasks) {
            if (!task.isCompleted()) {
                // Attaching takes the part's single receiver slot, replacing any receiver the part
                // had before.
                task.attach(mPartListener);
            }
        }
    }

    @Override
    protected void onDetach() {
        for (PluginTask task : mTasks) {
            // Only parts still pointing at this listener are detached, which leaves alone a part
            // that something else has attached since.
            if (task.getProgressReceiver() == mPartListener) {
                task.detach();
            }
        }
    }

    @Override
    public float getProgress() {
        // No parts counts as full progress, matching isCompleted, which is true for an empty
        // array.
        if (mTasks.length == 0) {
            return 1f;
        }
        float sum = 0;
        for (PluginTask task : mTasks) {
            sum += task.isCompleted() ? 1f : task.getProgress();
        }
        // Completed parts count as 1 whatever they report. For example, parts that are done, at
        // 0.5 and at 0.2 give (1 + 0.5 + 0.2) / 3 ≈ 0.57.
        return sum / mTasks.length;
    }

    @Override
    public boolean isCompleted() {
        for (PluginTask task : mTasks) {
            if (!task.isCompleted()) {
                return false;
            }
        }
        return true;
    }
}
