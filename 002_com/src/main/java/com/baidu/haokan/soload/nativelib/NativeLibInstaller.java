/*
 * Extends SoLoader so that loading a directory means registering it as a native path and then
 * confirming it is registered.
 */
package com.baidu.haokan.soload.nativelib;

import android.content.Context;

import com.baidu.haokan.soload.loader.SoLoader;

import java.io.File;

public class NativeLibInstaller extends SoLoader {
    /** Path elements on 23 and newer; older versions keep nativeLibraryDirectories. */
    protected final NativeLibPathHandler pathHandler = android.os.Build.VERSION.SDK_INT >= 23
            ? new ElementsPathHandler() : new DexPathListHandler();

    public NativeLibInstaller(Context context) {
        super(context);
    }

    @Override
    public boolean loadAll(File libFile) {
        // Registers the directory, then reports through loadLibsInto whether it is now on the
        // path.
        pathHandler.addNativeLibPath(mContext,libFile);
        return loadLibsInto(mContext,libFile);
    }

    @Override
    protected boolean loadLibsInto(Context context, File libFile) {
        // No files are loaded here; the result only says whether the directory is registered.
        return pathHandler.hasNativeLibPath(context,libFile);
    }

    @Override
    protected boolean loadFallback(Context context, File libFile) {
        // For a file that isLoaded reports, the directory is registered again through loadAll;
        // otherwise SoLoader's fallback decides.
        if (isLoaded(libFile)) {
            return loadAll(libFile);
        }
        return super.loadFallback(context,libFile);
    }

}
