/*
 * Each addExtraBy method writes one identifying key plus OTHER_PARAMS into the inherited intent.
 * The keys are public, so the opened page can read the same names.
 */
package com.baidu.live.tbadk.core.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens a live room, named by room id, live id or the anchor's user name, with the caller's
 * other parameters (a JSON string).
 */
public class AlaLiveRoomActivityConfig extends IntentConfig {
    public static final String ROOM_ID = "room_id";
    public static final String LIVE_ID = "live_id";
    public static final String USER_NAME = "user_name";
    public static final String OTHER_PARAMS = "other_params";
    public static final String NEED_STOP_IM_WHEN_CLOSE = "need_stop_im_when_close";
    public static final String FROM = "from";

    public AlaLiveRoomActivityConfig(Context context) {
        super(context);
    }

    /**
     * Extras are keyed, so calling two addExtraBy methods leaves both ids on the intent, while
     * OTHER_PARAMS holds the last call's value.
     */
    public void addExtraByRoomId(String roomId, String otherParams) {
        getIntent().putExtra(ROOM_ID, roomId);
        getIntent().putExtra(OTHER_PARAMS, otherParams);
    }

    public void addExtraByLiveId(long liveId, String otherParams) {
        getIntent().putExtra(LIVE_ID, liveId);
        getIntent().putExtra(OTHER_PARAMS, otherParams);
    }

    /** As addExtraByLiveId(liveId, otherParams), with where the room was opened from. */
    public void addExtraByLiveId(long liveId, String otherParams, String from) {
        // Delegates first, so the live id and params are written exactly as in the two-argument
        // form, then adds FROM.
        addExtraByLiveId(liveId, otherParams);
        getIntent().putExtra(FROM, from);
    }

    public void addExtraByUserName(String userName, String otherParams) {
        getIntent().putExtra(USER_NAME, userName);
        getIntent().putExtra(OTHER_PARAMS, otherParams);
    }

    /**
     * Without this call the extra is absent, not false.
     */
    public void setNeedStopImWhenClose(boolean needStopIm) {
        getIntent().putExtra(NEED_STOP_IM_WHEN_CLOSE, needStopIm);
    }
}
