/*
 * At most one of these is called per registered callback, from AuthorityChecker.notifyResult.
 */
package com.baidu.minivideo.app.feature.authority;

/**
 * Told whether the user granted the capture permissions.
 */
public interface AuthorityCallback {
    void onSuccess();

    void onFail();
}
