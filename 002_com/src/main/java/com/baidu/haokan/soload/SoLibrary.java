/*
 * Describes one native library: its file name, a loader that reads from a directory, and whether a
 * download is required.
 */
package com.baidu.haokan.soload;

import android.content.Context;

import java.io.File;

public interface SoLibrary {

    String getLibName();

    boolean load(Context context, File libDir);

    /**
     * @return true: 表示需要去下载的so
     * false: 表示直接可以用的，非必须下载的so
     */
    boolean isRequired();
}
