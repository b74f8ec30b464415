/*
 * Drives a random-match panel through three states: waiting, matched and failed. onShow calls
 * doWaiting, which loads the user's own avatar, starts both wave animations and starts a
 * two-minute countdown. The controller then passes the result to updateRandomMatchInfo, which
 * picks doSucc or doFail; each of these ends the waves and cancels the countdown. The flags
 * mIsMatching and mIsFailed are shared with the ops button and the back key, so those two controls
 * act differently in each state. When the countdown runs out, a toast is shown and the controller
 * is asked to cancel the match.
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
     * The left and right start arrays hold the same three wave types in opposite order. WAVE_END
     * has five entries and is given to both sides when a match succeeds.
     */
    private static final float[] WAVE_LEFT_START = {AlaChallengeWaveView.WAVE_TYPE_3, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_1, AlaChallengeWaveView.WAVE_TYPE_3, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_1};
    private static final float[] WAVE_RIGHT_START = {AlaChallengeWaveView.WAVE_TYPE_1, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_3, AlaChallengeWaveView.WAVE_TYPE_1, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_3};
    private static final float[] WAVE_END = {AlaChallengeWaveView.WAVE_TYPE_1, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_3, AlaChallengeWaveView.WAVE_TYPE_2, AlaChallengeWaveView.WAVE_TYPE_1};
    /**
     * A new timer is created on every doWaiting call. It is stopped through cancelCountDown on
     * success, on failure or on hide.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Set once a match result comes back unmatched and cleared when waiting starts again, so the
     * ops button goes back to the entry view only while the failure is shown.
     */
    private boolean mIsFailed;
    /**
     * True from doWaiting until a match result arrives. onBackKeyDown uses it to choose between
     * cancelling the match and removing the panel.
     */
    private boolean mIsMatching;
    private AlaChallengeWaveView mLeftWaveView;
    private FrameLayout mMyHeadLayout;
    private HeadImageView mMyHeadView;
    private TextView mOpsView;
    private FrameLayout mOpponentHeadLayout;
    private HeadImageView mOpponentHeadView;
    private AlaChallengeWaveView mRightWaveView;
    private TextView mStatusView;
    private TextView mTipView;

    public AlaChallengeRandomLinkView(Context context, IAlaChallengePanelController iAlaChallengePanelController) {
        super(context, iAlaChallengePanelController);
        this.mIsMatching = false;
        this.mIsFailed = false;
        this.mStatusView = (TextView) this.mRootView.findViewById(R.id.ala_challenge_panel_random_status);
        this.mTipView = (TextView) this.mRootView.findViewById(R.id.ala_challenge_panel_random_tip);
        this.mOpsView = (TextView) this.mRootView.findViewById(R.id.ala_challenge_panel_random_ops);
        // The one button covers two states. After a failed result it returns to the entry view;
        // otherwise, while waiting, it cancels the random match. With no controller a click does
        // nothing.
        this.mOpsView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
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

    @Override // com.baidu.tieba.ala.liveroom.challenge.panel.AlaChallengePanelBaseView
    protected boolean onBackKeyDown() {
        if (this.mController == null) {
            return false;
        }
        if (this.mIsMatching) {
            this.mController.cancelRandomMatch();
            return true;
        }
        this.mController.removeView();
        return true;
    }

    private void doWaiting() {
        // Both flags are reset first, so the ops button and the back key act as cancel for the
        // whole wait.
        this.mIsMatching = true;
        this.mIsFailed = false;
        this.mStatusView.setText(R.string.ala_challenge_panel_random_wait_title);
        this.mTipView.setText("");
        // 0 is View.VISIBLE; an earlier success may have hidden the button.
        this.mOpsView.setVisibility(0);
        this.mOpsView.setText(R.string.ala_challenge_panel_random_cancel);
        this.mOpsView.setBackgroundResource(R.drawable.ala_challenge_panel_random_ops_cancel_bg_shape);
        this.mOpsView.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_c));
        this.mMyHeadView.setDrawBorder(false);
        this.mMyHeadView.setDefaultScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mMyHeadView.setAutoChangeStyle(false);
        this.mMyHeadView.setDefaultBgResource(R.drawable.icon_challenge_default_avatar);
        this.mMyHeadView.startLoad(TbadkCoreApplication.getCurrentPortrait(), 25, false);
        // 8 is View.GONE; the opponent avatar is shown only by doSucc.
        this.mOpponentHeadLayout.setVisibility(8);
        this.mLeftWaveView.setWaveArray(WAVE_LEFT_START);
        this.mRightWaveView.setWaveArray(WAVE_RIGHT_START);
        this.mLeftWaveView.startAnimation();
        this.mRightWaveView.startAnimation();
        // Shows the full two minutes at once, before the first tick arrives.
        this.mTipView.setText(String.format(this.mContext.getString(R.string.ala_challenge_panel_random_wait_tip), AlaTimeUtils.convertMills(120000L)));
        // Matching gives up after two minutes, updating the remaining time every second.
        this.mCountDownTimer = new CountDownTimer(120000L, 1000L) {
            @Override // android.os.CountDownTimer
            public void onTick(long j) {
                // Rounding to whole seconds stops a slightly late tick from showing a second too
                // few. For example, j = 119987 gives round(119.987) = 120, so 120000 ms is shown
                // rather than 119000.
                AlaChallengeRandomLinkView.this.mTipView.setText(String.format(AlaChallengeRandomLinkView.this.mContext.getString(R.string.ala_challenge_panel_random_wait_tip), AlaTimeUtils.convertMills(Math.round(j / 1000.0d) * 1000)));
            }

            @Override // android.os.CountDownTimer
            public void onFinish() {
                // On timeout only the toast and the controller call happen. The panel's own views
                // and flags are left for the controller's response.
                BdUtilHelper.showToast(AlaChallengeRandomLinkView.this.mContext, "没有匹配上哦，请稍后再试");
                if (AlaChallengeRandomLinkView.this.mController != null) {
                    AlaChallengeRandomLinkView.this.mController.cancelRandomMatch();
                }
            }
        };
        this.mCountDownTimer.start();
    }

    /**
     * Hides the ops button so nothing can cancel once matched; 4 is View.INVISIBLE, which keeps
     * the button's space in the layout. It shows the opponent's avatar from the match info and
     * winds both waves down to WAVE_END.
     */
    private void doSucc(ChallengeMatchInfo challengeMatchInfo) {
        this.mStatusView.setText(R.string.ala_challenge_panel_random_succ_title);
        this.mTipView.setText(R.string.ala_challenge_panel_random_succ_tip);
        this.mOpsView.setVisibility(4);
        this.mOpponentHeadLayout.setVisibility(0);
        this.mOpponentHeadView.setDrawBorder(false);
        this.mOpponentHeadView.setDefaultScaleType(ImageView.ScaleType.CENTER_CROP);
        this.mOpponentHeadView.setAutoChangeStyle(false);
        this.mOpponentHeadView.setDefaultBgResource(R.drawable.icon_challenge_default_avatar);
        this.mOpponentHeadView.startLoad(challengeMatchInfo.matchedAvatar, 25, false);
        this.mLeftWaveView.setEndWaveArray(WAVE_END);
        this.mRightWaveView.setEndWaveArray(WAVE_END);
        this.mLeftWaveView.endAnimation();
        this.mRightWaveView.endAnimation();
        cancelCountDown();
    }

    /**
     * Shows retry text on the button. A click then goes to the entry view, because
     * updateRandomMatchInfo sets mIsFailed before calling this. The waves end using their start
     * arrays.
     */
    private void doFail() {
        this.mStatusView.setText(R.string.ala_challenge_panel_random_fail_title);
        this.mTipView.setText(R.string.ala_challenge_panel_random_fail_tip);
        this.mOpsView.setVisibility(0);
        this.mOpsView.setText(R.string.ala_challenge_panel_random_retry);
        this.mOpsView.setBackgroundResource(R.drawable.ala_challenge_panel_random_ops_retry_bg_shape);
        this.mOpsView.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_g));
        this.mLeftWaveView.setEndWaveArray(WAVE_LEFT_START);
        this.mRightWaveView.setEndWaveArray(WAVE_RIGHT_START);
        this.mLeftWaveView.endAnimation();
        this.mRightWaveView.endAnimation();
        cancelCountDown();
    }

    @Override // com.baidu.tieba.ala.liveroom.challenge.panel.AlaChallengePanelBaseView
    protected void onShow() {
        // Every show restarts waiting, so reopening the panel begins a fresh two-minute countdown.
        super.onShow();
        doWaiting();
    }

    @Override // com.baidu.tieba.ala.liveroom.challenge.panel.AlaChallengePanelBaseView
    protected void hide() {
        // Stops both animations and the timer so that no tick or onFinish runs after the panel is
        // hidden.
        super.hide();
        if (this.mLeftWaveView != null) {
            this.mLeftWaveView.endAnimation();
        }
        if (this.mRightWaveView != null) {
            this.mRightWaveView.endAnimation();
        }
        cancelCountDown();
    }

    protected void updateRandomMatchInfo(ChallengeMatchInfo challengeMatchInfo) {
        // A null result is ignored and the wait keeps running. Any non-null result ends matching
        // before the success or failure branch runs.
        if (challengeMatchInfo == null) {
            return;
        }
        this.mIsMatching = false;
        if (challengeMatchInfo.isMatched()) {
            doSucc(challengeMatchInfo);
        } else {
            this.mIsFailed = true;
            doFail();
        }
    }

    private void cancelCountDown() {
        // Does nothing if doWaiting never ran. Cancelling a timer that has already finished or
        // been cancelled has no effect.
        if (this.mCountDownTimer != null) {
            this.mCountDownTimer.cancel();
        }
    }

    @Override // com.baidu.tieba.ala.liveroom.challenge.panel.AlaChallengePanelBaseView
    protected View createView() {
        // Inflating with a null parent means the root's layout params in the XML are not applied
        // at this point.
        return LayoutInflater.from(this.mContext).inflate(R.layout.ala_challenge_random_match_layout, null);
    }

    @Override // com.baidu.tieba.ala.liveroom.challenge.panel.AlaChallengePanelBaseView
    protected int getPanelHeight() {
        // The panel height is a fixed dimension resource and does not depend on the content.
        return this.mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds510);
    }
}
