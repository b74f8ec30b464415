/*
 * A single call hands the plug-in the host's current set of effect names.
 */
package com.baidu.minivideo.plugin.capture.functioncontrol.listener;

import java.util.Set;

/**
 * Host side of the capture plugin's function control: the effects the host shields.
 */
public interface FunctionControlListener {
    Set<String> shieldEffectSet();
}
