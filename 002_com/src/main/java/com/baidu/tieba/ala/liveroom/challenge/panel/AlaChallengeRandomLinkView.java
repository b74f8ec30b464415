/*
 * Drives the random-match panel through three visual states: waiting, matched and failed. onShow
 * enters the waiting state, which loads the user's own avatar, starts both wave animations and
 * starts a two-minute countdown that rewrites the tip each second. updateRandomMatchInfo then
 * switches to success or failure; both settle the waves and cancel the countdown. Two flags are
 * shared by the handlers: mIsMatching decides whether back cancels the match or closes the view,
 * and mIsFailed decides whether the ops button retries or cancels. hide stops the animations and
 * the countdown.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.challenge.ChallengeMatchInfo;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.view.HeadImageView;
import com.baidu.live.utils.AlaTimeUtils;

public class AlaChallengeRandomLinkView extends AlaChallengePanelBaseView {
    /**
     * WAVE_RIGHT_START is WAVE_LEFT_START in reverse order, so the two sides mirror each other
     * while waiting. WAVE_END reads the same both ways, so both sides get it on success.
     */
    private static final float[] WAVE_LEFT_START = {AlaChallengeWaveView.WAVE_TYPE_3, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_1, AlaChallengeWaveView.WAVE_TYPE_3, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_1};
    private static final float[] WAVE_RIGHT_START = {AlaChallengeWaveView.WAVE_TYPE_1, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_3, AlaChallengeWaveView.WAVE_TYPE_1, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_3};
    private static final float[] WAVE_END = {AlaChallengeWaveView.WAVE_TYPE_1, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_3, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_1};
    /**
     * A new timer is made on each doWaiting call; cancelCountDown stops whichever timer was made
     * last.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * This flag is true only after a not-matched result, and it is cleared when the waiting state
     * starts again.
     */
    private boolean mIsFailed;
    /**
     * This flag is true from doWaiting until any non-null match result arrives.
     */
    private boolean mIsMatching;
    private HeadImageView mMyHeadView;
    private FrameLayout mMyHeadLayout;
    private HeadImageView mOpponentHeadView;
    private FrameLayout mOpponentHeadLayout;
    private TextView mOpsView;
    private AlaChallengeWaveView mLeftWaveView;
    private AlaChallengeWaveView mRightWaveView;
    private TextView mStatusView;
    private TextView mTipView;

    public AlaChallengeRandomLinkView(Context context, IAlaChallengePanelController controller) {
        super(context, controller);
        this.mIsMatching = false;
        this.mIsFailed = false;
        this.mStatusView = (TextView) this.mRootView.findViewById(R.id.ala_challenge_panel_random_status);
        this.mTipView = (TextView) this.mRootView.findViewById(R.id.ala_challenge_panel_random_tip);
        this.mOpsView = (TextView) this.mRootView.findViewById(R.id.ala_challenge_panel_random_ops);
        // The flag is read at click time, so the same button cancels while waiting and retries
        // after a failure. With no controller the click does nothing.
        this.mOpsView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (AlaChallengeRandomLinkView.this.mController != null) {
                    if (AlaChallengeRandomLinkView.this.mIsFailed) {
                        AlaChallengeRandomLinkView.this.mController.showChallengeEntryView();
                    } else {
                        AlaChallengeRandomLinkView.this.mController.cancelRandomMatch();
                    }
                }
            }
        });
        this.mMyHeadView = (HeadImageView) this.mRootView.findViewById(R.id.ala_challenge_random_my_header);
        this.mMyHeadView.setIsRound(true);
        this.mMyHeadLayout = (FrameLayout) this.mRootView.findViewById(R.id.ala_challenge_random_my_header_layout);
        this.mOpponentHeadView = (HeadImageView) this.mRootView.findViewById(R.id.ala_challenge_random_opponent_header);
        this.mOpponentHeadView.setIsRound(true);
        this.mOpponentHeadLayout = (FrameLayout) this.mRootView.findViewById(R.id.ala_challenge_random_opponent_header_layout);
        this.mLeftWaveView = (AlaChallengeWaveView) this.mRootView.findViewById(R.id.ala_challenge_random_wave_left);
        this.mRightWaveView = (AlaChallengeWaveView) this.mRootView.findViewById(R.id.ala_challenge_random_wave_right);
    }

    protected View createView() {
        return LayoutInflater.from(this.mContext).inflate(R.layout.ala_challenge_random_match_layout, null);
    }

    /**
     * A null result is ignored, so the waiting state and its countdown keep running.
     */
    protected void updateRandomMatchInfo(ChallengeMatchInfo info) {
        if (info != null) {
            this.mIsMatching = false;
            if (info.isMatched()) {
                doSucc(info);
            } else {
                // mIsFailed makes the ops button act as retry until onShow restarts the waiting
                // state, which clears it again.
                this.mIsFailed = true;
                doFail();
            }
        }
    }

    protected int getPanelHeight() {
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds510);
    }

    /**
     * Every show restarts the waiting state from scratch, which resets both flags and the
     * two-minute countdown.
     */
    protected void onShow() {
        super.onShow();
        doWaiting();
    }

    /**
     * The wave animations and the timer must be stopped here, because a hidden panel would
     * otherwise keep ticking and could still fire the timeout.
     */
    protected void hide() {
        super.hide();
        if (this.mLeftWaveView != null) {
            this.mLeftWaveView.endAnimation();
        }
        if (this.mRightWaveView != null) {
            this.mRightWaveView.endAnimation();
        }
        cancelCountDown();
    }

    /**
     * Returns false only when there is no controller, which lets the back key pass on. Otherwise
     * it consumes the key, cancelling the match while waiting or removing the view after a result.
     */
    protected boolean onBackKeyDown() {
        if (this.mController == null) {
            return false;
        }
        if (this.mIsMatching) {
            this.mController.cancelRandomMatch();
        } else {
            this.mController.removeView();
        }
        return true;
    }

    /**
     * Resets the panel to the waiting state: the cancel-styled ops button, the user's own avatar,
     * the running waves and a fresh countdown.
     */
    private void doWaiting() {
        this.mIsMatching = true;
        this.mIsFailed = false;
        this.mStatusView.setText(R.string.ala_challenge_panel_random_wait_title);
        this.mTipView.setText("");
        this.mOpsView.setVisibility(0);
        this.mOpsView.setText(R.string.ala_challenge_panel_random_cancel);
        this.mOpsView.setBackgroundResource(R.drawable.ala_challenge_panel_random_ops_cancel_bg_shape);
        this.mOpsView.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_c));
        this.mMyHeadView.setDrawBorder(false);
        this.mMyHeadView.setDefaultScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mMyHeadView.setAutoChangeStyle(false);
        this.mMyHeadView.setDefaultBgResource(R.drawable.icon_challenge_default_avatar);
        this.mMyHeadView.startLoad(TbadkCoreApplication.getCurrentPortrait(), 25, false);
        // The opponent area is GONE while waiting and becomes visible only in doSucc.
        this.mOpponentHeadLayout.setVisibility(8);
        this.mLeftWaveView.setWaveArray(WAVE_LEFT_START);
        this.mRightWaveView.setWaveArray(WAVE_RIGHT_START);
        this.mLeftWaveView.startAnimation();
        this.mRightWaveView.startAnimation();
        // Shows the full 120000 ms before the first tick, so the tip is never blank after the line
        // above cleared it.
        this.mTipView.setText(String.format(this.mContext.getString(R.string.ala_challenge_panel_random_wait_tip), new Object[]{AlaTimeUtils.convertMills(120000L)}));
        // Runs 120000 ms in total, ticking every 1000 ms.
        this.mCountDownTimer = new CountDownTimer(120000L, 1000) {
            public void onTick(long l) {
                // The remaining time is rounded to the nearest whole second before formatting. For
                // example, l = 119600 gives round(119.6) = 120, which is 120000 ms, so the shown
                // value does not drop early because of tick jitter.
                AlaChallengeRandomLinkView.this.mTipView.setText(String.format(AlaChallengeRandomLinkView.this.mContext.getString(R.string.ala_challenge_panel_random_wait_tip), new Object[]{AlaTimeUtils.convertMills(Math.round(((double) l) / ((double) 1000)) * 1000)}));
            }

            // On timeout the panel only shows a toast and asks the controller to cancel. Its own
            // views are not changed here.
            public void onFinish() {
                BdUtilHelper.showToast(AlaChallengeRandomLinkView.this.mContext, "没有匹配上哦，请稍后再试");
                if (AlaChallengeRandomLinkView.this.mController != null) {
                    AlaChallengeRandomLinkView.this.mController.cancelRandomMatch();
                }
            }
        };
        this.mCountDownTimer.start();
    }

    private void doSucc(ChallengeMatchInfo matchInfo) {
        this.mStatusView.setText(R.string.ala_challenge_panel_random_succ_title);
        this.mTipView.setText(R.string.ala_challenge_panel_random_succ_tip);
        // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift on
        // success.
        this.mOpsView.setVisibility(4);
        this.mOpponentHeadLayout.setVisibility(0);
        this.mOpponentHeadView.setDrawBorder(false);
        this.mOpponentHeadView.setDefaultScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mOpponentHeadView.setAutoChangeStyle(false);
        this.mOpponentHeadView.setDefaultBgResource(R.drawable.icon_challenge_default_avatar);
        this.mOpponentHeadView.startLoad(matchInfo.matchedAvatar, 25, false);
        this.mLeftWaveView.setEndWaveArray(WAVE_END);
        this.mRightWaveView.setEndWaveArray(WAVE_END);
        this.mLeftWaveView.endAnimation();
        this.mRightWaveView.endAnimation();
        cancelCountDown();
    }

    private void doFail() {
        this.mStatusView.setText(R.string.ala_challenge_panel_random_fail_title);
        this.mTipView.setText(R.string.ala_challenge_panel_random_fail_tip);
        this.mOpsView.setVisibility(0);
        this.mOpsView.setText(R.string.ala_challenge_panel_random_retry);
        this.mOpsView.setBackgroundResource(R.drawable.ala_challenge_panel_random_ops_retry_bg_shape);
        this.mOpsView.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_g));
        // On failure the start arrays are given back as the end arrays, unlike success, which uses
        // WAVE_END.
        this.mLeftWaveView.setEndWaveArray(WAVE_LEFT_START);
        this.mRightWaveView.setEndWaveArray(WAVE_RIGHT_START);
        this.mLeftWaveView.endAnimation();
        this.mRightWaveView.endAnimation();
        cancelCountDown();
    }

    private void cancelCountDown() {
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
        }
    }
}
