/*
 * A single cancel hook that a request exposes so its owner can stop it.
 */
package com.baidu.hao123.framework.net;

/**
 * A request that a page cancels when it is destroyed.
 */
public interface CancelableRequest {
    void cancel();
}
