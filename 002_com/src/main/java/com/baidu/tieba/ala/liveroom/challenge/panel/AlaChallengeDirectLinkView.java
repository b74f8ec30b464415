/*
 * Shows the wait after inviting one anchor directly and lets the user withdraw the invitation with
 * either the cancel text or the back key. startInviteChallenger resets the view for a new
 * invitation. updateDirectMatchInfo then records the match id and state from each answer, and both
 * cancel paths send that stored id to the controller. The cancel text's visibility doubles as the
 * flag that the invitation is still open.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.challenge.ChallengeMatchInfo;
import com.baidu.live.challenge.ChallengeUserInfo;
import com.baidu.live.sdk.R;

/**
 * Waiting for the invited anchor to take the challenge; cancelling withdraws it. Once matched the
 * cancel button goes away.
 */
public class AlaChallengeDirectLinkView extends AlaChallengePanelBaseView {
    private TextView mStatusView;
    private TextView mCancelView;
    /**
     * Zero until the first match info arrives, so a cancel before then passes zero to the
     * controller.
     */
    private long mMatchId;

    public AlaChallengeDirectLinkView(Context context, IAlaChallengePanelController controller) {
        super(context, controller);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mStatusView = new TextView(mContext);
        mStatusView.setId(R.id.ala_challenge_direct_status);
        mCancelView = new TextView(mContext);
        mCancelView.setId(R.id.ala_challenge_direct_cancel);
        mCancelView.setText(R.string.ala_challenge_panel_random_cancel);
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.cancelDirectMatch(mMatchId);
            }
        });
        root.addView(mStatusView);
        root.addView(mCancelView);
        return root;
    }

    /** Starts waiting for userInfo's answer (the match id comes with the request's answer). */
    public void startInviteChallenger(ChallengeUserInfo userInfo) {
        // Clears the id left from an earlier invitation; showing the cancel text again undoes the
        // GONE set when that invitation matched.
        mMatchId = 0;
        mStatusView.setText(mContext.getString(R.string.ala_challenge_panel_direct_wait, userInfo.userName));
        mCancelView.setVisibility(View.VISIBLE);
    }

    public void updateDirectMatchInfo(ChallengeMatchInfo matchInfo) {
        if (matchInfo == null) {
            return;
        }
        // Stored before the state check, so even an unmatched answer supplies the id a later
        // cancel needs.
        mMatchId = matchInfo.challengeId;
        if (matchInfo.isMatched()) {
            mStatusView.setText(R.string.ala_challenge_panel_random_succ_title);
            mCancelView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(matchInfo.stateText)) {
            mStatusView.setText(matchInfo.stateText);
        }
    }

    /** The invitation can't stand (the panel was told so): back to the challenge page. */
    public void cancelDirectMatch() {
        mController.showChallengeEntryView();
    }

    @Override
    protected boolean onBackKeyDown() {
        // Only an open invitation takes the back key and withdraws it; once matched the cancel
        // text is GONE, and returning false lets the key pass on.
        if (mCancelView.getVisibility() == View.VISIBLE) {
            mController.cancelDirectMatch(mMatchId);
            return true;
        }
        return false;
    }
}
