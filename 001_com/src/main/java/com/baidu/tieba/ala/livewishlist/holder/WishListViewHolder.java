/*
 * Binds one wish-list row: rank, gift image, progress bar, three contributor avatars, reward text
 * and a status area. The status area shows a go-wish action, a status label or a live countdown.
 * onBindData takes the base entry and, when setmWishData has supplied a live entry, prefers that
 * entry's process and finish counts and writes them back into the base entry. Whether the wish is
 * complete, expired or still running comes from those counts and from mExpireTime measured against
 * the current time. A running wish gets a CountDownTimer stored in the adapter's shared
 * SparseArray. setIsGUestState, setCurrentTime and setmWishData must run before onBindData.
 */
package com.baidu.tieba.ala.livewishlist.holder;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveWishListData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.tbadk.widget.TbImageView;
import com.baidu.live.utils.AlaUtilHelper;
import com.baidu.tieba.ala.data.AlaGetWishListData;
import com.baidu.tieba.ala.utils.TimeTools;

public class WishListViewHolder {
    public AlaGetWishListData mAlaGetWishListData;
    public Context mContext;
    /**
     * In seconds when positive. 0 or less makes onBindData use System.currentTimeMillis instead.
     */
    public long mCurrentTime;
    public TextView mEndTimeTV;
    public TextView mGoWishSucc;
    public TextView mGoWishTV;
    public TbImageView mIconIV;
    public boolean isGUestState;
    public HeadImageView mOneFinancierIV;
    public TextView mPunishmentTV;
    public ProgressBar mProgress;
    public TextView mRankTV;
    public View mRootView;
    public HeadImageView mThreeFinancierIV;
    public HeadImageView mTwoFinancierIV;
    /**
     * Live progress for this row, or null when the adapter found no entry with the same wish id.
     */
    public AlaLiveWishListData mWishListData;
    public TextView mWishCountTV;

    /**
     * Each child view is looked up once, and these references are reused on every later bind of
     * this row.
     */
    public WishListViewHolder(Context context, View root) {
        this.mContext = context;
        this.mRootView = root;
        this.mRankTV = (TextView) this.mRootView.findViewById(R.id.rank_tv);
        this.mIconIV = (TbImageView) this.mRootView.findViewById(R.id.gift_thumbnail);
        this.mProgress = (ProgressBar) this.mRootView.findViewById(R.id.progess_bar);
        this.mPunishmentTV = (TextView) this.mRootView.findViewById(R.id.punishment_tv);
        this.mWishCountTV = (TextView) this.mRootView.findViewById(R.id.wish_count_tv);
        this.mOneFinancierIV = (HeadImageView) this.mRootView.findViewById(R.id.one_financier_iv);
        this.mTwoFinancierIV = (HeadImageView) this.mRootView.findViewById(R.id.two_financier_iv);
        this.mThreeFinancierIV = (HeadImageView) this.mRootView.findViewById(R.id.three_financier_iv);
        this.mEndTimeTV = (TextView) this.mRootView.findViewById(R.id.end_time_tv);
        this.mGoWishTV = (TextView) this.mRootView.findViewById(R.id.go_wish);
        this.mGoWishSucc = (TextView) this.mRootView.findViewById(R.id.go_wish_succ);
    }

