/*
 * Lets download-state code update a view without knowing its concrete type V.
 */
package com.baidu.fc.sdk;

/** A view that shows an ad download's state; the tag tells which download it shows. */
public interface AdStatusBinder<V> {
    Object getViewTag();

    void bindData(AdDownloadTask download);

    V getRealView();
}
