package com.baidu.yinbo.app.feature.live;

import com.baidu.yinbo.live.runtime.ILiveRuntime;

/**
 * The host app's services for the live runtime.
 */
public class LiveRuntimeAdapter implements ILiveRuntime {
}
