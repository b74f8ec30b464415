/*
 * Copies a local file, whose path follows the url's prefix, to the target file's absolute path and
 * returns the copy utility's result.
 */
package com.baidu.haokan.soload.source;

import com.baidu.hao123.framework.utils.FileUtils;

import java.io.File;

/**
 * 用于拷贝本地文件系统里的so包壳子
 * 使用方法，在url的前面加上{@link FileSource#FILE_PATH_PREFIX}即可
 */
public class FileSource implements SourceFetcher {

    public static final String FILE_PATH_PREFIX = "file://";

    @Override
    public boolean fetch(String url, File targetFile, String md5) {
        String filePath = url.substring(FILE_PATH_PREFIX.length());
        return FileUtils.copySDCard2SDCard(filePath, targetFile.getAbsolutePath());
    }
}
