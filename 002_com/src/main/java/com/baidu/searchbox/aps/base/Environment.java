/*
 * Resolves the aps_download folder under the app's private files directory, creating it on first
 * use, and returns the same path on every call.
 */
package com.baidu.searchbox.aps.base;

import android.content.Context;

import java.io.File;

/** Where the plug-in framework keeps its files. */
public class Environment {

    /** The folder plug-in downloads go to (made if missing). */
    public static File getDownloadDir(Context context) {
        File dir = new File(context.getFilesDir(), "aps_download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
