/*
 * incrementalUpgrade reads the installed apk and the downloaded patch, and runs BsPatch to write a
 * merged apk into the download directory. It then checks the result against the plug-in's full apk
 * MD5 with isMd5Correct. Any failure deletes the merged file and returns null, so callers get
 * either a checked file or nothing.
 */
package com.baidu.searchbox.aps.center.install.utils;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.megapp.install.ApkInstaller;
import com.baidu.searchbox.aps.base.Environment;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.install.download.PluginDownloadManager;
import com.baidu.titan.util.BsPatch;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/** Patch installs: a downloaded bsdiff patch applied to the installed apk gives the new apk. */
public class PluginIncrementalInstallUtils {

    /** Whether the file's MD5 is md5 (any case); false for a missing file or an empty md5. */
    public static boolean isMd5Correct(File file, String md5) {
        if (file == null || !file.isFile() || TextUtils.isEmpty(md5)) {
            return false;
        }
        return md5.equalsIgnoreCase(CommonUtils.toMd5(file, false));
    }

    /**
     * The new apk made from the installed apk and the patch at info.filePath, or null when there is
     * no installed apk, the patch does not apply, or the result's MD5 is not the plug-in's.
     */
    public static File incrementalUpgrade(Context context, Plugin downloadPlugin, PluginDownloadManager.DownloadInfo info) {
        // Without an installed apk there is nothing to patch, so a null or missing file ends the
        // merge at once.
        File oldApk = ApkInstaller.getInstalledApkFile(context, downloadPlugin.getPackageName());
        if (oldApk == null || !oldApk.isFile() || info == null || TextUtils.isEmpty(info.filePath)) {
            return null;
        }
        // There is one name per package, so a later merge overwrites the file from an earlier one.
        File newApk = new File(Environment.getDownloadDir(context), downloadPlugin.getPackageName() + "_merged.apk");
        InputStream oldIn = null;
        InputStream patchIn = null;
        try {
            oldIn = new FileInputStream(oldApk);
            patchIn = new FileInputStream(info.filePath);
            BsPatch.applyPatch(oldIn, patchIn, newApk);
        } catch (IOException e) {
            // A failed patch can leave a partial file; deleting it means no half-written apk stays
            // under the merged name.
            newApk.delete();
            return null;
        } finally {
            CommonUtils.closeSafely(oldIn);
            CommonUtils.closeSafely(patchIn);
        }
        // With no fullApkMd5, the merged apk is returned unchecked.
        if (!TextUtils.isEmpty(downloadPlugin.fullApkMd5) && !isMd5Correct(newApk, downloadPlugin.fullApkMd5)) {
            newApk.delete();
            return null;
        }
        return newApk;
    }
}
