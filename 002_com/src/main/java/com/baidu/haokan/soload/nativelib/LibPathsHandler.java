/*
 * Uses the older PathClassLoader layout, where native paths are a String array in mLibPaths. It
 * appends the directory's absolute path to that array and checks for it by exact string equality.
 * The context's class loader must be a PathClassLoader, or the cast throws ClassCastException.
 */
package com.baidu.haokan.soload.nativelib;

import android.content.Context;

import com.baidu.hao123.framework.utils.ArrayUtils;
import com.baidu.hao123.framework.utils.ReflectUtils;

import dalvik.system.PathClassLoader;

import java.io.File;

public class LibPathsHandler implements NativeLibPathHandler {

    @Override
    public void addNativeLibPath(Context context, File libFile) {
        PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
        String[] pathList = (String[]) ReflectUtils.getFieldValue(pathClassLoader,"mLibPaths");
        // A missing or null field leaves the loader unchanged.
        if(pathList == null) {
            return;
        }
        String path = libFile.getAbsolutePath();
        // Appends to a copy of the array, which then replaces the field.
        Object p = ArrayUtils.append(String.class, pathList, path);
        ReflectUtils.setFieldValue(pathClassLoader,"mLibPaths",p);
    }

    @Override
    public boolean hasNativeLibPath(Context context, File libFile) {
        PathClassLoader pathClassLoader = (PathClassLoader) context.getClassLoader();
        String[] pathList = (String[]) ReflectUtils.getFieldValue(pathClassLoader,"mLibPaths");
        String path = libFile.getAbsolutePath();
        return ArrayUtils.contains(pathList,path);
    }

}
