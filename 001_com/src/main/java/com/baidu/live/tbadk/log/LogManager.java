/*
 * Holds one shared instance of each logger in a static final field, returned by its getter. Every
 * logger writes one Log.i line per call under its own tag, with the arguments joined into the
 * text. Null arguments print as "null", and otherParams or extra is appended unchanged after a
 * space.
 */
package com.baidu.live.tbadk.log;

import android.util.Log;

/**
 * The live SDK's loggers; the IM logger writes the steps a gift message goes through to the log,
 * the guard-club logger what is shown and tapped of a guard club, the migrated logger the taps on
 * the rank-list entry.
 */
public class LogManager {
    private static final LiveIMLogger LIVE_IM_LOGGER = new LiveIMLogger();
    private static final GuardClubLogger GUARD_CLUB_LOGGER = new GuardClubLogger();
    private static final MigrateFromTiebaLogger MIGRATE_FROM_TIEBA_LOGGER = new MigrateFromTiebaLogger();

    public static GuardClubLogger getGuardClubLogger() {
        return GUARD_CLUB_LOGGER;
    }

    public static MigrateFromTiebaLogger getMigrateFromTiebaLogger() {
        return MIGRATE_FROM_TIEBA_LOGGER;
    }

    public static LiveIMLogger getLiveIMLogger() {
        return LIVE_IM_LOGGER;
    }

    public static class LiveIMLogger {
        private static final String TAG = "LiveIMLog";

        /**
         * The ids are printed in decimal as given. For example, step "recv", 12, 34 and gift "g1"
         * give "recv chat_mcast_id=12 ensure_mcast_id=34 gift_id=g1 " followed by extra.
         */
        public void doGiftIMLog(String step, long chatMCastId, long ensureMCastId, String giftId, String extra) {
            Log.i(TAG, step + " chat_mcast_id=" + chatMCastId + " ensure_mcast_id=" + ensureMCastId
                    + " gift_id=" + giftId + " " + extra);
        }
    }

    public static class GuardClubLogger {
        private static final String TAG = "GuardClubLog";

        /**
         * The display and click lines share one format and differ only in their first words, so
         * both can be matched in the log by the same ids.
         */
        public void doDisplayLiveGuardButtonLog(String liveId, String roomId, String feedId, String otherParams) {
            Log.i(TAG, "display guard button live_id=" + liveId + " room_id=" + roomId + " feed_id=" + feedId + " " + otherParams);
        }

        public void doClickLiveGuardButtonLog(String liveId, String roomId, String feedId, String otherParams) {
            Log.i(TAG, "click guard button live_id=" + liveId + " room_id=" + roomId + " feed_id=" + feedId + " " + otherParams);
        }

        public void doDisplayLiveLeaveGuardLog() {
            Log.i(TAG, "display leave guard club");
        }

        public void doClickLiveLeaveGuardLog() {
            Log.i(TAG, "click leave guard club");
        }
    }

    public static class MigrateFromTiebaLogger {
        private static final String TAG = "MigrateFromTiebaLog";

        public void doClickRankListEntryLog(String rankListType) {
            Log.i(TAG, "click rank list entry type=" + rankListType);
        }
    }
}
