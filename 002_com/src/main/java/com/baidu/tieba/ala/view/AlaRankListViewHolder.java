/*
 * Binds a rank user's data to labels found in a row's root view and keeps that user for the live
 * mark's tap. The same test decides whether the live mark is shown and whether a tap opens the
 * room, so a row bound to a new user never opens the previous user's room. Opening sends a custom
 * message carrying a room config for the user's live, with the last room's JSON as extra
 * parameters.
 */
package com.baidu.tieba.ala.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.live.tbadk.core.atomdata.AlaLiveRoomActivityConfig;
import com.baidu.tieba.ala.data.AlaRankListUserInfo;

import org.json.JSONException;

/**
 * One row of a rank list: place, name, points and whether the viewer follows the user. A user who
 * is live in another room shows a "live" mark; tapping it opens that room (not from the anchor's
 * own page), telling it which room the viewer came from.
 */
public class AlaRankListViewHolder {
    private final Context mContext;
    private final String mRankType;
    private final long mCurLiveId;
    /**
     * True when the list is opened from the anchor's own page; it hides every live mark.
     */
    private final boolean mIsFromHost;
    /**
     * May be null; the room is then opened with empty extra parameters.
     */
    private final AlaLastLiveroomInfo mLastLiveroomInfo;
    private final TextView mRankView;
    private final TextView mNameView;
    private final TextView mPointView;
    private final TextView mLivingView;
    private final TextView mFollowView;
    private AlaRankListUserInfo mInfo;

    public AlaRankListViewHolder(Context context, View root, String rankType, long curLiveId, boolean isFromHost, AlaLastLiveroomInfo lastLiveroomInfo) {
        mContext = context;
        mRankType = rankType;
        mCurLiveId = curLiveId;
        mIsFromHost = isFromHost;
        mLastLiveroomInfo = lastLiveroomInfo;
        // The root must hold all five ids; a missing live label makes the click-listener setup
        // below throw.
        mRankView = (TextView) root.findViewById(R.id.ala_rank_list_item_rank);
        mNameView = (TextView) root.findViewById(R.id.ala_rank_list_item_name);
        mPointView = (TextView) root.findViewById(R.id.ala_rank_list_item_point);
        mLivingView = (TextView) root.findViewById(R.id.ala_rank_list_item_living);
        mFollowView = (TextView) root.findViewById(R.id.ala_rank_list_item_follow);
        mLivingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLiveRoom();
            }
        });
    }

    /** The place is the server's rank, or the row's position when the server gives none. */
    public void onBindData(AlaRankListUserInfo info, int position) {
        mInfo = info;
        // Example: a server rank of 0 on the fifth row, position 4, shows "5"; a rank of 7 shows
        // "7" whatever the position.
        mRankView.setText(String.valueOf(info.rank > 0 ? info.rank : position + 1));
        mNameView.setText(info.userName);
        String point = String.valueOf(info.point);
        // Only the "charm" rank type wraps the points in the charm string; every other type shows
        // the bare number.
        mPointView.setText("charm".equals(mRankType) ? mContext.getString(R.string.sdk_charm_name, point) : point);
        mLivingView.setVisibility(canOpenLiveRoom(info) ? View.VISIBLE : View.GONE);
        // Only followStatus 1 shows the follow mark; every other value hides it.
        mFollowView.setVisibility(info.followStatus == 1 ? View.VISIBLE : View.GONE);
    }

    private boolean canOpenLiveRoom(AlaRankListUserInfo info) {
        // The user must be live with a positive live id that differs from the current live, so a
        // user already live in this room gets no mark.
        return !mIsFromHost && info.liveStatus == 1 && info.liveId > 0 && info.liveId != mCurLiveId;
    }

    private void openLiveRoom() {
        // Rechecked on tap, so a tap before any bind or on a row whose user no longer qualifies
        // does nothing.
        if (mInfo == null || !canOpenLiveRoom(mInfo)) {
            return;
        }
        String otherParams = "";
        if (mLastLiveroomInfo != null) {
            try {
                otherParams = mLastLiveroomInfo.toJson().toString();
            } catch (JSONException e) {
                // Serialization failure falls back to empty parameters instead of aborting the
                // open.
                otherParams = "";
            }
        }
        AlaLiveRoomActivityConfig config = new AlaLiveRoomActivityConfig(mContext);
        // The user's live id, the last-room JSON and the string "rank_list" go into the config.
        config.addExtraByLiveId(mInfo.liveId, otherParams, "rank_list");
        MessageManager.getInstance().sendMessage(new CustomMessage<>(2002001, config));
    }
}
