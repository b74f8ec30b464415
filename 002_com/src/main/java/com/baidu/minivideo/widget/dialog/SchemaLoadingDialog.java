/*
 * A text-only progress dialog that also records which outcome ended it. Progress and terminal
 * callbacks each note the reporting task in progressProvider. The first of onComplete and onFail
 * fixes the result, and the dialog is dismissed either way.
 */
package com.baidu.minivideo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.app.feature.basefunctions.download.ProgressListener;

/**
 * The loading dialog of a scheme that waits for its resources: it shows the progress of the task
 * it is attached to, and closes when the task completes or fails (isComplete, isFailed tell which;
 * closed otherwise, it was cancelled). progressProvider is the task that last reported.
 */
public class SchemaLoadingDialog extends Dialog implements ProgressListener {
    public PluginTask progressProvider;

    private final TextView progressView;
    private boolean complete;
    private boolean failed;

    public SchemaLoadingDialog(Context context, PluginTask progressProvider) {
        super(context);
        this.progressProvider = progressProvider;
        progressView = new TextView(context);
        progressView.setPadding(64, 48, 64, 48);
        setContentView(progressView);
        // Starts at 0 percent before any task reports.
        showProgress(0);
    }

    public boolean isComplete() {
        return complete;
    }

    public boolean isFailed() {
        return failed;
    }

    @Override
    public void onStart(PluginTask task, float progress) {
        onProgress(task, progress);
    }

    @Override
    public void onProgress(PluginTask task, float progress) {
        report(task);
        showProgress(progress);
    }

    @Override
    public void onFail(PluginTask task) {
        report(task);
        // Each flag is set only while the other is still false, so after a completion a later
        // failure leaves failed false, and the reverse.
        failed = !complete;
        dismiss();
    }

    @Override
    public void onComplete(PluginTask task) {
        report(task);
        complete = !failed;
        dismiss();
    }

    private void report(PluginTask task) {
        // A null task leaves the last known provider in place.
        if (task != null) {
            progressProvider = task;
        }
    }

    private void showProgress(float progress) {
        // The fraction is shown as a whole percent, 0.5 as 50.
        progressView.setText(getContext().getString(R.string.plugin_loading, Math.round(progress * 100)));
    }
}
