/*
 * Adds a directory to the nativeLibraryDirectories field of the class loader's DexPathList by
 * reflection, and checks whether that field already holds it. The field may be a File array or an
 * ArrayList, and both shapes are handled.
 */
package com.baidu.haokan.soload.nativelib;

import android.content.Context;

import com.baidu.hao123.framework.utils.ArrayUtils;
import com.baidu.hao123.framework.utils.ReflectUtils;

import java.io.File;
import java.util.ArrayList;

public class DexPathListHandler implements NativeLibPathHandler {

    @Override
    public void addNativeLibPath(Context context, File libFile) {
        Object pathList = ReflectUtils.getFieldValue(context.getClassLoader(),"pathList");
        Object mLibPaths = ReflectUtils.getFieldValue(pathList, "nativeLibraryDirectories");
        // Arrays cannot grow, so an appended copy is written back; a list is changed in place.
        // Neither branch checks for duplicates, so adding a directory twice appends it twice.
        if(mLibPaths instanceof File[]) {
            Object newmLibPaths = ArrayUtils.append(File.class,(File[]) mLibPaths, libFile);
            ReflectUtils.setFieldValue(pathList,"nativeLibraryDirectories",newmLibPaths);
        } else {
            ((ArrayList)mLibPaths).add(libFile);
        }
    }

    @Override
    public boolean hasNativeLibPath(Context context, File libFile) {
        Object pathList = ReflectUtils.getFieldValue(context.getClassLoader(),"pathList");
        Object mLibPaths = ReflectUtils.getFieldValue(pathList, "nativeLibraryDirectories");
        if (mLibPaths instanceof File[]) {
            return ArrayUtils.contains((File[]) mLibPaths, libFile);
        } else {
            return ((ArrayList)mLibPaths).contains(libFile);
        }
    }

}
