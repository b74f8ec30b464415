/*
 * Carries the arguments for opening a guard-club page as extras on the IntentConfig's intent. The
 * constructor writes the six required values, and the setters add optional ones afterwards, each
 * call writing straight into that same intent.
 */
package com.baidu.live.tbadk.core.atomdata;

import android.content.Context;

import com.baidu.live.tbadk.core.frameworkdata.IntentConfig;

/**
 * Opens an anchor's guard-club page: the anchor, the live (room, feed), whether the viewer is the
 * host or a member, and where it was opened from.
 */
public class GuardClubInfoActivityConfig extends IntentConfig {
    public static final String ANCHOR_ID = "anchor_id";
    public static final String LIVE_ID = "live_id";
    public static final String IS_HOST = "is_host";
    public static final String OTHER_PARAMS = "other_params";
    public static final String IS_FROM_IM = "is_from_im";
    public static final String FROM = "from";
    public static final String ROOM_ID = "room_id";
    public static final String FEED_ID = "feed_id";
    public static final String IS_CLUB_MEMBER = "is_club_member";
    public static final String ANCHOR_NAME = "anchor_name";
    public static final String ANCHOR_PORTRAIT = "anchor_portrait";

    /**
     * anchorId and liveId are stored as long extras, so the reading side must use long getters.
     * otherParams and from may be null and are then stored as null extras.
     */
    public GuardClubInfoActivityConfig(Context context, long anchorId, long liveId, boolean isHost,
                                       String otherParams, boolean isFromIm, String from) {
        super(context);
        getIntent().putExtra(ANCHOR_ID, anchorId);
        getIntent().putExtra(LIVE_ID, liveId);
        getIntent().putExtra(IS_HOST, isHost);
        getIntent().putExtra(OTHER_PARAMS, otherParams);
        getIntent().putExtra(IS_FROM_IM, isFromIm);
        getIntent().putExtra(FROM, from);
    }

    /**
     * Optional, like the other setters: a key never set is absent from the intent, so the reader
     * falls back to its own default. Calling a setter again overwrites the earlier value.
     */
    public void setRoomId(long roomId) {
        getIntent().putExtra(ROOM_ID, roomId);
    }

    /**
     * Unlike ROOM_ID, the feed id is stored as a String.
     */
    public void setFeedId(String feedId) {
        getIntent().putExtra(FEED_ID, feedId);
    }

    public void setIsClubMember(boolean isClubMember) {
        getIntent().putExtra(IS_CLUB_MEMBER, isClubMember);
    }

    public void setAnchorInfo(String anchorName, String anchorPortrait) {
        getIntent().putExtra(ANCHOR_NAME, anchorName);
        getIntent().putExtra(ANCHOR_PORTRAIT, anchorPortrait);
    }
}
