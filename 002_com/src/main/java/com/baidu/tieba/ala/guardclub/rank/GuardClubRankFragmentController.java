/*
 * Loads guard club rank pages and splits each result between the fragment's header, list adapter
 * and club info bar. onInitial resets paging to page 1, builds the adapter, hands it to the UI and
 * requests the first page. Results from the model that match this controller's type go through
 * dealRankResult. That method sends the top three entries of page 1 to the header, puts the rest
 * in the adapter and appends later pages. Callback carries user actions and live state outward,
 * and UICallback updates the fragment. onDestroy drops both callbacks and releases the model.
 */
package com.baidu.tieba.ala.guardclub.rank;

import android.content.Context;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.baidu.live.guardclub.GuardClubInfo;
import com.baidu.live.guardclub.GuardClubMemberInfo;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.ala.guardclub.GuardClubRankListAdapter;
import com.baidu.tieba.ala.guardclub.model.GuardClubCallbackAdapter;
import com.baidu.tieba.ala.guardclub.model.GuardClubModel;
import com.baidu.tieba.ala.guardclub.model.GuardClubRankInfo;

import java.util.List;

public class GuardClubRankFragmentController implements IGuardClubFragmentController {
    private Context mContext;
    private GuardClubModel mModel;
    private int mNextPage;
    private int mType;
    private String mAnchorId;
    private boolean mHost;
    private GuardClubRankListAdapter mListAdapter;
    private UICallback mUICallback;
    private Callback mCallback;

    public GuardClubRankFragmentController(Context context) {
        this.mContext = context;
    }

    public void init(int type, String anchorId, boolean isHost) {
        this.mType = type;
        this.mAnchorId = anchorId;
        this.mHost = isHost;
    }

