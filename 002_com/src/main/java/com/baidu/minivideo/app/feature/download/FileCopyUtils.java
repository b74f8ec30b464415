/*
 * Copies files with a 1444-byte buffer. copy places each existing source file, under its own name,
 * in a destination directory it creates, and reports false if any single copy failed.
 */
package com.baidu.minivideo.app.feature.download;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileCopyUtils {
    /**
     * Returns true when the source does not exist. Any exception is printed and turned into false,
     * so the declared IOException is not thrown.
     */
    public static boolean copyFile(String oldPath, String newPath) throws IOException {
        try {
            File file = new File(oldPath);
            if (!file.exists()) {
                return true;
            }
            InputStream inStream = new FileInputStream(oldPath);
            FileOutputStream fileOut = new FileOutputStream(newPath);
            byte[] buff = new byte[1444];
            int byteSize = 0;
            while ((byteSize = inStream.read(buff)) != -1) {
                fileOut.write(buff, 0, byteSize);
            }
            inStream.close();
            fileOut.close();
        } catch (Exception err) {
            err.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean copy(File[] srcFiles, File descFile) {
        boolean copyResult = true;
        // Null or empty input counts as success and copies nothing.
        if (srcFiles == null || srcFiles.length == 0 || descFile == null) {
            return copyResult;
        }
        try {
            if (!descFile.exists()) {
                descFile.mkdirs();
            }
            for (File srcFile : srcFiles) {
                // Null and missing entries are skipped. A failed copy makes the result false, but
                // the loop goes on with the remaining files.
                if (srcFile != null && srcFile.exists()) {
                    File destFile = new File(descFile, srcFile.getName());
                    boolean result = copyFile(srcFile.getAbsolutePath(), destFile.getAbsolutePath());
                    if (!result) {
                        copyResult = result;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return copyResult;
    }
}
