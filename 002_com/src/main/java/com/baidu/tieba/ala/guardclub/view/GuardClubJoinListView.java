/*
 * Shows the guard clubs the user has joined, with paging, an empty state, an error state and a
 * quit flow. A GuardClubJoinListModel set through setJoinListModel does the loading, and the
 * scroll listener asks it for further pages. Page data and footer state are fed in through
 * setJoinListData, addJoinListData, showLoadingMore, showNoMore and hideLoadMore. Quitting runs
 * from the adapter's item click to a GuardClubQuitController popup, then to the model's
 * quitGuardClub; on success the row is removed and a toast is shown. The constructor registers a
 * message listener that keeps otherParams current, and pageDestroy unregisters it.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.baidu.live.adp.BdUniqueId;
import com.baidu.live.adp.base.BdBaseView;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.lib.util.BdNetTypeUtil;
import com.baidu.live.adp.widget.listview.BdListView;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.BaseActivity;
import com.baidu.live.tbadk.core.view.LoadMoreFooter;
import com.baidu.live.tbadk.log.LogManager;
import com.baidu.live.tbadk.widget.CommonEmptyView;
import com.baidu.tieba.ala.guardclub.GuardClubJoinListAdapter;
import com.baidu.tieba.ala.guardclub.GuardClubMemberListActivity;
import com.baidu.tieba.ala.guardclub.GuardClubQuitController;
import com.baidu.tieba.ala.guardclub.model.GuardClubJoinInfo;
import com.baidu.tieba.ala.guardclub.model.GuardClubJoinListModel;

import java.util.List;

public class GuardClubJoinListView extends BdBaseView<GuardClubMemberListActivity> {
    public static final String FROM_GUARD_CLUB_JOIN_LIST = "FROM_GUARD_CLUB_JOIN_LIST";
    private BaseActivity mActivity;
    private GuardClubJoinListAdapter mJoinListAdapter;
    private BdListView mJoinListView;
    private LoadMoreFooter mLoadMoreView;
    private View mRootView;
    private CommonEmptyView mNoDataView;
    private GuardClubQuitController mGuardClubQuitController;
    private GuardClubJoinListModel joinListModel;
    /**
     * Holds the last value from setOtherParams or from updateOtherParamsListener; messages whose
     * data is not a String leave it unchanged.
     */
    private String otherParams;

    public View getView() {
        return this.mRootView;
    }

    public GuardClubJoinListView(final BaseActivity activity, BdUniqueId bdUniqueId) {
        super(activity.getPageContext());
        this.mActivity = activity;
        // Inflated without a parent, so the caller attaches the returned tree through getView.
        this.mRootView = LayoutInflater.from(this.mActivity).inflate(R.layout.layout_guard_club_join_list, null);
        this.mJoinListView = (BdListView) this.mRootView.findViewById(R.id.list_guard_club_join);
        this.mJoinListAdapter = new GuardClubJoinListAdapter(activity, bdUniqueId);
        this.mJoinListAdapter.setOnItemClickListener(new GuardClubJoinListAdapter.OnItemClickListener() {
            @Override
            public void onUserAvatarClick(GuardClubJoinInfo user) {
            }

            @Override
            public void onQuitClubClick(final GuardClubJoinInfo user, final int position) {
                // Clicks that arrive before a model is set, or that carry no user, do nothing.
                if (user != null && GuardClubJoinListView.this.joinListModel != null) {
                    // The controller and its callback are built once, on the first quit click, and
                    // reused. The callback reads the user and position from the onConfirm
                    // arguments instead of capturing them, so it serves every later row.
                    if (GuardClubJoinListView.this.mGuardClubQuitController == null) {
                        GuardClubJoinListView.this.mGuardClubQuitController = new GuardClubQuitController(activity.getPageContext());
                        GuardClubJoinListView.this.mGuardClubQuitController.setCallback(new GuardClubQuitController.Callback() {
                            @Override
                            public void onConfirm(final GuardClubJoinInfo user2, final int position2) {
                                LogManager.getGuardClubLogger().doClickLiveLeaveGuardLog();
                                if (GuardClubJoinListView.this.joinListModel != null && user2 != null) {
                                    GuardClubJoinListView.this.joinListModel.quitGuardClub(user2.id, new GuardClubJoinListModel.QuitClubCallBack() {
                                        @Override
                                        public void onSuccess(int errno, String errmsg, Object response) {
                                            // Only the success path changes the list. Removing the
                                            // last row swaps the list for the empty state.
                                            GuardClubJoinListView.this.mJoinListAdapter.deletItem(position2);
                                            if (GuardClubJoinListView.this.mJoinListAdapter.getCount() <= 0) {
                                                GuardClubJoinListView.this.showEmptyView();
                                            }
                                            // The toast names the regiment of the club that was
                                            // just left.
                                            GuardClubJoinListView.this.showToast(user2.regimentName);
                                        }
                                    });
                                }
                            }
                        });
                    }
                    GuardClubJoinListView.this.mGuardClubQuitController.onPopShow(user, position);
                    LogManager.getGuardClubLogger().doDisplayLiveLeaveGuardLog();
                }
            }
        });
        this.mJoinListView.setAdapter(this.mJoinListAdapter);
        this.mLoadMoreView = new LoadMoreFooter(this.mActivity);
        // -1 is opaque white as an ARGB int.
        this.mLoadMoreView.setBackgroundColor(-1);
        this.mLoadMoreView.setTextColor(this.mContext.getResources().getColor(R.color.sdk_cp_cont_b));
        // The footer is only created here. showLoadingMore or showNoMore attach it to the list
        // when needed.
        this.mLoadMoreView.createView();
        this.mJoinListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // No request is made while the footer is loading or when the model reports no
                // further pages.
                if (GuardClubJoinListView.this.mLoadMoreView.isLoading() || !GuardClubJoinListView.this.joinListModel.haveMore()) {
                    return;
                }
                // Preload the next page when close to the end of the list
                if (firstVisibleItem + visibleItemCount > totalItemCount - 2 && GuardClubJoinListView.this.joinListModel.haveMore()) {
                    // Example: with 20 items, firstVisibleItem 15 and 4 visible, 19 > 18, so the
                    // next page is requested. With firstVisibleItem 14, 18 > 18 fails. It
                    // therefore fires once either of the last two rows is on screen.
                    GuardClubJoinListView.this.joinListModel.loadNextPage();
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }
        });
        // Registered for the life of the view; pageDestroy removes it.
        MessageManager.getInstance().registerListener(this.updateOtherParamsListener);
        this.mNoDataView = (CommonEmptyView) this.mRootView.findViewById(R.id.guard_club_join_empty_view);
    }

    public void completePullRefresh() {
        if (this.mJoinListView != null) {
            this.mJoinListView.completePullRefresh();
        }
    }

    private void cancelLoadMore() {
        hideLoadMore();
    }

    /**
     * Stops the footer's loading state and detaches it from the list by clearing the next page.
     */
    public void hideLoadMore() {
        if (this.mLoadMoreView != null) {
            this.mLoadMoreView.endLoadData();
            this.mJoinListView.setNextPage(null);
        }
    }

    /**
     * On error the footer is only detached and no "no more" text is shown. Otherwise the footer is
     * attached if needed and switched to its no-more-data state.
     */
    public void showNoMore(boolean isError) {
        if (isError) {
            if (this.mLoadMoreView != null) {
                this.mJoinListView.setNextPage(null);
                return;
            }
            return;
        }
        if (this.mLoadMoreView != null) {
            // A footer view with a parent is already attached, so checking the parent keeps it
            // from being added twice.
            if (this.mLoadMoreView.getView().getParent() == null) {
                this.mJoinListView.setNextPage(this.mLoadMoreView);
            }
            this.mLoadMoreView.showNoMoreData();
        }
    }

    public void showLoadingMore() {
        if (this.mLoadMoreView != null) {
            if (this.mLoadMoreView.getView().getParent() == null) {
                this.mJoinListView.setNextPage(this.mLoadMoreView);
            }
            this.mLoadMoreView.showLoadView();
        }
    }

    public void notifyDataSetInvalidated() {
        if (this.mJoinListAdapter != null) {
            this.mJoinListAdapter.notifyDataSetInvalidated();
        }
    }

    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    CustomMessageListener updateOtherParamsListener = new CustomMessageListener(2913095) {
        @Override
        public void onMessage(CustomResponsedMessage<?> responseMessage) {
            String url;
            if (responseMessage.getData() != null && (responseMessage.getData() instanceof String)) {
                String tmpOtherParams = (String) responseMessage.getData();
                if (tmpOtherParams == null) {
                    url = "";
                } else {
                    url = tmpOtherParams;
                }
                GuardClubJoinListView.this.otherParams = url;
            }
        }
    };

    /**
     * Hides the list and shows the empty view with the no-data look.
     */
    private void showEmptyView() {
        showOrHideJoinList(8, 0);
    }

    /**
     * Assigning the model also starts the first page load, so the model must be non-null.
     */
    public void setJoinListModel(GuardClubJoinListModel model) {
        this.joinListModel = model;
        this.joinListModel.loadFirsPageData();
    }

    /**
     * A null or empty list shows the empty state and leaves the adapter's old data in place. A
     * non-empty list replaces the adapter data and shows the list.
     */
    public void setJoinListData(List<GuardClubJoinInfo> joinList) {
        if (this.mJoinListAdapter != null && joinList != null && !joinList.isEmpty()) {
            showOrHideJoinList(0, 8);
            this.mJoinListAdapter.setJoinListData(joinList);
            return;
        }
        showEmptyView();
    }

    /**
     * Visibility values are View constants: 0 is VISIBLE and 8 is GONE. The empty view is reset
     * and rebuilt each time it is shown, so a previous error setup (title, refresh button, image)
     * is replaced by the no-data look.
     */
    private void showOrHideJoinList(int listVisibility, int emptyVisibility) {
        this.mJoinListView.setVisibility(listVisibility);
        if (emptyVisibility == 0) {
            this.mNoDataView.reset();
            this.mNoDataView.setTitle(R.string.guard_join_list_empty);
            this.mNoDataView.setup(CommonEmptyView.ImgType.NO_DATA, CommonEmptyView.StyleType.LIGHT);
            this.mNoDataView.setVisibility(0);
        } else {
            this.mNoDataView.setVisibility(8);
        }
    }

    /**
     * Appends a page to the adapter without touching list or empty-view visibility.
     */
    public void addJoinListData(List<GuardClubJoinInfo> joinList) {
        if (this.mJoinListAdapter != null) {
            this.mJoinListAdapter.addJoinListData(joinList);
        }
    }

    private void showToast(String name) {
        // 0 is Toast.LENGTH_SHORT. Gravity 17 is Gravity.CENTER, so the toast appears mid-screen.
        Toast mQuitToast = Toast.makeText(this.mContext.getPageActivity(), null, 0);
        mQuitToast.setGravity(17, 0, 0);
        mQuitToast.setText(String.format(this.mContext.getResources().getString(R.string.guard_club_exit_success_toast), name));
        mQuitToast.show();
    }

    /**
     * Must run when the page is torn down, to release the adapter and unregister the listener
     * added in the constructor.
     */
    public void pageDestroy() {
        if (this.mJoinListAdapter != null) {
            this.mJoinListAdapter.pageDestroy();
        }
        MessageManager.getInstance().unRegisterListener(this.updateOtherParamsListener);
    }

    public void showNoDataError() {
        this.mNoDataView.reset();
        this.mNoDataView.setTitle(R.string.sdk_net_fail_tip_rank);
        // Retry hides the error view and reloads the first page. The list stays hidden until
        // setJoinListData shows it again.
        this.mNoDataView.setRefreshButton(R.string.sdk_click_refresh_net_text, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GuardClubJoinListView.this.mNoDataView.setVisibility(8);
                if (GuardClubJoinListView.this.joinListModel != null) {
                    GuardClubJoinListView.this.joinListModel.loadFirsPageData();
                }
            }
        });
        // Shows the server-error image when a network is available and the no-network image
        // otherwise.
        if (BdNetTypeUtil.isNetWorkAvailable()) {
            this.mNoDataView.setup(CommonEmptyView.ImgType.SERVER_ERROR, CommonEmptyView.StyleType.LIGHT);
        } else {
            this.mNoDataView.setup(CommonEmptyView.ImgType.NO_NET, CommonEmptyView.StyleType.LIGHT);
        }
        this.mNoDataView.setVisibility(0);
        this.mJoinListView.setVisibility(8);
    }
}
