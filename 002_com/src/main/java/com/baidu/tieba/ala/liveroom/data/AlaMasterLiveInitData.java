/*
 * Plain holders with public fields and no logic. reopenData stays null for a live started fresh,
 * so readers check it and each of its fields before use.
 */
package com.baidu.tieba.ala.liveroom.data;

import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaPersonChallengeData;

/**
 * What the anchor's room starts with; reopenData is set when a live that was cut off (the app
 * ended) goes on, with what was running in it.
 */
public class AlaMasterLiveInitData {
    public ReopenData reopenData;

    /** What ran in a live that goes on: its challenge, the challenge's RTC session and its card PK. */
    public static class ReopenData {
        public AlaPersonChallengeData mChallengeData;
        public AlaAvtsData mAvtsData;
        public AlaAvtsConfigInfo mAvtsConfigInfo;
        public PkData mPkData;
    }

    /** The card PK of a live that goes on. */
    public static class PkData {
        /**
         * An integer status code copied from the interrupted live; its values are not defined
         * here.
         */
        public int pk_status;
    }
}
