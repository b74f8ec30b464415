package com.baidu.haokan.soload;

/**
 * 加载 so 文件的回调
 */
public interface SoLoadCallback {

    /**
     * 回调
     * @param result
     * result true:成功 false:失败
     */
    void onResult(boolean result);
}