    // Timers are keyed by the end-time view so a recycled row can cancel its previous countdown.
    private void startTimer(SparseArray<CountDownTimer> countDownCounters, final AlaGetWishListData alaGetWishListData, long time) {
        // Fires once a second for time milliseconds. Each tick rewrites the end-time label as the
        // expiry prefix followed by the remaining time, formatted by TimeTools.
        CountDownTimer timer = new CountDownTimer(time, 1000) {
            public void onTick(long millisUntilFinished) {
                WishListViewHolder.this.mEndTimeTV.setVisibility(View.VISIBLE);
                WishListViewHolder.this.mEndTimeTV.setText(String.format("%s%s", new Object[]{WishListViewHolder.this.mContext.getText(R.string.ala_wish_expire_time), TimeTools.getCountTimeByLong(millisUntilFinished)}));
            }

            public void onFinish() {
                WishListViewHolder.this.mEndTimeTV.setVisibility(View.GONE);
                WishListViewHolder.this.mGoWishSucc.setVisibility(View.VISIBLE);
                WishListViewHolder.this.mGoWishTV.setVisibility(View.GONE);
                WishListViewHolder.this.mGoWishSucc.setText(R.string.ala_go_wish_overdue);
                // mExpireTime is zeroed on the shared data object, so any later bind of this entry
                // computes a negative endTimer and shows overdue at once instead of restarting a
                // countdown.
                alaGetWishListData.mExpireTime = 0;
            }
        }.start();
        // put replaces any earlier timer under the same key. The earlier one was already cancelled
        // in onBindData.
        countDownCounters.put(this.mEndTimeTV.hashCode(), timer);
    }

