/*
 * Tells the plugin which effects to shield by always answering with an empty set.
 */
package com.baidu.minivideo.listener;

import com.baidu.minivideo.plugin.capture.functioncontrol.listener.FunctionControlListener;

import java.util.HashSet;
import java.util.Set;

public class FunctionControlImpl implements FunctionControlListener {
    @Override
    public Set<String> shieldEffectSet() {
        // A new HashSet is built on every call, so a caller that changes the returned set does not
        // affect later calls.
        return new HashSet<>();
    }
}
