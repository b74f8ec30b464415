/*
 * Three hooks in call order: before the write, on failure with its exception, on success with a
 * count.
 */
package com.baidu.browser.core.database.callback;

/** Told how a write command went: before it runs, each failure, and the count it changed. */
public interface BdDbCallBack {
    void doPreTask();

    void doOnTaskFailed(Exception e);

    void doOnTaskSucceed(long count);
}
