package com.baidu.live.tbadk.live.finish;

/**
 * Told when a broadcast is finished.
 */
public interface IFinishLiveListener {
}
