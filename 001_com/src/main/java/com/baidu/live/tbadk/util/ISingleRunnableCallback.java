/*
 * Receives a TbSingleExecutor result on the main thread, null included.
 */
package com.baidu.live.tbadk.util;

public interface ISingleRunnableCallback<T> {
    void onReturnDataInUI(T result);
}
