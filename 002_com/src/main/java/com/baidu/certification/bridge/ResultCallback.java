/*
 * Delivers a bridge request's reply; the dispatcher passes a javascript: URL string.
 */
package com.baidu.certification.bridge;

public interface ResultCallback<Result> {
    void onResult(final BridgeRequest request, Result result);
}
