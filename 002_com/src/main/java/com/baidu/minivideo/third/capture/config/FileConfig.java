package com.baidu.minivideo.third.capture.config;

import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.utils.FileUtils2;

import java.io.File;

/**
 * 获取存储模块的path 的直接使用
 */
public class FileConfig {

    /**
     * 	获取外部空间
     *
     * @param name	文件夹名
     */
    public static File getExternalFilesDir(String name) {
        File filePath = null;
        if (FileUtils2.isSDMounted()) {
            filePath= Application.getInstance().getExternalFilesDir(null);
        }

        File concatFile = new File(filePath, name);
        if (!concatFile.exists()) {
            concatFile.mkdirs();
        }
        return concatFile;
    }

}
