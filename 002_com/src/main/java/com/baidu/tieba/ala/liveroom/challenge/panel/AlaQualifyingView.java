/*
 * Builds the qualifying-season page in code: a time row, a challenger count row and a challenge
 * button that opens the entry page through the controller. The season countdown is split into two
 * calls. getCountDownTimer builds it and shows the starting time. setCountDownStart then runs it,
 * and every tick rewrites the time row through showTime. setGone cancels the timer and hides the
 * time row; only a new getCountDownTimer call shows the row again.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;
import com.baidu.live.utils.AlaTimeUtils;

/**
 * The page shown during the qualifying season: the time the season has left, how many anchors
 * challenged this one, and the challenge entry (when the anchor may challenge).
 */
public class AlaQualifyingView extends AlaChallengePanelBaseView {
    private TextView mTimeView;
    private TextView mCountView;
    private TextView mChallengeView;
    /**
     * At most one timer is held; building a new one cancels the old, so two timers never write the
     * time row at once.
     */
    private CountDownTimer mCountDownTimer;

    public AlaQualifyingView(Context context, IAlaChallengePanelController controller) {
        super(context, controller);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mTimeView = new TextView(mContext);
        mTimeView.setId(R.id.ala_challenge_qualifying_time);
        mCountView = new TextView(mContext);
        mCountView.setId(R.id.ala_challenge_qualifying_count);
        mChallengeView = new TextView(mContext);
        mChallengeView.setId(R.id.ala_challenge_qualifying_challenge);
        mChallengeView.setText(R.string.ala_challenge_panel_index_challenge);
        mChallengeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.showChallengeEntryView();
            }
        });
        root.addView(mTimeView);
        root.addView(mCountView);
        root.addView(mChallengeView);
        return root;
    }

    /**
     * Unlike the index page, this row never hides, so a count of zero is shown too.
     */
    public void updateChallengerCount(int count) {
        mCountView.setText(mContext.getString(R.string.ala_challenge_panel_challenger_count, count));
    }

    /** The challenge entry works only while the anchor may challenge. */
    public void updateCanUseChallenge(boolean canUseChallenge) {
        // A disabled view does not run its click listener, so the entry page cannot be opened
        // while this is false.
        mChallengeView.setEnabled(canUseChallenge);
    }

    /** A countdown over the season's remaining milliseconds (replacing one still running). */
    public CountDownTimer getCountDownTimer(long remainMills) {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTimeView.setVisibility(View.VISIBLE);
        showTime(remainMills);
        mCountDownTimer = new CountDownTimer(remainMills, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showTime(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // The last tick may fall above zero, so the finish writes 0 explicitly.
                showTime(0);
            }
        };
        return mCountDownTimer;
    }

    private void showTime(long mills) {
        // AlaTimeUtils.convertMills turns the milliseconds into the text put into the season-time
        // string.
        mTimeView.setText(mContext.getString(R.string.ala_challenge_panel_qualifying_time, AlaTimeUtils.convertMills(mills)));
    }

    public void setCountDownStart() {
        // Does nothing before getCountDownTimer; starting again counts down once more from the
        // full value the timer was built with.
        if (mCountDownTimer != null) {
            mCountDownTimer.start();
        }
    }

    /** No season time to show: the countdown line goes away. */
    public void setGone() {
        // Cancelling stops ticks from rewriting the hidden row; the timer object is kept.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        mTimeView.setVisibility(View.GONE);
    }
}
