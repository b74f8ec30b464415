package com.baidu.haokan.soload.nativelib;

import android.content.Context;

import com.baidu.haokan.soload.SoLibrary;

import java.io.File;

/**
 * A strategy counts a library as loaded when its directory is already on the native search path.
 */
public abstract class NativeLibStrategyBase implements SoLibrary {

    @Override
    public boolean load(Context context, File libFile) {
        return pathHandler.hasNativeLibPath(context,libFile);
    }

}
