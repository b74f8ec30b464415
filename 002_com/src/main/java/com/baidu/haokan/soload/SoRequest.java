/*
 * Carries a so package's source url, an optional md5 of the fetched archive, and dirName, the
 * lowercase md5 of the url, which names the request's folder under the so root.
 */
package com.baidu.haokan.soload;

import android.text.TextUtils;

import com.baidu.hao123.framework.utils.Md5;

/**
 * 用于在{@link com.baidu.haokan.soload.loader.SoLoader}进行调用
 * 以及{@link com.baidu.haokan.soload.source.SourceFetcher}来获取so的请求信息
 */
public class SoRequest {

    /**
     * so壳子的md5校验，非起重要的路由作用
     */
    public String md5;

    public String url;

    /**
     * {@link SoRequest#url}的md5
     */
    public String dirName;

    public SoRequest(String inputUrl) {
        url = inputUrl;
        // An empty url leaves dirName null; SoLoader rejects such requests before it builds any
        // paths.
        if (!TextUtils.isEmpty(inputUrl)) {
            dirName = hashOf(inputUrl);
        }
    }

    public static String hashOf(String url) {
        return Md5.md5LowerCase(url);
    }
}
