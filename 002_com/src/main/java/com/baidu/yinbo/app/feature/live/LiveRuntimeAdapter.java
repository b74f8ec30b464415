package com.baidu.yinbo.app.feature.live;

import com.baidu.yinbo.live.runtime.LiveRuntime;

/**
 * The host app's adapter for the live runtime.
 */
public class LiveRuntimeAdapter implements LiveRuntime.Adapter {
}
