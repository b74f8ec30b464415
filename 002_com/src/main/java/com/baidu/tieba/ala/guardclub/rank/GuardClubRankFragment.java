/*
 * Shows a guard club ranking as a list whose header holds the leading entries, plus an info bar
 * for the viewer's club. The constructor keeps type, anchor id and host flag in a private Bundle,
 * and createController reads them back to set up a GuardClubRankFragmentController. The controller
 * then drives this view through the UICallback methods below, handing over the adapter, the top
 * entries, paging state, the empty state and club info. The header's scroll offset is turned into
 * a semi-transparent title colour that goes back out through the controller.
 */
package com.baidu.tieba.ala.guardclub.rank;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import androidx.core.graphics.ColorUtils;

import com.baidu.live.adp.lib.util.BdNetTypeUtil;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.widget.CommonEmptyView;
import com.baidu.tieba.ala.guardclub.model.GuardClubRankInfo;
import com.baidu.tieba.ala.guardclub.view.GuardClubRankHeaderView;
import com.baidu.tieba.ala.guardclub.view.GuardClubRankInfoView;
import com.baidu.tieba.ala.guardclub.view.GuardClubRankListView;

import java.util.List;

public class GuardClubRankFragment extends GuardClubRankBaseFragment implements GuardClubRankFragmentController.UICallback {
    public static final String KEY_ANCHOR_ID = "anchor_id";
    public static final String KEY_IS_HOST = "isHost";
    public static final String KEY_TYPE = "type";
    private Bundle mBundle;
    private Context mContext;
    private int mHeaderAvatarTopMargin;
    private GuardClubRankInfoView mInfoView;
    private GuardClubRankListView mListView;
    private GuardClubRankHeaderView mHeaderView;
    private GuardClubRankFragmentController mController;
    private GuardClubRankFragmentController.Callback mCallback;
    private int mTitleScrollDistance;
    private int mTitleScrollColor;

