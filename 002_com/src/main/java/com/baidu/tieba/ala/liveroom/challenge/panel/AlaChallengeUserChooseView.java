/*
 * Lets the user page through and search the anchors that can be challenged, shown in the shared
 * user adapter. Both the search tap and the more tap go through request, which adds the stored
 * keyword only when one is set. refreshUserList then uses the returned page number to decide
 * whether to replace or extend the rows. mPageInfo and mKeyword are the state these two steps
 * share, and the more button's visibility follows the page's hasMore flag. Inviting an anchor only
 * asks the controller for that anchor's current info.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.live.challenge.ChallengePageInfo;
import com.baidu.live.challenge.ChallengeUserInfo;
import com.baidu.live.sdk.R;

import java.util.List;

/**
 * The anchors that may be challenged, thirty a page, searchable by name; inviting one asks for
 * its current state first (the panel then starts the direct challenge).
 */
public class AlaChallengeUserChooseView extends AlaChallengePanelBaseView {
    /**
     * Sent with every request, both for the first page and for each more tap.
     */
    private static final int PAGE_SIZE = 30;

    /** A row's invite button. */
    public interface ChallengeUserItemClick {
        void onClickInvite(ChallengeUserInfo userInfo);
    }

    private EditText mSearchView;
    private AlaChallengeUserAdapter mAdapter;
    private TextView mMoreView;
    private TextView mErrorView;
    private ChallengePageInfo mPageInfo;
    /**
     * Null means no search, and request then uses the controller method without a keyword.
     */
    private String mKeyword;

    public AlaChallengeUserChooseView(Context context, IAlaChallengePanelController controller) {
        super(context, controller);
    }

    @Override
    protected View createView() {
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.VERTICAL);
        mSearchView = new EditText(mContext);
        mSearchView.setId(R.id.ala_challenge_user_search);
        mSearchView.setHint(R.string.ala_challenge_panel_user_search_hint);
        TextView search = new TextView(mContext);
        search.setId(R.id.ala_challenge_user_search_button);
        search.setText(R.string.ala_challenge_panel_user_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyword = mSearchView.getText().toString().trim();
                // Blank or whitespace-only input becomes null, so "  " lists all anchors instead
                // of searching for spaces; every search tap restarts at page 1.
                mKeyword = TextUtils.isEmpty(keyword) ? null : keyword;
                request(1);
            }
        });
        mErrorView = new TextView(mContext);
        mErrorView.setId(R.id.ala_challenge_user_error);
        mErrorView.setVisibility(View.GONE);
        mAdapter = new AlaChallengeUserAdapter(mContext);
        mAdapter.setUserItemClick(new ChallengeUserItemClick() {
            @Override
            public void onClickInvite(ChallengeUserInfo userInfo) {
                mController.getChallengeTargetInfo(userInfo.userId);
            }
        });
        ListView list = new ListView(mContext);
        list.setId(R.id.ala_challenge_user_list);
        list.setAdapter(mAdapter);
        mMoreView = new TextView(mContext);
        mMoreView.setId(R.id.ala_challenge_user_more);
        mMoreView.setText(R.string.ala_challenge_panel_user_more);
        mMoreView.setVisibility(View.GONE);
        mMoreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no page answered yet this asks for page 1, and after page 2 it asks for
                // page 3. The keyword is the one from the last search tap, not whatever is
                // currently in the box.
                request(mPageInfo == null ? 1 : mPageInfo.pageNo + 1);
            }
        });
        root.addView(mSearchView);
        root.addView(search);
        root.addView(mErrorView);
        root.addView(list, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(mMoreView);
        return root;
    }

    private void request(int page) {
        if (mKeyword == null) {
            mController.requestChallengeTargetList(page, PAGE_SIZE);
        } else {
            mController.requestChallengeTargetList(page, PAGE_SIZE, mKeyword);
        }
    }

    /** The first page replaces the rows (an empty one clears them), later pages add to them. */
    public void refreshUserList(ChallengePageInfo pageInfo, List<ChallengeUserInfo> infos) {
        // Stored before the rows change, so the next more tap counts from this page.
        mPageInfo = pageInfo;
        mErrorView.setVisibility(View.GONE);
        // A null page info, or a page number of 1 or below, replaces the rows; pageNo 2 appends to
        // them.
        if (pageInfo == null || pageInfo.pageNo <= 1) {
            mAdapter.clearDatas();
            mAdapter.setDatas(infos);
        } else {
            mAdapter.addDatas(infos);
        }
        // Also hidden when pageInfo is null, so a missing page info ends paging.
        mMoreView.setVisibility(pageInfo != null && pageInfo.hasMore ? View.VISIBLE : View.GONE);
    }

    public void showError(int code, String message) {
        mErrorView.setVisibility(View.VISIBLE);
        // The rows already loaded stay under the message, and the next refreshUserList hides it
        // again.
        mErrorView.setText(TextUtils.isEmpty(message) ? mContext.getString(R.string.ala_challenge_panel_request_fail) : message);
    }

    public void updateChallengeStatus(ChallengeUserInfo info) {
        // Only the adapter's data is changed here; notifyListDataSetChanged is the separate call
        // that notifies the adapter.
        mAdapter.updataChallengeStatus(info);
    }

    public void notifyListDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
