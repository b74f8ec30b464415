package com.baidu.haokan.soload.source;

import java.io.File;

/**
 * 用于拉取so资源，本地的或者网络的
 */
public interface SourceFetcher {

    /**
     * @param url httpUrl/filePath/... 根据不同实现, 网络/assets/本地/...
     * @param targetFile 要存放在哪里
     * @param md5 校验用
     */
    boolean fetch(String url, File targetFile, String md5);
}
