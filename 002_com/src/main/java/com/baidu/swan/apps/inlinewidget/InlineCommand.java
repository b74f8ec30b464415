/*
 * The base of a command that is dispatched to an inline widget by its name. Subclasses supply the
 * name and the action to run on a widget of type V. executeWithoutView covers a command that
 * arrives with no widget and does nothing unless it is overridden.
 */
package com.baidu.swan.apps.inlinewidget;

import android.util.Log;

import androidx.annotation.NonNull;

import com.baidu.webkit.sdk.plugin.ZeusPlugin;

/**
 * One command that the browser kernel sends to an inline widget of type V, found by its name.
 * Without a widget the command is answered by executeWithoutView, which by default leaves it as
 * it came.
 */
public abstract class InlineCommand<V> {
    private static final String TAG = "InlineCommand";

    @NonNull
    public abstract String getCommandName();

    /**
     * Runs the command against an existing widget; both arguments are non-null.
     */
    public abstract void execute(@NonNull ZeusPlugin.Command command, @NonNull V view);

    public void executeWithoutView(@NonNull ZeusPlugin.Command command) {
    }

    /** Logs a step of a command; show false keeps it to debug builds' verbose log. */
    protected void log(V view, String what, String message, boolean show) {
        // When show is true the message is always logged; otherwise it is logged only if VERBOSE
        // logging is enabled for the tag.
        if (show || Log.isLoggable(TAG, Log.VERBOSE)) {
            // A null view is logged as "-"; a TextureView gives, for example, "[TextureView]
            // start: ok".
            Log.d(TAG, "[" + (view == null ? "-" : view.getClass().getSimpleName()) + "] " + what + ": " + message);
        }
    }
}
