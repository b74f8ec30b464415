/*
 * track and send do the same thing: both write params.toString() as one info line under the tag. A
 * null params logs the text null.
 */
package com.baidu.minivideo.app.feature.index.log;

import android.content.Context;
import android.util.Log;

/**
 * The feed's and detail page's statistics events (key k, value v, the page's tab and tag, the
 * previous page's, the video and what it is about). The statistics SDK is not in the program, so
 * each event goes to the log under "StatTracker".
 */
public class StatTracker {
    private static final String TAG = "StatTracker";

    public static class StatParams {
        public String k;
        public String v;
        public String vid;
        public String tab;
        public String tag;
        public String preTab;
        public String preTag;
        public String type;
        public String target;
        public String name;

        @Override
        public String toString() {
            // Fields print in a fixed order with their raw values; an unset field shows as null.
            return "k=" + k + " v=" + v + " vid=" + vid + " tab=" + tab + " tag=" + tag + " pretab=" + preTab
                    + " pretag=" + preTag + " type=" + type + " target=" + target + " name=" + name;
        }
    }

    public static void track(Context context, StatParams params) {
        send(context, params);
    }

    public static void send(Context context, StatParams params) {
        Log.i(TAG, String.valueOf(params));
    }
}
