/*
 * Pairs an avatar view and a name view in one horizontal row, ordered by the constructor flag, and
 * forwards data, the streak animator and release to them. With isWinner true, the avatar comes
 * first and the name follows after an sdk_ds16 gap. With false, the right-aligned name comes first
 * and the avatar follows it.
 */
package com.baidu.tieba.ala.view;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.baidu.live.sdk.R;
import com.baidu.tieba.ala.data.PkRankStartAnimData;

public class PkRankStartInfoView extends LinearLayout {
    private PkRankStartAvatarView mAvatarView;
    private PkRankStartNameView mNameView;

    public PkRankStartInfoView(Context context, boolean isWinner) {
        super(context);
        init(isWinner);
    }

    /**
     * A null data object is ignored, so the views keep whatever they showed before.
     */
    public void setData(PkRankStartAnimData data) {
        if (data == null) {
            return;
        }
        if (mAvatarView != null) {
            mAvatarView.setData(data.avatarUrl, data.winningStreak);
        }
        if (mNameView != null) {
            mNameView.setData(data.nickname, data.levelUrl);
        }
    }

    /**
     * Returns null when the badge text is empty, which lets the host skip the streak phase.
     */
    public Animator getStreakAnim() {
        return mAvatarView != null ? mAvatarView.getStreakAnim() : null;
    }

    public void release() {
        if (mAvatarView != null) {
            mAvatarView.release();
        }
        if (mNameView != null) {
            mNameView.release();
        }
    }

    private void init(boolean isWinner) {
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(HORIZONTAL);

        mAvatarView = new PkRankStartAvatarView(getContext());
        mNameView = new PkRankStartNameView(getContext());
        // Right gravity aligns the name column's contents toward the avatar that follows it.
        if (!isWinner) {
            mNameView.setGravity(Gravity.RIGHT);
        }
        LinearLayout.LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        if (isWinner) {
            addView(mAvatarView);
            lp.leftMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds16);
            addView(mNameView, lp);
        } else {
            lp.rightMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds16);
            addView(mNameView, lp);
            addView(mAvatarView);
        }
    }
}
