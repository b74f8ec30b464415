/*
 * Maps a package URL to a folder named by the URL's MD5, so the same URL always reuses one folder,
 * and checks that folder for content.
 */
package com.baidu.minivideo.plugin.capture.bean;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.hao123.framework.utils.Md5;
import com.baidu.hao123.framework.utils.ZipUtils;

import java.io.File;
import java.io.IOException;

/**
 * Where a capture effect package (a zip at a URL) is unpacked, and whether it already is.
 */
public class EffectInfoHelp {

    /** The folder the package at url unpacks to: files/effect/MD5(url). */
    public static String getFilePath(String url) {
        return new File(new File(AppContext.get().getFilesDir(), "effect"), Md5.MD5(url)).getAbsolutePath();
    }

    /** True once the package at url has been unpacked (its folder holds files). */
    public static boolean isResourceLoaded(String url) {
        String[] names = new File(getFilePath(url)).list();
        // A missing folder lists as null and counts as not loaded.
        return names != null && names.length > 0;
    }

    /** Unpacks zip into folder; a file that unpacks to nothing is no package. */
    public static void unzipFile(File zip, File folder) throws IOException {
        String[] names;
        // Fails when ZipUtils reports failure or the folder is still empty. A folder that already
        // held files passes even if this zip added none.
        if (!ZipUtils.unzip(zip, folder) || (names = folder.list()) == null || names.length == 0) {
            throw new IOException("cannot unpack " + zip);
        }
    }
}
