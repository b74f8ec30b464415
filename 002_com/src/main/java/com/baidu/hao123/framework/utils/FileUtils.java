/*
 * Filesystem and asset helpers: storage state, cache path, parent directory creation, recursive
 * delete, and copies from a file or an asset into a target file. Each copy method opens the
 * source, creates the target's parent directories, and passes the stream to IoUtils.copyStream. It
 * then closes the source itself in finally and turns any IOException into false, so callers check
 * only the boolean.
 */
package com.baidu.hao123.framework.utils;

import android.content.Context;
import android.os.Environment;

import com.baidu.hao123.framework.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /** Whether external storage is mounted for writing. */
    public static boolean checkSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The app's cache directory. */
    public static String getCachePath() {
        // This is the internal cache directory, so reading it needs neither a storage permission
        // nor mounted external storage.
        return BaseApplication.get().getCacheDir().getAbsolutePath();
    }

    /** Creates the file's parent directories. */
    public static void ensureParent(File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored; if it fails, the later FileOutputStream throws, and
            // the copy returns false.
            parent.mkdirs();
        }
    }

    /** Deletes a file, or a directory with all it holds. */
    public static boolean delete(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // listFiles gives null for a plain file, so only the file itself is removed. Children go
        // first because delete fails on a non-empty directory.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Reports only this file or directory. If a child could not be deleted, the directory
        // stays non-empty and this returns false.
        return file.delete();
    }

    public static boolean copyFile(String source, String target) {
        InputStream in = null;
        try {
            in = new FileInputStream(source);
            File targetFile = new File(target);
            ensureParent(targetFile);
            // copyStream leaves the input open, so finally closes it. in is still null if the
            // FileInputStream constructor threw, and close ignores null.
            IoUtils.copyStream(in, targetFile);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.close(in);
        }
    }

    /**
     * Same as copyFile; the name puts no limit on where the paths may point.
     */
    public static boolean copySDCard2SDCard(String source, String target) {
        return copyFile(source, target);
    }

    /** Copies an asset of the app to the file. */
    public static boolean copyAssetFile(String assetName, File target) {
        InputStream in = null;
        try {
            in = BaseApplication.get().getAssets().open(assetName);
            ensureParent(target);
            IoUtils.copyStream(in, target);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.close(in);
        }
    }

    /** An asset's bytes, or null when it can't be read. */
    public static byte[] loadDataFromAssets(Context context, String fileName) {
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end. The loop also stops on 0, which a blocking stream
            // returns only for an empty buffer.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The whole asset is held in memory before it is returned.
            return out.toByteArray();
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
    }
}
