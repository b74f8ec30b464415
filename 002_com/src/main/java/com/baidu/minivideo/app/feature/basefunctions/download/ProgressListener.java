/*
 * Callbacks for a PluginTask's single receiver; each call names the task, so one receiver can tell
 * several tasks apart.
 */
package com.baidu.minivideo.app.feature.basefunctions.download;

/**
 * Receives the progress (0..1) and the end of a PluginTask.
 */
public interface ProgressListener {
    void onStart(PluginTask task, float progress);

    void onProgress(PluginTask task, float progress);

    void onFail(PluginTask task);

    void onComplete(PluginTask task);
}
