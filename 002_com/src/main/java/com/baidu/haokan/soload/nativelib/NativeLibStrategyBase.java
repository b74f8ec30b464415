/*
 * Base SoLibrary whose load only reports whether the directory is already on the class loader's
 * native path. It never adds the directory itself, so it must be registered through the handler
 * first.
 */
package com.baidu.haokan.soload.nativelib;

import android.content.Context;

import com.baidu.haokan.soload.SoLibrary;

import java.io.File;

public abstract class NativeLibStrategyBase implements SoLibrary {
    /** Path elements on 23 and newer; older versions keep nativeLibraryDirectories. */
    protected final NativeLibPathHandler pathHandler = android.os.Build.VERSION.SDK_INT >= 23
            ? new ElementsPathHandler() : new DexPathListHandler();

    @Override
    public boolean load(Context context, File libFile) {
        // Returns true only when the handler already finds the directory registered.
        return pathHandler.hasNativeLibPath(context,libFile);
    }

}
