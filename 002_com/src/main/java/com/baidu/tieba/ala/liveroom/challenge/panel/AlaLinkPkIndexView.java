/*
 * Builds the first page of the challenge panel in code as three stacked text rows: the challenge
 * entry, a challenger count and the PK entry. All navigation goes through the controller it was
 * built with. createView must run before updateChallengerCount, because the count row is only
 * created there.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.sdk.R;

/**
 * The panel's first page: the anchor picks a challenge (with how many anchors challenged them) or
 * a PK.
 */
public class AlaLinkPkIndexView extends AlaChallengePanelBaseView {
    private TextView mChallengeView;
    private TextView mCountView;

    public AlaLinkPkIndexView(Context context, IAlaChallengePanelController controller) {
        super(context, controller);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mChallengeView = new TextView(mContext);
        mChallengeView.setId(R.id.ala_challenge_index_challenge);
        mChallengeView.setText(R.string.ala_challenge_panel_index_challenge);
        mChallengeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A challenge tap first reports the entry click and then asks for the entry page;
                // the qualifying page's challenge button only asks for the page.
                mController.onChallengeEntryClick();
                mController.showChallengeEntryView();
            }
        });
        mCountView = new TextView(mContext);
        mCountView.setId(R.id.ala_challenge_index_count);
        mCountView.setVisibility(View.GONE);
        TextView pkView = new TextView(mContext);
        pkView.setId(R.id.ala_challenge_index_pk);
        pkView.setText(R.string.ala_challenge_panel_index_pk);
        pkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This view keeps no PK state and only hands the tap to the controller.
                mController.gotoPk();
            }
        });
        root.addView(mChallengeView);
        root.addView(mCountView);
        root.addView(pkView);
        return root;
    }

    /** Shows how many anchors challenged this one; none hides the line. */
    public void updateChallengerCount(int count) {
        // Zero or a negative count hides the row. The text is still updated, so it is current when
        // a later positive count shows it.
        mCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        mCountView.setText(mContext.getString(R.string.ala_challenge_panel_challenger_count, count));
    }
}
