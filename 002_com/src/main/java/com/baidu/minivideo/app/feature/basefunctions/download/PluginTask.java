/*
 * Holds one progress receiver at a time and leaves the reporting to subclasses: attach stores the
 * receiver and then calls onAttach, while detach calls onDetach and then clears it. Subclasses
 * also get two cache subfolders for capture files.
 */
package com.baidu.minivideo.app.feature.basefunctions.download;

import com.baidu.hao123.framework.utils.AppContext;

import java.io.File;

/**
 * A task whose progress one receiver follows: attach hands the receiver over and starts the
 * reports, detach stops them.
 */
public abstract class PluginTask {
    private ProgressListener mProgressReceiver;

    public void attach(ProgressListener receiver) {
        // The receiver is stored before onAttach so a subclass can report to it at once. A second
        // attach replaces the receiver without any onDetach.
        mProgressReceiver = receiver;
        onAttach();
    }

    public void detach() {
        // onDetach runs while the receiver is still set, so a subclass can still look at it or
        // compare against it.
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

    /** Folder of the files a capture resource fetches before a shoot (lyrics, chorus videos, music). */
    protected File getTempDir() {
        return cacheDir("capture_temp");
    }

    /** Folder of the videos a capture resource fetches before a shoot. */
    protected File getVideoTempDir() {
        return cacheDir("capture_video");
    }

    private static File cacheDir(String name) {
        File dir = new File(AppContext.get().getCacheDir(), name);
        // The result of mkdirs is not checked, and an existing folder is simply returned as it is.
        dir.mkdirs();
        return dir;
    }
}
