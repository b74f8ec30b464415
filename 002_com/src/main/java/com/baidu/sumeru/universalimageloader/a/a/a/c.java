package com.baidu.sumeru.universalimageloader.a.a.a;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Disk cache of the image loader: one file per image address in the given folder.
 */
public class c {
    private final File mDir;

    public c(File dir) {
        mDir = dir;
    }

    public File get(String uri) {
        return new File(mDir, Integer.toHexString(uri.hashCode()) + "_" + uri.length());
    }

    public void save(String uri, byte[] data) throws IOException {
        if (!mDir.isDirectory() && !mDir.mkdirs()) {
            return;
        }
        FileOutputStream out = new FileOutputStream(get(uri));
        try {
            out.write(data);
        } finally {
            out.close();
        }
    }
}
