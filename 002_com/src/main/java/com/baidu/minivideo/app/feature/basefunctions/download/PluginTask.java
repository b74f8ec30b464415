package com.baidu.minivideo.app.feature.basefunctions.download;

/**
 * A task whose progress one receiver follows: attach hands the receiver over and starts the
 * reports, detach stops them.
 */
public abstract class PluginTask {
    private ProgressListener mProgressReceiver;

    public void attach(ProgressListener receiver) {
        mProgressReceiver = receiver;
        onAttach();
    }

    public void detach() {
        onDetach();
        mProgressReceiver = null;
    }

    public ProgressListener getProgressReceiver() {
        return mProgressReceiver;
    }

    protected abstract void onAttach();

    protected abstract void onDetach();

    public abstract float getProgress();

    public abstract boolean isCompleted();
}
