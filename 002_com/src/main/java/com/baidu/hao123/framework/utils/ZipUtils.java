/*
 * Reads a zip as a stream and creates each entry's directory or file under the target, copying the
 * file bytes in. Any IOException, or an entry path that leaves the target, stops the unzip and
 * returns false.
 */
package com.baidu.hao123.framework.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Unpacks zip files.
 */
public class ZipUtils {

    /** Unpacks the zip's entries below the directory; entries that would leave it are refused. */
    public static boolean unzip(File zip, File directory) {
        ZipInputStream in = null;
        try {
            in = new ZipInputStream(new FileInputStream(zip));
            // The trailing separator stops a sibling such as /data/out2 from passing the prefix
            // test for /data/out.
            String root = directory.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(directory, entry.getName());
                // An entry such as "../x" resolves outside the root and ends the whole unzip;
                // entries already written stay on disk.
                if (!target.getCanonicalPath().startsWith(root)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                } else {
                    FileUtils.ensureParent(target);
                    // copyStream reads only to the end of the current entry and leaves the zip
                    // stream open for the next getNextEntry.
                    IoUtils.copyStream(in, target);
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.close(in);
        }
    }
}
