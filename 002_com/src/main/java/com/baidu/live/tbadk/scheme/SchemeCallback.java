package com.baidu.live.tbadk.scheme;

/**
 * Told when a live scheme has been handled.
 */
public interface SchemeCallback {
}
