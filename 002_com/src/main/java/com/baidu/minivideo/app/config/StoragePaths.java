package com.baidu.minivideo.app.config;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;

/**
 * Static helpers for resolving application storage directory paths.
 * Returned paths are cached after the first call.
 */
public class StoragePaths {

    private static String cachedFilesDir = "";
    private static String cachedStorageDir = "";
    private static String cachedTempDir = "";

    /**
     * @return the app-private files directory path, ensuring a trailing "/"
     */
    public static String getFilesDirPath(Context context) {
        // Cached for the life of the process. The context is only used on the first call.
        if (TextUtils.isEmpty(cachedFilesDir)) {
            cachedFilesDir = context.getFilesDir().getAbsolutePath() + File.separator;
        }
        return cachedFilesDir;
    }

    /**
     * Returns the top-level storage directory path: the "haokan" folder on external storage
     * (with a trailing "/") if mounted, otherwise the internal files dir (without a trailing "/").
     *
     * @return the storage directory path
     */
    public static String getStorageDirPath(Context context) {
        if (TextUtils.isEmpty(cachedStorageDir)) {
            // The mount state is checked only once. If the mount state changes later, the cached
            // choice stays the same.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                cachedStorageDir = Environment.getExternalStorageDirectory().toString()
                        + File.separator + "haokan" + File.separator;
            } else {
                // Unlike the external branch, this path has no trailing separator, so callers that
                // append a relative path must add one themselves.
                cachedStorageDir = context.getFilesDir().toString();
            }
        }
        return cachedStorageDir;
    }

}
