/*
 * Collects two optional actions and a package name, then builds and shows a new AlertDialog each
 * time show() is called.
 */
package com.baidu.minivideo.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.baidu.minivideo.R;

/**
 * Asks whether to install a plug-in that a page needs: confirming runs the confirm action (which
 * goes on to load it), declining or backing out the cancel action.
 */
public class PluginInstallDialog {
    private final Context context;
    private Runnable confirmAction;
    private Runnable cancelAction;
    private String packageName;

    public PluginInstallDialog(Context context) {
        this.context = context;
    }

    public PluginInstallDialog setConfirmAction(Runnable action) {
        confirmAction = action;
        return this;
    }

    public PluginInstallDialog setCancelAction(Runnable action) {
        cancelAction = action;
        return this;
    }

    /** The plug-in to install, named in the question. */
    public PluginInstallDialog setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public void show() {
        // The message is fixed when show builds the dialog, but the lambdas read the action fields
        // at click time, so actions set afterwards still apply. A button dismisses without
        // cancelling, so declining runs the cancel action once; back or a touch outside reaches it
        // through the cancel listener instead.
        new AlertDialog.Builder(context)
                .setTitle(R.string.plugin_install_title)
                .setMessage(context.getString(R.string.plugin_install_message, packageName))
                .setPositiveButton(R.string.plugin_install_confirm, (dialog, which) -> run(confirmAction))
                .setNegativeButton(R.string.plugin_install_cancel, (dialog, which) -> run(cancelAction))
                .setOnCancelListener(dialog -> run(cancelAction))
                .show();
    }

    /**
     * Either action may be unset; a null action just lets the dialog close.
     */
    private static void run(Runnable action) {
        if (action != null) {
            action.run();
        }
    }
}
