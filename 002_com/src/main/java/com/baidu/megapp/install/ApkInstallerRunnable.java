/*
 * Runs one install on whatever thread executes it. It streams the source apk into a temporary file
 * beside the target, renames that file into place, records the package with MAPackageManager, and
 * reports the result. An IOException at any step removes the temporary file and reports failure,
 * both to the installer and to the callbacks waiting in MAPackageManager.
 */
package com.baidu.megapp.install;

import android.content.Context;

import com.baidu.megapp.pm.MAPackageInfo;
import com.baidu.megapp.pm.MAPackageManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies a plug-in apk ("assets://" path or "file://" path) into the plug-in folder under its
 * package name, records it, and ends the install either way.
 */
public class ApkInstallerRunnable implements Runnable {

    private final Context mContext;
    private final String mPackageName;
    private final String mApkFilePath;

    public ApkInstallerRunnable(Context context, String packageName, String apkFilePath) {
        // Keeps the application context when there is one, so a queued runnable does not hold on
        // to an activity.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        mPackageName = packageName;
        mApkFilePath = apkFilePath;
    }

    @Override
    public void run() {
        // With root R and package p, the target is R/p plus APK_SUFFIX, and the copy is first
        // written to that path plus .tmp.
        File target = new File(ApkInstaller.getMegappRootPath(mContext), mPackageName + ApkInstaller.APK_SUFFIX);
        File temp = new File(target.getPath() + ".tmp");
        InputStream in = null;
        OutputStream out = null;
        try {
            if (mApkFilePath.startsWith("assets://")) {
                in = mContext.getAssets().open(mApkFilePath.substring("assets://".length()));
            } else {
                in = new FileInputStream(mApkFilePath.substring("file://".length()));
            }
            out = new FileOutputStream(temp);
            byte[] buf = new byte[16 * 1024];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            // Closed and cleared before the rename, so all bytes are written out first and the
            // finally block does not close the stream again.
            out.close();
            out = null;
            if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp);
            }
            // The package is recorded before the success calls, so callbacks that look it up find
            // it.
            MAPackageManager.getInstance(mContext).addPackage(new MAPackageInfo(mPackageName, target.getAbsolutePath()));
            ApkInstaller.handleInstallSuccess(mContext, mPackageName);
            MAPackageManager.getInstance(mContext).notifyInstallResult(mPackageName, true);
        } catch (IOException e) {
            temp.delete();
            ApkInstaller.handleInstallFailed(mPackageName);
            MAPackageManager.getInstance(mContext).notifyInstallResult(mPackageName, false);
        } finally {
            close(in);
            close(out);
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing to do
            }
        }
    }
}
