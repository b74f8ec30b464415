/*
 * Shows a single failure message in place of the challenge panel; the only way on is tapping it,
 * which asks the controller for the challenge page again.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;

/** The challenge could not go on; a tap goes back to the challenge page. */
public class AlaChallengeErrorView extends AlaChallengePanelBaseView {
    public AlaChallengeErrorView(Context context, IAlaChallengePanelController controller) {
        super(context, controller);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(mContext);
        TextView view = new TextView(mContext);
        view.setId(R.id.ala_challenge_error);
        view.setText(R.string.ala_challenge_panel_request_fail);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes to the start page rather than repeating the failed request, so the user
                // picks the kind of challenge again.
                mController.showChallengeEntryView();
            }
        });
        root.addView(view);
        return root;
    }
}
