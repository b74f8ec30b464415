/*
 * Copies an asset bundled with the app into the target file, taking the asset name from the url
 * after its prefix.
 */
package com.baidu.haokan.soload.source;

import com.baidu.hao123.framework.utils.FileUtils;

import java.io.File;

/**
 * 用于拷贝assets里同梱的so包壳子
 * 使用方法，在url的前面加上{@link AssetsSource#ASSETS_PATH_PREFIX}即可
 */
public class AssetsSource implements SourceFetcher {

    public static final String ASSETS_PATH_PREFIX = "assets://";

    @Override
    public boolean fetch(String url, File targetFile, String md5) {
        String assetName = url.substring(ASSETS_PATH_PREFIX.length());
        FileUtils.copyAssetFile(assetName, targetFile);
        return true;
    }
}
