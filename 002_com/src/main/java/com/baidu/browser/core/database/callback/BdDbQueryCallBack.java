/*
 * The result arrives as an untyped list; callers cast its elements to their model type.
 */
package com.baidu.browser.core.database.callback;

import java.util.List;

/** Told how an asynchronous query went. */
public interface BdDbQueryCallBack {
    void doOnPreTask();

    void doOnTaskFailed(Exception e);

    void doOnTaskSucceed(List<?> result);
}
