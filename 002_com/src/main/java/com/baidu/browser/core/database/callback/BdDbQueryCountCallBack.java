/*
 * Counterpart of the query callback for row counts, delivering one long instead of a list.
 */
package com.baidu.browser.core.database.callback;

/** Told how an asynchronous count went (-1 when it failed). */
public interface BdDbQueryCountCallBack {
    void doOnPreTask();

    void doOnTaskFailed(Exception e);

    void doOnTaskSucceed(long count);
}