    public void setUICallback(UICallback callback) {
        this.mUICallback = callback;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public int getType() {
        return mType;
    }

    /**
     * The model and its result listener are created on the first request and reused afterwards.
     * Each request asks for page mNextPage with 20 entries. Any result whose type differs from
     * mType is ignored.
     */
    public void requestRank() {
        if (mModel == null) {
            mModel = new GuardClubModel();
            mModel.setCallback(new GuardClubCallbackAdapter() {
                @Override
                public void onRank(int type, GuardClubInfo guardClubInfo, List<GuardClubRankInfo> rankList,
                                   GuardClubMemberInfo mineRankInfo, int pn, boolean hasMore, boolean refresh) {
                    super.onRank(type, guardClubInfo, rankList, mineRankInfo, pn, hasMore, refresh);
                    if (type != mType) {
                        return;
                    }
                    dealRankResult(guardClubInfo, rankList, mineRankInfo, pn, hasMore, refresh);
                }
            });
        }
        mModel.requestRank(mAnchorId, mNextPage, 20, mType);
    }

    public void invalidateTitleOnScroll(int color) {
        if (mCallback != null) {
            mCallback.onInvalidateTitleBackground(color);
        }
    }

    public void notifyList() {
        if (mListAdapter != null) {
            mListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Every adapter entry whose id equals uid is marked joined. Its score is replaced only when
     * the new score is positive, so 0 leaves the shown score unchanged.
     */
    public void notifyListOnJoin(String uid, long score) {
        if (mListAdapter == null) {
            return;
        }
        List<GuardClubRankInfo> data = mListAdapter.getDatas();
        if (data == null || data.isEmpty()) {
            return;
        }
        for (GuardClubRankInfo info : data) {
            if (info.id.equals(uid)) {
                info.joined = true;
                if (score > 0) {
                    info.score = String.valueOf(score);
                }
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    public void onTopAvatarClicked(GuardClubRankInfo info) {
        if (mCallback != null) {
            mCallback.onClickAvatar(info);
        }
    }

    public void onInfoHit() {
        if (mCallback != null) {
            mCallback.onInfoHit();
        }
    }

    /**
     * The adapter is created and handed to the UI before the first request, so the first page
     * already has somewhere to go when it arrives.
     */
    @Override
    public void onInitial() {
        mNextPage = 1;
        initListAdapter();
        requestRank();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onVisibilityChanged(boolean visible) {

    }

    @Override
    public void onDestoryView() {

    }

    /**
     * Clearing both callbacks means later model results no longer reach the fragment or the host.
     */
    @Override
    public void onDestroy() {
        mUICallback = null;
        mCallback = null;
        if (mModel != null) {
            mModel.release();
        }
    }

    /**
     * Uses the same type-to-style mapping as the fragment header: 1 becomes 1 and 2 becomes 0. The
     * logged-in account id is passed in as a string.
     */
    private void initListAdapter() {
        mListAdapter = new GuardClubRankListAdapter(mContext);
        switch (mType) {
            case 1:
                mListAdapter.setType(1);
                break;
            case 2:
                mListAdapter.setType(0);
                break;
        }
        mListAdapter.setLoginUserId(String.valueOf(TbadkCoreApplication.getCurrentAccountId()));
        mListAdapter.setCallback(new GuardClubRankListAdapter.Callback() {
            @Override
            public void onAvatarClicked(GuardClubRankInfo info) {
                if (mCallback != null) {
                    mCallback.onClickAvatar(info);
                }
            }

            @Override
            public void onJoinClicked(GuardClubRankInfo info) {
                if (mCallback != null) {
                    mCallback.onClickJoin(info);
                }
            }
        });
        if (mUICallback != null) {
            mUICallback.onSetListAdapter(mListAdapter);
        }
    }

    /**
     * Example: page 1 with 5 entries sends entries 0 to 2 to the header, the remaining 2 to the
     * adapter, and sets mNextPage to 2. A page 1 with three or fewer entries fills only the header
     * and leaves the adapter untouched.
     */
    private void dealRankResult(GuardClubInfo infoBase, List<GuardClubRankInfo> rankList,
                                GuardClubMemberInfo mineRankInfo, int pn, boolean hasMore, boolean refresh) {
        if (mCallback != null) {
            // isLiving is true only for a refresh result whose club info reports liveStatus 1.
            mCallback.onRankResult(refresh && infoBase != null && infoBase.liveStatus == 1);
        }
        if (rankList == null || rankList.isEmpty()) {
            // An empty first page shows the empty state and returns early, skipping the paging
            // update and club info. An empty later page keeps mNextPage and still reports hasMore.
            if (mNextPage == 1) {
                if (mUICallback != null) {
                    mUICallback.onRankEmpty();
                }
                return;
            }
        } else {
            mNextPage = pn + 1;
            if (mListAdapter != null) {
                if (pn == 1) {
                    if (mUICallback != null) {
                        mUICallback.onRankMedal(rankList.subList(0, rankList.size() >= 3 ? 3 : rankList.size()));
                    }
                    if (rankList.size() > 3) {
                        mListAdapter.setData(rankList.subList(3, rankList.size()));
                    }
                } else {
                    mListAdapter.addData(rankList);
                }
            }
        }
        if (mUICallback != null) {
            // The refresh flag sent to the UI is pn == 1, not the model's refresh value.
            mUICallback.onRankResult(hasMore, pn == 1);
        }
        if (infoBase == null) {
            return;
        }
        // For non-refresh results, club info is shown only when mineRankInfo carries a guard club
        // id.
        if (!refresh) {
            if (mineRankInfo == null || TextUtils.isEmpty(mineRankInfo.guardClubId)) {
                return;
            }
        }
        String rank = null;
        String contribution = null;
        // Type 1 shows the overall rank and total score, and type 2 shows the weekly rank and
        // weekly score. Any other type ends up with empty strings.
        switch (mType) {
            case 1:
                rank = infoBase.rank;
                contribution = String.format(mContext.getString(R.string.guard_club_rank_list_contribution_total), Long.valueOf(infoBase.score));
                break;
            case 2:
                rank = infoBase.weekRank;
                contribution = String.format(mContext.getString(R.string.guard_club_rank_list_contribution_week), Long.valueOf(infoBase.weekScore));
                break;
        }
        if (rank == null) {
            rank = "";
        }
        if (contribution == null) {
            contribution = "";
        }
        if (mUICallback != null) {
            // The contribution line is shown only while liveStatus is 1 and the viewer is not the
            // host.
            mUICallback.onShowClubInfo(rank, infoBase.guardClubPortrait, infoBase.regimentName, contribution,
                    infoBase.liveStatus == 1 && !mHost);
        }
    }

    /**
     * Implemented by whoever hosts the fragment. It receives clicks, live state and the title
     * background colour.
     */
    public interface Callback {
        void onClickAvatar(GuardClubRankInfo info);
        void onClickJoin(GuardClubRankInfo info);
        void onRankResult(boolean isLiving);
        void onInfoHit();
        void onInvalidateTitleBackground(int color);
    }

    /**
     * Implemented by GuardClubRankFragment to apply rank data to its views.
     */
    public interface UICallback {
        void onSetListAdapter(BaseAdapter adapter);

        void onRankMedal(List<GuardClubRankInfo> list);

        void onRankResult(boolean hasMore, boolean refresh);

        void onRankEmpty();

        void onShowClubInfo(String rank, String portrait, String regiment, String contribution, boolean showContribution);
    }
}
