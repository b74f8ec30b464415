package com.baidu.minivideo.util;

import com.baidu.minivideo.live.LiveBridge;

/**
 * Asked by the live plug-in (LivePluginFunctionImpl.liveStart) before it creates a broadcast room:
 * no new room while the plug-in still records one (LiveBridge.isRecording, set and cleared by
 * LivePluginProvided's record logs).
 */
public class LiveStartChecker {
    public static boolean canStartLive() {
        return !LiveBridge.isRecording;
    }
}
