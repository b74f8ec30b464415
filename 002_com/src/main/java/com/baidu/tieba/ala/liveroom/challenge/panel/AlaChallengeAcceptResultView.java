/*
 * Shows the success title for an accepted challenge in one TextView, adding the match's state text
 * on a second line when there is any.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.baidu.live.challenge.ChallengeMatchInfo;
import com.baidu.live.sdk.R;

/** A taken challenge: the match succeeded, with its state text. */
public class AlaChallengeAcceptResultView extends AlaChallengePanelBaseView {
    private TextView mResultView;

    public AlaChallengeAcceptResultView(Context context, IAlaChallengePanelController controller) {
        super(context, controller);
    }

    @Override
    protected View createView() {
        mResultView = new TextView(mContext);
        mResultView.setId(R.id.ala_challenge_accept_result);
        return mResultView;
    }

    public void setMatchInfo(ChallengeMatchInfo matchInfo) {
        String title = mContext.getString(R.string.ala_challenge_panel_random_succ_title);
        // matchInfo must not be null and createView must have run first; a stateText of "waiting"
        // gives the title, a line break and "waiting", while null or an empty string gives the
        // title alone.
        mResultView.setText(matchInfo.stateText == null || matchInfo.stateText.isEmpty() ? title : title + "\n" + matchInfo.stateText);
    }
}
