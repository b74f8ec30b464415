/*
 * A card for one club: its rank, a round avatar, the regiment and an optional contribution line.
 * The caller decides whether the contribution shows through setData's last argument. Tapping
 * anywhere on the card goes to the callback.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.HeadImageView;

/**
 * The anchor's own club on its rank page: its place, picture, regiment and, while the anchor is
 * live and the viewer is no host, its contribution; a tap on the card is told to the page.
 */
public class GuardClubRankInfoView extends LinearLayout {
    public interface Callback {
        void onHit();
    }

    private final TextView mRankView;
    private final HeadImageView mPortraitView;
    private final TextView mRegimentView;
    private final TextView mContributionView;
    private Callback mCallback;

    public GuardClubRankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true, the layout's views become this view's children, so the
        // findViewById calls below find them under this view.
        LayoutInflater.from(context).inflate(R.layout.live_guard_club_rank_info, this, true);
        mRankView = (TextView) findViewById(R.id.guard_club_rank_info_rank);
        mPortraitView = (HeadImageView) findViewById(R.id.guard_club_rank_info_portrait);
        mRegimentView = (TextView) findViewById(R.id.guard_club_rank_info_regiment);
        mContributionView = (TextView) findViewById(R.id.guard_club_rank_info_contribution);
        mPortraitView.setIsRound(true);
        mPortraitView.setDefaultBgResource(R.drawable.sdk_default_avatar);
        // The whole card is the click target, and taps made before setCallback are dropped.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallback != null) {
                    mCallback.onHit();
                }
            }
        });
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void setData(String rank, String portrait, String regiment, String contribution, boolean showContribution) {
        mRankView.setText(rank);
        mPortraitView.startLoad(portrait, 12, false);
        mRegimentView.setText(regiment);
        mContributionView.setText(contribution);
        // GONE gives up the line's space entirely; its text is still set above, so it is current
        // whenever the line is shown again.
        mContributionView.setVisibility(showContribution ? VISIBLE : GONE);
    }
}
