package com.baidu.unionid.business.util;

import java.io.File;

public class SyncFileReader {

    /**
     * 同步读取文件数据
     *
     * @param file               文件
     * @param FILE_SYNCHRONIZDED 用于同步的Object对象
     * @return 文件内容，读取失败时为null
     */
    public static String readFileSynchronized(File file, Object FILE_SYNCHRONIZDED) {
        // Every caller that touches the same file must pass the same lock object, or the reads are
        // not serialized. Returns null when the read fails.
        synchronized (FILE_SYNCHRONIZDED) {
            return FileDataReader.readFileData(file);
        }
    }
}