    /**
     * Arguments go into mBundle through the private setArguments below. getContext later returns
     * this constructor context.
     */
    public GuardClubRankFragment(Context context, int type, String anchorId, boolean isHost) {
        mContext = context;
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TYPE, type);
        bundle.putString(KEY_ANCHOR_ID, anchorId);
        bundle.putBoolean(KEY_IS_HOST, isHost);
        setArguments(bundle);
    }

    /**
     * The callback is kept in a field. It is forwarded at once only if the controller exists;
     * otherwise createController passes it on when the controller is built.
     */
    public void setCallback(GuardClubRankFragmentController.Callback callback) {
        this.mCallback = callback;
        if (mController != null) {
            mController.setCallback(mCallback);
        }
    }

    /**
     * Applied now if the header exists. onInflate applies the stored value to a header it creates
     * later.
     */
    public void setHeaderAvatarTopMargin(int avatarTopMargin) {
        this.mHeaderAvatarTopMargin = avatarTopMargin;
        if (mHeaderView != null) {
            mHeaderView.setAvatarTopMargin(mHeaderAvatarTopMargin);
        }
    }

    /**
     * Does nothing until the controller has been created.
     */
    public void notifyListOnJoin(String userId, long score) {
        if (mController != null) {
            mController.notifyListOnJoin(userId, score);
        }
    }

    @Override
    protected IGuardClubFragmentController createController() {
        // Both callbacks are attached before init. If there is no bundle, init is skipped and the
        // controller keeps type 0, so neither style branch in onInflate matches.
        mController = new GuardClubRankFragmentController(getContext());
        mController.setUICallback(this);
        mController.setCallback(mCallback);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int type = bundle.getInt(KEY_TYPE);
            String anchorId = bundle.getString(KEY_ANCHOR_ID);
            boolean isHost = bundle.getBoolean(KEY_IS_HOST);
            mController.init(type, anchorId, isHost);
        }
        return mController;
    }

    @Override
    protected int getLayoutInflate() {
        return R.layout.live_guard_club_fragment_rank;
    }

    @Override
    protected void onInflate(View view, Bundle savedInstanceState) {
        // This relies on createController having already run, because mController.getType() is
        // called further down without a null check.
        mListView = (GuardClubRankListView) view.findViewById(R.id.lv);
        mListView.setCallback(new GuardClubRankListView.Callback() {
            @Override
            public void onScroll() {
                // mVisible comes from the base class. Scrolling recolours the title only while the
                // fragment is shown.
                if (mVisible) {
                    if (mHeaderView != null) {
                        invalidateTitleOnScroll(mHeaderView.getTop());
                    }
                }
            }
            @Override
            public void onLoadMore() {
                if (mController != null) {
                    mController.requestRank();
                }
            }
        });
        mHeaderView = new GuardClubRankHeaderView(getContext());
        mHeaderView.setCallback(new GuardClubRankHeaderView.Callback() {
            @Override
            public void onAvatarClicked(GuardClubRankInfo info) {
                if (mController != null) {
                    mController.onTopAvatarClicked(info);
                }
            }
        });
        mListView.addHeaderView(mHeaderView);
        // The number of pixels of header scroll over which the title fades in fully.
        mTitleScrollDistance = getContext().getResources().getDimensionPixelOffset(R.dimen.sdk_ds160);
        mTitleScrollColor = getContext().getResources().getColor(R.color.live_gcb_primary);
        // Type 1 gets header style 1 and type 2 gets style 0. Any other type keeps the header's
        // default style.
        switch (mController.getType()) {
            case 1:
                mHeaderView.setStyle(1);
                break;
            case 2:
                mHeaderView.setStyle(0);
                break;
        }
        if (mHeaderView != null) {
            mHeaderView.setAvatarTopMargin(mHeaderAvatarTopMargin);
        }
        mInfoView = (GuardClubRankInfoView) view.findViewById(R.id.guard_club_rank_info);
        mInfoView.setCallback(new GuardClubRankInfoView.Callback() {
            @Override
            public void onHit() {
                if (mController != null){
                    mController.onInfoHit();
                }
            }
        });
    }

    /**
     * On show, the list is redrawn, the header animation restarts and the title colour is
     * recomputed from the current header position. On hide, the running animations are cancelled.
     */
    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            if (mController != null) {
                mController.notifyList();
            }
            if (mHeaderView != null) {
                mHeaderView.restartAnim();
                invalidateTitleOnScroll(mHeaderView.getTop());
            }
        } else {
            if (mListView != null) {
                mListView.cancelAllAnim();
            }
            if (mHeaderView != null) {
                mHeaderView.cancelAnim();
            }
        }
    }

    /**
     * Alpha grows linearly with |top| up to mTitleScrollDistance and is capped at 0.85 of full
     * opacity. For example, with a distance of 160 px and top = -80, alpha is 0.5, giving
     * (int)(0.5 * 216.75) = 108. Any |top| of 160 or more gives 216.
     */
    private void invalidateTitleOnScroll(int top) {
        if (mController == null) {
            return;
        }
        float alpha = Math.abs(top) < mTitleScrollDistance ? Math.abs(top) * 1.0f / mTitleScrollDistance : 1f;
        mController.invalidateTitleOnScroll(ColorUtils.setAlphaComponent(mTitleScrollColor, (int) (alpha * (0.85f * 255))));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mHeaderView != null) {
            mHeaderView.release();
        }
        if (mListView != null) {
            mListView.release();
        }
    }

    /**
     * The controller calls this from initListAdapter. If the list view is not inflated yet, the
     * adapter is dropped.
     */
    @Override
    public void onSetListAdapter(BaseAdapter adapter) {
        if (mListView != null) {
            mListView.setAdapter(adapter);
        }
    }

    @Override
    public void onRankMedal(List<GuardClubRankInfo> rankList) {
        if (mHeaderView != null) {
            mHeaderView.setData(rankList);
        }
    }

    /**
     * Only a first-page result ends a pull-to-refresh. Load-more state follows hasMore on every
     * call.
     */
    @Override
    public void onRankResult(boolean hasMore, boolean isRefresh) {
        if (mListView == null) {
            return;
        }
        if (isRefresh) {
            mListView.completePullRefresh();
        }
        mListView.setLoadMoreEnabled(hasMore, isRefresh);
    }

    /**
     * Hides the club info bar. The empty view is built only once, guarded by getEmptyView(), and
     * it assumes the list's parent is a RelativeLayout.
     */
    @Override
    public void onRankEmpty() {
        if (mInfoView != null) {
            mInfoView.setVisibility(View.GONE);
        }
        if (mListView != null && mListView.getEmptyView() == null) {
            RelativeLayout rlParent = (RelativeLayout) mListView.getParent();
            CommonEmptyView emptyView = new CommonEmptyView(rlParent.getContext());
            emptyView.setTitle(R.string.sdk_net_fail_tip_rank);
            emptyView.setRefreshButton(R.string.sdk_click_refresh_net_text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retries the request. The controller still has page 1 queued because an empty
                    // first page never advances mNextPage.
                    mController.requestRank();
                }
            });

            // The image depends on connectivity: a server-error picture when a network is
            // available, a no-network picture otherwise.
            if (BdNetTypeUtil.isNetWorkAvailable()) {
                emptyView.setup(CommonEmptyView.ImgType.SERVER_ERROR, CommonEmptyView.StyleType.DARK);
            } else {
                emptyView.setup(CommonEmptyView.ImgType.NO_NET, CommonEmptyView.StyleType.DARK);
            }
            emptyView.addToParent(rlParent);
            mListView.setEmptyView(emptyView);
        }
    }

    /**
     * This uses mInfoView without a null check, so it expects onInflate to have run.
     */
    @Override
    public void onShowClubInfo(String rank, String portrait, String regiment, String contribution, boolean showContribution) {
        mInfoView.setData(rank, portrait, regiment, contribution, showContribution);
        mInfoView.setVisibility(View.VISIBLE);
    }

    public Context getContext() {
        return mContext;
    }

    public Bundle getArguments() {
        return mBundle;
    }

    private void setArguments(Bundle bundle) {
        this.mBundle = bundle;
    }
}
