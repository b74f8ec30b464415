/*
 * Adds a plugin's library directory to the context's lookup path and loads its .so files one by
 * one, stopping at the first that fails.
 */
package com.baidu.haokan.plugin.so;

import android.content.Context;

import com.baidu.haokan.soload.nativelib.DexPathListHandler;
import com.baidu.haokan.soload.nativelib.ElementsPathHandler;
import com.baidu.haokan.soload.nativelib.NativeLibPathHandler;

import java.io.File;

/**
 * Native libraries of a plugin: installSo puts a directory on the context's native library path,
 * loadSo loads every .so in it and tells whether all loaded.
 */
public class SoLoader {
    /**
     * Chosen once when the class loads: API 23 and above use ElementsPathHandler, older releases
     * DexPathListHandler.
     */
    private static final NativeLibPathHandler PATHS = android.os.Build.VERSION.SDK_INT >= 23
            ? new ElementsPathHandler() : new DexPathListHandler();

    public static void installSo(Context context, File soDir) {
        try {
            PATHS.addNativeLibPath(context, soDir);
        } catch (RuntimeException e) {
            // a class loader without a native path keeps its own
        }
    }

    public static boolean loadSo(Context context, File soDir) {
        // listFiles gives null for a null, missing or non-directory path, which reads as failure.
        File[] files = soDir == null ? null : soDir.listFiles();
        if (files == null) {
            return false;
        }
        boolean any = false;
        for (File file : files) {
            if (file.getName().endsWith(".so")) {
                try {
                    System.load(file.getAbsolutePath());
                    any = true;
                } catch (Throwable e) {
                    return false;
                }
            }
        }
        return any;
    }
}
