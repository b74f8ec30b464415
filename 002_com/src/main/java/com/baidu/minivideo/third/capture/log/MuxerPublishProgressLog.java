package com.baidu.minivideo.third.capture.log;

import android.util.Log;

/**
 * 负责输出MuxerPublishProgress的日志
 */
public class MuxerPublishProgressLog {
    public static final String VIDEO_MUXER_PUBLISH_PROGRESS = "muxer_publish_progress";

    //tag 用于判断宿主与插件是否交互
    public static final String TAG_HOST_PLUGIN_INTERACTION = "host_plugin_interaction";

    private static boolean isDebug = false;

    public static void setDebug(boolean debug) {
        MuxerPublishProgressLog.isDebug = debug;
    }

    public static void doMuxerPublishProgressLog(String tag, String msg) {
        if (isDebug) {
            Log.d(VIDEO_MUXER_PUBLISH_PROGRESS, tag + "---" + msg);
        }
    }

    public static void hostPluginInteraction(String method,String stage) {
        if(isDebug){
            Log.d(TAG_HOST_PLUGIN_INTERACTION, " method: "+method+"---  stage: "+stage);
        }
    }

}
