/*
 * Builds a path for a new camera photo under the public DCIM/Camera folder, creating the folder if
 * needed; the file itself is not created.
 */
package com.baidu.sumeru.implugin.util.media;

import android.os.Environment;

import java.io.File;

/**
 * Where the IM plug-in writes the photos it takes.
 */
public class MediaFileUtils {
    /** A new file path in the camera folder (DCIM/Camera), or null without external storage. */
    public static String localDcimMediaFileUri() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond timestamp keeps names apart unless two calls share a millisecond.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
    }
}
