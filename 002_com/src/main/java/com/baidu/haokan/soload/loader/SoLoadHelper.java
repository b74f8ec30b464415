/*
 * Static helpers that load native libraries either by absolute file path or by name from the
 * system library path, logging rather than throwing on failure.
 */
package com.baidu.haokan.soload.loader;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.haokan.soload.SoLibrary;

import java.io.File;

public class SoLoadHelper {

    /**
     * 按照绝对路径进行so包加载
     */
    public static boolean loadIfExists(File soFile) {
        // Throwable is caught so that an UnsatisfiedLinkError from a bad or mismatched file
        // becomes a false result.
        try {
            if (soFile.exists()) {
                System.load(soFile.getAbsolutePath());
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void loadSo(Context context, SoLibrary soLibrary, File soLibDir) {
        String libName = parseLibName(soLibrary.getLibName());
        if (TextUtils.isEmpty(libName)) {
            Log.e("SoLoadHelper", "[SoLoad] so file name is invalid");
            // An invalid name skips both the system load and the library's own load.
            return;
        } else {
            try {
                System.loadLibrary(libName);
            } catch (UnsatisfiedLinkError e) {
                Log.e("SoLoadHelper", "[SoLoad] so load from library path error", e);
            }
        }
        // This runs even when System.loadLibrary failed, giving the library a chance to load
        // itself from soLibDir.
        if (!soLibrary.load(context, soLibDir)) {
            Log.e("SoLoadHelper", "[SoLoad] so load error");
        }
    }

    private static String parseLibName(String libName) {
        if (TextUtils.isEmpty(libName)) {
            return null;
        }
        String prefix = "lib";
        String suffix = ".so";
        if (!libName.startsWith(prefix)) {
            return null;
        }
        if (!libName.endsWith(suffix)) {
            return null;
        }
        // Strips the prefix and suffix, so "libfoo.so" becomes "foo"; a name missing either one
        // yields null.
        return libName.substring(prefix.length(), libName.lastIndexOf(suffix));
    }
}
