/*
 * Registers a directory as a native library search path by appending an element to
 * DexPathList.nativeLibraryPathElements of the context's class loader, all through reflection. The
 * element class depends on the SDK level: findElementClass picks it and createElement builds an
 * instance for the directory. hasNativeLibPath scans the same array, matching the path against
 * each element's string form.
 */
package com.baidu.haokan.soload.nativelib;

import android.content.Context;

import com.baidu.hao123.framework.utils.ArrayUtils;
import com.baidu.hao123.framework.utils.ReflectUtils;

import dalvik.system.DexFile;

import java.io.File;

public class ElementsPathHandler implements NativeLibPathHandler {

    @Override
    public void addNativeLibPath(Context context, File libFile) {
        Object pathList = ReflectUtils.getFieldValue(context.getClassLoader(),"pathList");
        Class<?> elementType = findElementClass();
        // If the element class cannot be loaded, or the field or the new element is null, the
        // method returns without changing anything.
        if (elementType != null) {
            Object[] elements = (Object[]) ReflectUtils.getFieldValue(pathList,"nativeLibraryPathElements");
            Object element = createElement(elementType, libFile);
            if (elements!=null && element!=null) {
                // Builds a new array typed as elementType and writes it back in place of the old
                // one.
                Object newElements = ArrayUtils.append(elementType, elements, element);
                ReflectUtils.setFieldValue(pathList,"nativeLibraryPathElements",newElements);
            }
        }
    }

    @Override
    public boolean hasNativeLibPath(Context context, File libFile) {
        Object pathList = ReflectUtils.getFieldValue(context.getClassLoader(),"pathList");
        Class<?> elementType = findElementClass();
        if (elementType != null) {
            Object[] elements = (Object[]) ReflectUtils.getFieldValue(pathList,"nativeLibraryPathElements");
            for (Object element:elements) {
                String elementPath = element.toString();
                // This is a substring match, not equality: an element whose string form holds
                // /a/lib/arm also matches libFile /a/lib.
                if(elementPath.contains(libFile.toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    protected Class<?> findElementClass() {
        Class<?> elementType = null;
        try {
            // Below 26 the general Element class is used; a lookup failure is printed and null is
            // returned, which turns add into a no-op and makes has return false.
            elementType = Class.forName(android.os.Build.VERSION.SDK_INT >= 26
                    ? "dalvik.system.DexPathList$NativeLibraryElement" : "dalvik.system.DexPathList$Element");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return elementType;
    }

    /**
     * Builds an element through the constructor taking (File, boolean, File, DexFile), with only
     * the directory and true set; from 26 on, a native library element of the directory alone.
     */
    protected Object createElement(Class<?> elementType, File libFile) {
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            return ReflectUtils.newInstance(elementType, new Class[]{File.class}, new Object[]{libFile});
        }
        return ReflectUtils.newInstance(
                elementType,
                new Class[]{File.class, boolean.class, File.class, DexFile.class},
                new Object[]{libFile, true, null, null}
        );
    }

}
