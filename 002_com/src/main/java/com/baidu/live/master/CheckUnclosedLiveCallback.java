package com.baidu.live.master;

/**
 * Answer of TbLiveSdk.checkUnclosedLive.
 */
public interface CheckUnclosedLiveCallback {
}
