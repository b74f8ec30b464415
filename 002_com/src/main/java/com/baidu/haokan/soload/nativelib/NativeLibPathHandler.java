/*
 * Strategy for putting a native library directory on the app class loader's search path and
 * checking it.
 */
package com.baidu.haokan.soload.nativelib;

import android.content.Context;

import java.io.File;

public interface NativeLibPathHandler {

    void addNativeLibPath(Context context, File libFile);

    boolean hasNativeLibPath(Context context, File libFile);


}
