package com.baidu.searchbox.aps.center.callback.impl;

import com.baidu.searchbox.aps.center.callback.TargetActivatorCallback;

/** Used when the host declares no activator callback. */
public class TargetActivatorCallbackImpl implements TargetActivatorCallback {
}
