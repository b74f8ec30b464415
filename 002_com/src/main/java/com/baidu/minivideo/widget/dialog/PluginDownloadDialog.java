/*
 * Shows a horizontal progress bar for a PluginTask and turns the task's callbacks into exactly one
 * outcome. The task reports through the ProgressListener methods once show() attaches the dialog.
 * onComplete, onFail and a user cancel all go through end, which detaches the task, dismisses, and
 * then runs the chosen action.
 */
package com.baidu.minivideo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;

/**
 * The download progress of a plug-in (setPluginPackageName) and its resources. It runs the finish action when the task
 * completes; a failure (told with a toast) or the user's back runs the cancel action.
 */
public class PluginDownloadDialog extends Dialog implements ProgressListener {
    private final PluginTask task;
    private final ProgressBar progressBar;
    private Runnable finishAction;
    private Runnable cancelAction;
    private String packageName;
    /**
     * Set by the first end call; later completions, failures or cancels then do nothing.
     */
    private boolean ended;

    private PluginDownloadDialog(Context context, PluginTask task) {
        super(context);
        this.task = task;
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setPadding(64, 48, 64, 48);
        setContentView(progressBar);
        setTitle(R.string.plugin_downloading);
        // Touching outside does not close it; only back cancels, which routes to the cancel
        // action.
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> end(cancelAction));
    }

    public static PluginDownloadDialog create(Context context, PluginTask task) {
        return new PluginDownloadDialog(context, task);
    }

    /** Shows the dialog and starts following the task (which may have completed already). */
    @Override
    public void show() {
        super.show();
        // Skipping the attach after end stops a dialog shown again from following a task it is
        // already done with.
        if (task != null && !ended) {
            task.attach(this);
        }
    }

    public PluginDownloadDialog setOnFinishAction(Runnable action) {
        finishAction = action;
        return this;
    }

    public PluginDownloadDialog setOnCancelAction(Runnable action) {
        cancelAction = action;
        return this;
    }

    /** The plug-in the download is for. */
    public PluginDownloadDialog setPluginPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    @Override
    public void onStart(PluginTask task, float progress) {
        onProgress(task, progress);
    }

    @Override
    public void onProgress(PluginTask task, float progress) {
        // Progress arrives as a fraction: 0.456 becomes 46 of the bar's 100.
        progressBar.setProgress(Math.round(progress * 100));
    }

    @Override
    public void onFail(PluginTask task) {
        // The toast is shown only if no outcome was reached yet, so a failure after a completion
        // or cancel is silent.
        if (!ended) {
            ToastUtil.showToastMessage(R.string.plugin_download_failed);
        }
        end(cancelAction);
    }

    @Override
    public void onComplete(PluginTask task) {
        progressBar.setProgress(100);
        end(finishAction);
    }

    private void end(Runnable action) {
        if (ended) {
            return;
        }
        ended = true;
        if (task != null) {
            task.detach();
        }
        // The dialog is dismissed before the action runs, so the action starts with this dialog
        // already gone.
        dismiss();
        if (action != null) {
            action.run();
        }
    }
}
