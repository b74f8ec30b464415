package com.baidu.yinbo.live.runtime;

/**
 * The host's services for the live plugin, handed to LiveRuntime.initLiveRuntime.
 */
public interface ILiveRuntime {
}
