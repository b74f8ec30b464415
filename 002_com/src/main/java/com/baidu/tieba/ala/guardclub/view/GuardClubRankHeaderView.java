/*
 * Shows the top three clubs of a rank as three equal columns, each with an avatar and a medal.
 * setData places them by the fixed place-to-column table: the second club goes left, the first in
 * the middle, the third right. Places with no club keep their column's space but hide it. Avatar
 * taps look the club up again at click time, so they always follow the latest list. The animation
 * and release calls go to all three avatars.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.baidu.live.sdk.R;
import com.baidu.tieba.ala.guardclub.model.GuardClubRankInfo;

import java.util.List;

/**
 * The first three clubs of a rank above its list: second, first and third side by side, each with
 * its anchor's avatar and a medal with the club's name and score. Style 1: the total rank, 0: the
 * week's.
 */
public class GuardClubRankHeaderView extends LinearLayout {
    public interface Callback {
        void onAvatarClicked(GuardClubRankInfo info);
    }

    /** Places 1, 2, 3 in their columns: second left, first in the middle, third right. */
    private static final int[] COLUMN_OF_PLACE = {1, 0, 2};
    /**
     * Indexed by place, not by column: MEDALS[0] goes to the first club, which sits in the middle
     * column.
     */
    private static final int[] MEDALS = {R.drawable.live_guard_club_medal_1, R.drawable.live_guard_club_medal_2, R.drawable.live_guard_club_medal_3};

    /**
     * Both arrays are indexed by column (0 left to 2 right) and are filled once in the
     * constructor.
     */
    private final GuardClubRankHeaderAvatarItemView[] mAvatars = new GuardClubRankHeaderAvatarItemView[3];
    private final GuardClubRankHeaderMedalItemView[] mMedals = new GuardClubRankHeaderMedalItemView[3];
    private Callback mCallback;
    private List<GuardClubRankInfo> mData;

    public GuardClubRankHeaderView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        // Width 0 with weight 1 splits the row's width evenly between the three columns.
        for (int column = 0; column < 3; column++) {
            View item = LayoutInflater.from(context).inflate(R.layout.live_guard_club_rank_header_item, this, false);
            addView(item, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mAvatars[column] = (GuardClubRankHeaderAvatarItemView) item.findViewById(R.id.guard_club_rank_header_avatar);
            mMedals[column] = (GuardClubRankHeaderMedalItemView) item.findViewById(R.id.guard_club_rank_header_medal);
            // The column is copied into a final local so that each listener keeps its own column.
            final int col = column;
            mAvatars[column].setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looked up at tap time, so a tap always matches the list given to the latest
                    // setData.
                    GuardClubRankInfo info = infoOfColumn(col);
                    if (info != null && mCallback != null) {
                        mCallback.onAvatarClicked(info);
                    }
                }
            });
        }
    }

    private GuardClubRankInfo infoOfColumn(int column) {
        // Reverses COLUMN_OF_PLACE: for column 0 the loop stops at place 1, the second club. The
        // size bound returns null for a column whose place the list doesn't reach, for example
        // column 2 when only two clubs are given, and a null list also gives null.
        for (int place = 0; mData != null && place < mData.size(); place++) {
            if (COLUMN_OF_PLACE[place] == column) {
                return mData.get(place);
            }
        }
        return null;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setAvatarTopMargin(int topMargin) {
        // This relies on each avatar's layout params being margin params; requestLayout is needed
        // for the new margin to take effect.
        for (GuardClubRankHeaderAvatarItemView avatar : mAvatars) {
            ((MarginLayoutParams) avatar.getLayoutParams()).topMargin = topMargin;
            avatar.requestLayout();
        }
    }

    public void setStyle(int style) {
        for (GuardClubRankHeaderMedalItemView medal : mMedals) {
            // Only style 1 gives the total style; every other value gives the week style.
            medal.setStyle(style == 1 ? GuardClubRankHeaderMedalItemView.STYLE_TOTAL : GuardClubRankHeaderMedalItemView.STYLE_WEEK);
        }
    }

    /** The first place is highlighted; a place without a club is left out. */
    public void setData(List<GuardClubRankInfo> rankList) {
        // The list reference itself is kept, because infoOfColumn reads it on later taps.
        mData = rankList;
        for (int place = 0; place < 3; place++) {
            int column = COLUMN_OF_PLACE[place];
            // A null list, or one with fewer than three clubs, leaves the missing places without a
            // club.
            GuardClubRankInfo info = rankList != null && place < rankList.size() ? rankList.get(place) : null;
            View item = (View) mAvatars[column].getParent();
            // INVISIBLE rather than GONE keeps the empty column's width, so the other two columns
            // don't shift.
            item.setVisibility(info == null ? INVISIBLE : VISIBLE);
            if (info == null) {
                // The hidden column's live animation is stopped so that it does not keep running
                // unseen.
                mAvatars[column].cancelLiveAnim();
                continue;
            }
            mAvatars[column].setData(info.portrait, info.levelUrl, info.living);
            mMedals[column].setMedalResource(MEDALS[place]);
            // Trace for the list [A, B, C]: place 0 is A, which gets column 1, medal 1 and the
            // highlight style; B goes to column 0 and C to column 2, both in the normal style.
            mMedals[column].setData(place == 0 ? GuardClubRankHeaderMedalItemView.STYLE_HIGHLIGHT : GuardClubRankHeaderMedalItemView.STYLE_NORMAL,
                    info.name, info.score);
        }
    }

    public void restartAnim() {
        for (GuardClubRankHeaderAvatarItemView avatar : mAvatars) {
            // This covers all three columns, including ones that setData hid.
            avatar.startLiveAnim();
        }
    }

    public void cancelAnim() {
        for (GuardClubRankHeaderAvatarItemView avatar : mAvatars) {
            avatar.cancelLiveAnim();
        }
    }

    public void release() {
        for (GuardClubRankHeaderAvatarItemView avatar : mAvatars) {
            avatar.release();
        }
    }
}
