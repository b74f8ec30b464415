/*
 * Single decision point: create returns either a fresh install dialog or null, and null means no
 * dialog is needed before the scheme opens.
 */
package com.baidu.minivideo.widget.dialog;

import android.content.Context;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.third.capture.CaptureManager;
import com.baidu.minivideo.utils.SchemeUtils;

/**
 * Decides whether opening a scheme must first ask to install a plug-in: a shoot scheme needs the
 * capture plug-in, so while that is not installed it gets a PluginInstallDialog; any other scheme,
 * or an installed plug-in, gets none (null).
 */
public class PluginDialogBuilder {

    public PluginInstallDialog create(Context context, SchemeBuilder scheme, String source) {
        // The null checks come first so getUri().toString() is never reached without a URI; the
        // plug-in is asked about only for capture schemes.
        if (scheme == null || scheme.getUri() == null
                || !SchemeUtils.isCaptureScheme(scheme.getUri().toString())
                || CaptureManager.getInstance().isCapturePluginInstalled()) {
            return null;
        }
        return new PluginInstallDialog(context);
    }
}
