/*
 * parseJson fills the settings from one sync answer, which must not be null. Each switch is true
 * only when its value is exactly 1, missing numbers give 0, and a missing prefix gives an empty
 * string.
 */
package com.baidu.live.data;

import org.json.JSONObject;

/**
 * The settings that the live SDK's sync request loads.
 */
public class AlaSyncData {
    public String mBigHeaderPhotoUrlPrefix;
    public boolean mGuardThroneSwitch;
    public GuideFollowConfig mGuideFollowConfig;
    /** How many graffiti gifts of others may wait to be shown. */
    public int queueLimitGiftGraffitiMax;
    /** Whether rooms show the free-gift (flower) task pendant. */
    public boolean mFreeGiftTaskSwitch;
    /** Whether anchors' rooms offer the card PK. */
    public boolean isAlaLivePkOpen;
    /** The guard club settings ("guard_club"), null when the sync has none. */
    public GuardClub mGuardClub;
    /** Seconds a lost challenge's punishment effect stays on the anchor ("mvp_punish_lifetime"; 0: unset). */
    public int mvpPunishLifeTime;

    public void parseJson(JSONObject json) {
        mBigHeaderPhotoUrlPrefix = json.optString("big_header_photo_url_prefix");
        queueLimitGiftGraffitiMax = json.optInt("queue_limit_gift_graffiti_max");
        mFreeGiftTaskSwitch = json.optInt("free_gift_task_switch") == 1;
        isAlaLivePkOpen = json.optInt("is_ala_live_pk_open") == 1;
        mvpPunishLifeTime = json.optInt("mvp_punish_lifetime");
        JSONObject guardClub = json.optJSONObject("guard_club");
        // mGuardClub is replaced only when guard_club is present. Without it the field stays null
        // on a fresh instance, or keeps its earlier value on a reused one.
        if (guardClub != null) {
            mGuardClub = new GuardClub();
            mGuardClub.parseJson(guardClub);
        }
    }

    /**
     * Reads the same flag that parseJson set from free_gift_task_switch.
     */
    public boolean isFreeGiftTaskOpen() {
        return mFreeGiftTaskSwitch;
    }
}
