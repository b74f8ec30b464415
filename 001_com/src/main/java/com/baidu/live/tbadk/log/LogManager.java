package com.baidu.live.tbadk.log;

import android.util.Log;

/**
 * The live SDK's loggers; the IM logger writes the steps a gift message goes through to the log.
 */
public class LogManager {
    private static final LiveIMLogger LIVE_IM_LOGGER = new LiveIMLogger();

    public static LiveIMLogger getLiveIMLogger() {
        return LIVE_IM_LOGGER;
    }

    public static class LiveIMLogger {
        private static final String TAG = "LiveIMLog";

        public void doGiftIMLog(String step, long chatMCastId, long ensureMCastId, String giftId, String extra) {
            Log.i(TAG, step + " chat_mcast_id=" + chatMCastId + " ensure_mcast_id=" + ensureMCastId
                    + " gift_id=" + giftId + " " + extra);
        }
    }
}