    public void onBindData(int index, SparseArray<CountDownTimer> countDownCounters, AlaGetWishListData wishListData) {
        this.mAlaGetWishListData = wishListData;
        if (this.mAlaGetWishListData != null) {
            // The rank is 1-based: index 0 is shown as 1.
            this.mRankTV.setText(String.format(this.mContext.getResources().getString(R.string.ala_wish_rank), new Object[]{Integer.valueOf(index + 1)}));
            this.mIconIV.setDefaultBgResource(R.drawable.icon_live_gift_default);
            this.mIconIV.setDefaultErrorResource(R.drawable.icon_live_gift_default);
            this.mIconIV.setAutoChangeStyle(false);
            this.mIconIV.startLoad(this.mAlaGetWishListData.mGiftUrl, 10, false);
            // The base counts are set first and are overwritten just below when live data exists.
            this.mProgress.setMax(this.mAlaGetWishListData.mFinishNum);
            this.mProgress.setProgress(this.mAlaGetWishListData.mPocessNum);
            this.mOneFinancierIV.setIsRound(true);
            this.mTwoFinancierIV.setIsRound(true);
            this.mThreeFinancierIV.setIsRound(true);
            // An empty contributor id is replaced by the literal text "null" before it is passed
            // to the portrait loader.
            AlaUtilHelper.startLoadPortrait(this.mOneFinancierIV, TextUtils.isEmpty(this.mAlaGetWishListData.mTopList1) ? "null" : this.mAlaGetWishListData.mTopList1, true, false);
            AlaUtilHelper.startLoadPortrait(this.mTwoFinancierIV, TextUtils.isEmpty(this.mAlaGetWishListData.mTopList2) ? "null" : this.mAlaGetWishListData.mTopList2, true, false);
            AlaUtilHelper.startLoadPortrait(this.mThreeFinancierIV, TextUtils.isEmpty(this.mAlaGetWishListData.mTopList3) ? "null" : this.mAlaGetWishListData.mTopList3, true, false);
            this.mPunishmentTV.setText(String.format("%s%s", new Object[]{this.mContext.getText(R.string.ala_wish_thank_mode), this.mAlaGetWishListData.mDesc}));
            if (this.mWishListData != null) {
                this.mWishCountTV.setText(this.mWishListData.process_num + "/" + this.mWishListData.finish_num);
                this.mProgress.setMax(this.mWishListData.finish_num);
                this.mProgress.setProgress(this.mWishListData.process_num);
            }
            // This runs before any branch below, so a row that is now complete or overdue also
            // stops the countdown it had for an earlier item.
            CountDownTimer oldTimer = countDownCounters.get(this.mEndTimeTV.hashCode());
            if (oldTimer != null) {
                oldTimer.cancel();
            }
            // Example: mExpireTime 1,000 s and mCurrentTime 400 s give 1,000,000 − 400,000 =
            // 600,000 ms, a 10-minute countdown. A positive mCurrentTime is used so every row
            // counts against the same given time.
            long timer = this.mAlaGetWishListData.mExpireTime * 1000;
            long currentTime = this.mCurrentTime <= 0 ? System.currentTimeMillis() : 1000 * this.mCurrentTime;
            long endTimer = timer - currentTime;
            if (this.mWishListData != null) {
                // The live counts are written back into the base entry, so later binds and the
                // state checks below use them even if the live list is cleared.
                this.mAlaGetWishListData.mPocessNum = this.mWishListData.process_num;
                this.mAlaGetWishListData.mFinishNum = this.mWishListData.finish_num;
            }
            // In guest mode the go-wish action shows by default. A complete wish ends on the
            // success label, an expired one on overdue, and a running one keeps the action and
            // starts a countdown.
            if (this.isGUestState) {
                this.mGoWishSucc.setVisibility(View.GONE);
                this.mGoWishTV.setVisibility(View.VISIBLE);
                if (this.mAlaGetWishListData.mPocessNum >= this.mAlaGetWishListData.mFinishNum) {
                    if (endTimer <= 0) {
                        this.mGoWishSucc.setVisibility(View.VISIBLE);
                        this.mGoWishTV.setVisibility(View.GONE);
                        this.mGoWishSucc.setText(R.string.ala_go_wish_overdue);
                    }
                    // A complete wish ends here on the success label with the end time hidden,
                    // whatever endTimer is.
                    this.mGoWishSucc.setVisibility(View.VISIBLE);
                    this.mGoWishTV.setVisibility(View.GONE);
                    this.mGoWishSucc.setText(R.string.ala_go_wish_success);
                    this.mEndTimeTV.setVisibility(View.GONE);
                } else if (endTimer <= 0) {
                    this.mGoWishSucc.setVisibility(View.VISIBLE);
                    this.mGoWishTV.setVisibility(View.GONE);
                    this.mGoWishSucc.setText(R.string.ala_go_wish_overdue);
                    this.mEndTimeTV.setVisibility(View.GONE);
                } else {
                    startTimer(countDownCounters, this.mAlaGetWishListData, endTimer);
                }
            } else {
                // The non-guest view never shows the action. Only the status label reports the
                // state.
                this.mGoWishSucc.setVisibility(View.VISIBLE);
                this.mGoWishTV.setVisibility(View.GONE);
                if (this.mAlaGetWishListData.mPocessNum >= this.mAlaGetWishListData.mFinishNum) {
                    if (endTimer <= 0) {
                        this.mGoWishSucc.setVisibility(View.VISIBLE);
                        this.mGoWishTV.setVisibility(View.GONE);
                        this.mGoWishSucc.setText(R.string.ala_go_wish_overdue);
                        this.mEndTimeTV.setVisibility(View.GONE);
                    }
                    // As in guest mode, a complete wish finishes on the success label whatever
                    // endTimer is.
                    this.mGoWishSucc.setText(R.string.ala_go_wish_success);
                    this.mEndTimeTV.setVisibility(View.GONE);
                } else {
                    // The in-progress label stays while the countdown runs and is replaced by
                    // overdue when no time is left.
                    this.mGoWishSucc.setText(R.string.ala_go_wish_ing);
                    if (endTimer <= 0) {
                        this.mGoWishSucc.setVisibility(View.VISIBLE);
                        this.mGoWishTV.setVisibility(View.GONE);
                        this.mGoWishSucc.setText(R.string.ala_go_wish_overdue);
                        this.mEndTimeTV.setVisibility(View.GONE);
                    } else {
                        startTimer(countDownCounters, this.mAlaGetWishListData, endTimer);
                    }
                }
            }
        }
    }

    public void setCurrentTime(long mCurrentTime) {
        this.mCurrentTime = mCurrentTime;
    }

    public void setIsGUestState(boolean isGUestState) {
        this.isGUestState = isGUestState;
    }

    public void setmWishData(AlaLiveWishListData mWishListData) {
        this.mWishListData = mWishListData;
    }
}
