/*
 * Lists the anchor's recent rivals through the shared user adapter, with one text view serving as
 * both the empty notice and the error notice. setAnchorId must be called before that notice is
 * tapped, because the reload it sends uses the stored id. Inviting a rival asks the controller for
 * that rival's current info rather than inviting directly. updateItemStatus passes a rival's state
 * on to the adapter.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.live.challenge.ChallengeUserInfo;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

import java.util.List;

/** The anchor's recent rivals; inviting one asks for its current state first, as in the choice list. */
public class AlaChallengeLatestView extends AlaChallengePanelBaseView {
    private AlaChallengeUserAdapter mAdapter;
    private TextView mEmptyView;
    /**
     * Null until setAnchorId runs; a reload tap before then sends null.
     */
    private String mAnchorId;

    public AlaChallengeLatestView(TbPageContext pageContext, IAlaChallengePanelController controller) {
        // Only the page's activity is passed on, as the context for every view built here.
        super(pageContext.getPageActivity(), controller);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mEmptyView = new TextView(mContext);
        mEmptyView.setId(R.id.ala_challenge_latest_empty);
        mEmptyView.setVisibility(View.GONE);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same tap reloads after an error or an empty result, since both use this
                // view.
                mController.requestChallengeLatestList(mAnchorId);
            }
        });
        mAdapter = new AlaChallengeUserAdapter(mContext);
        mAdapter.setUserItemClick(new AlaChallengeUserChooseView.ChallengeUserItemClick() {
            @Override
            public void onClickInvite(ChallengeUserInfo userInfo) {
                // Only the userId is sent; the row itself is not changed here.
                mController.getChallengeTargetInfo(userInfo.userId);
            }
        });
        ListView list = new ListView(mContext);
        list.setId(R.id.ala_challenge_latest_list);
        list.setAdapter(mAdapter);
        root.addView(mEmptyView);
        root.addView(list, new LinearLayout.LayoutParams(-1, -1));
        return root;
    }

    public void setAnchorId(String anchorId) {
        mAnchorId = anchorId;
    }

    public void setData(List<ChallengeUserInfo> infos) {
        // Clearing first keeps the old rows from mixing with the new ones.
        mAdapter.clearDatas();
        mAdapter.setDatas(infos);
        // Null and an empty list both count as empty and show the notice.
        boolean empty = infos == null || infos.isEmpty();
        mEmptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
        // The text is reset on every call because showError may have replaced it; a hidden notice
        // still gets the empty text, ready for the next time it shows.
        mEmptyView.setText(R.string.ala_challenge_panel_latest_empty);
    }

    /** A failed load shows its message; tapping it loads again. */
    public void showError(int code, String message) {
        // Shown whatever the list holds, so rows loaded earlier stay visible under the message.
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setText(TextUtils.isEmpty(message) ? mContext.getString(R.string.ala_challenge_panel_request_fail) : message);
    }

    /** A rival's current state (the adapter redraws every row). */
    public void updateItemStatus(ChallengeUserInfo info, boolean refresh) {
        mAdapter.updataChallengeStatus(info);
    }

    public void notifyListDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
