/*
 * Builds the challenge start page. It shows the anchor's avatar, three buttons that hand off to
 * the controller for a random match, choosing an anchor, or the recent list, and a list of
 * incoming challengers, each with an accept button. refreshChallengeUserList rebuilds that list
 * from scratch on every call. It then reports the list's size to the controller, so the entry
 * bubble matches the rows shown.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.live.challenge.ChallengeUserInfo;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.view.HeadImageView;

import java.util.List;

/**
 * The challenge page: a random challenge, a chosen anchor or a recent rival, and the anchors who
 * challenged this one, each with an accept button.
 */
public class AlaChallengeEntryView extends AlaChallengePanelBaseView {
    private LinearLayout mChallengerList;

    public AlaChallengeEntryView(Context context, IAlaChallengePanelController controller, String userPortrait) {
        super(context, controller);
        // The header is looked up in mRootView, so this relies on mRootView already holding the
        // tree createView builds by the time the base constructor returns.
        HeadImageView head = (HeadImageView) mRootView.findViewById(R.id.ala_challenge_entry_header);
        head.setDefaultBgResource(R.drawable.icon_challenge_default_avatar);
        head.startLoad(userPortrait, 12, false);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        HeadImageView head = new HeadImageView(mContext);
        head.setId(R.id.ala_challenge_entry_header);
        // The avatar is square, with both sides set to the sdk_ds80 dimension.
        root.addView(head, new LinearLayout.LayoutParams(mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds80),
                mContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds80)));
        root.addView(button(R.id.ala_challenge_entry_random, R.string.ala_challenge_panel_entry_random, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.showRandomChallengeViewAndStartMatch();
            }
        }));
        root.addView(button(R.id.ala_challenge_entry_choose, R.string.ala_challenge_panel_entry_choose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.showChallengeUserChooseView();
            }
        }));
        root.addView(button(R.id.ala_challenge_entry_latest, R.string.ala_challenge_panel_entry_latest, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.showChallengeLatestView();
            }
        }));
        mChallengerList = new LinearLayout(mContext);
        mChallengerList.setId(R.id.ala_challenge_entry_challenger_list);
        mChallengerList.setOrientation(LinearLayout.VERTICAL);
        root.addView(mChallengerList);
        return root;
    }

    /**
     * Shared by the three page buttons and every accept button, so all accept buttons in the list
     * carry the same id.
     */
    private TextView button(int id, int text, View.OnClickListener listener) {
        TextView view = new TextView(mContext);
        view.setId(id);
        view.setText(text);
        view.setOnClickListener(listener);
        return view;
    }

    /**
     * Unlike a refresh, this leaves the entry bubble's count as it was.
     */
    public void clearChallengerView() {
        mChallengerList.removeAllViews();
    }

    /** The anchors who challenged this one; their number goes to the entry bubble. */
    public void refreshChallengeUserList(List<ChallengeUserInfo> infos) {
        // Removing first makes each call a full replace, so repeated refreshes never pile up rows.
        mChallengerList.removeAllViews();
        // A null list counts as zero: no rows are added and the bubble is told 0.
        int count = infos == null ? 0 : infos.size();
        for (int i = 0; i < count; i++) {
            // Final so that each accept listener captures its own row's info; tapping the third
            // row's button accepts the third entry's challengeId.
            final ChallengeUserInfo info = infos.get(i);
            LinearLayout row = new LinearLayout(mContext);
            TextView name = new TextView(mContext);
            name.setText(mContext.getString(R.string.ala_challenge_panel_entry_challenger, info.userName));
            row.addView(name);
            row.addView(button(R.id.ala_challenge_entry_accept, R.string.ala_challenge_panel_entry_accept, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mController.acceptChallengeMatch(info.challengeId);
                }
            }));
            mChallengerList.addView(row);
        }
        // Called even when count is 0, so the bubble is also updated when nobody is challenging.
        mController.updateEntryBubbleChallengerCount(count);
    }
}
