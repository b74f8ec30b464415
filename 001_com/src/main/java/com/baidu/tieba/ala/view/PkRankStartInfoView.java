/*
 * Lays out one player's panel as a horizontal row of avatar and name, mirrored by side, and passes
 * data, the streak animator and release on to those two children. For the rival the avatar comes
 * first; for the current player the name comes first and is right-aligned. Placed in
 * PkRankStartAnimView's halves, this puts the two avatars toward the center.
 */
package com.baidu.tieba.ala.view;

import android.animation.Animator;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.baidu.live.sdk.R;
import com.baidu.tieba.ala.data.PkRankStartAnimData;

public class PkRankStartInfoView extends LinearLayout {
    private PkRankStartAvatarView mAvatarView;
    private PkRankStartNameView mNameView;

    public PkRankStartInfoView(Context context, boolean isRivalInfo) {
        super(context);
        init(isRivalInfo);
    }

    private void init(boolean isRivalInfo) {
        setBackgroundColor(0x000000);
        setOrientation(HORIZONTAL);

        this.mAvatarView = new PkRankStartAvatarView(getContext());
        this.mNameView = new PkRankStartNameView(getContext());
        if (!isRivalInfo) {
            this.mNameView.setGravity(Gravity.RIGHT);
        }
        // These params apply only to the name view: vertically centered (16 is
        // Gravity.CENTER_VERTICAL) with a margin on the side facing the avatar.
        LayoutParams childParams = new LayoutParams(-2, -2);
        childParams.gravity = 16;
        if (isRivalInfo) {
            addView(this.mAvatarView);
            childParams.leftMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds16);
            addView(this.mNameView, childParams);
        } else {
            childParams.rightMargin = getResources().getDimensionPixelOffset(R.dimen.sdk_ds16);
            addView(this.mNameView, childParams);
            addView(this.mAvatarView);
        }
    }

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

    public void setData(PkRankStartAnimData animData) {
        // Null data leaves the previous content unchanged.
        if (animData == null) {
            return;
        }
        if (mAvatarView != null) {
            mAvatarView.setData(animData.avatarUrl, animData.winningStreak);
        }
        if (mNameView != null) {
            mNameView.setData(animData.nickname, animData.levelUrl);
        }
    }
}
