/*
 * Lists the guard clubs a user has joined, with paging, empty and error states, and quitting a
 * club. setJoinListModel stores the model and asks it for the first page. The owner feeds rows in
 * through setJoinListData and addJoinListData, and drives the footer through showLoadingMore,
 * hideLoadMore and showNoMore. A quit goes from an adapter click to a confirmation controller and
 * then to the model, and on success the row is removed locally. A message listener is registered
 * in the constructor and removed only in pageDestroy.
 */
package com.baidu.tieba.ala.guardclub.view;

import android.graphics.Color;
import android.view.Gravity;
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
	private View                    mRootView;
	private BdListView              mJoinListView;
	private BaseActivity            mActivity;
	private GuardClubJoinListAdapter     mJoinListAdapter;
	private LoadMoreFooter          mLoadMoreView;
	private GuardClubJoinListModel joinListModel;
	private CommonEmptyView         mNoDataView;

	public static final String FROM_GUARD_CLUB_JOIN_LIST = "FROM_GUARD_CLUB_JOIN_LIST";

	private String otherParams;

	public GuardClubJoinListView(final BaseActivity activity, BdUniqueId bdUniqueId) {
		super(activity.getPageContext());
		this.mActivity = activity;

		this.mRootView = LayoutInflater.from(mActivity).inflate(R.layout.layout_guard_club_join_list, null);
		this.mJoinListView = (BdListView) this.mRootView.findViewById(R.id.list_guard_club_join);
		this.mJoinListAdapter = new GuardClubJoinListAdapter(activity, bdUniqueId);

		this.mJoinListAdapter.setOnItemClickListener(new GuardClubJoinListAdapter.OnItemClickListener() {
			@Override
			public void onUserAvatarClick(GuardClubJoinInfo joinInfo) {

			}

			@Override
			public void onQuitClubClick(final GuardClubJoinInfo joinInfo, final int pos) {
				if (joinInfo == null || GuardClubJoinListView.this.joinListModel == null) {
					return;
				}
				// The quit controller is created on the first quit click and reused afterwards.
				// Its callback takes the item and position from onConfirm's own arguments, not
				// from this click, so one callback serves every later click.
				if (mGuardClubQuitController == null) {
					mGuardClubQuitController = new GuardClubQuitController(activity.getPageContext());
					mGuardClubQuitController.setCallback(new GuardClubQuitController.Callback() {
						@Override
						public void onConfirm(final GuardClubJoinInfo info, final int pos) {
							// The leave click is logged before the null checks, so a confirm is
							// counted even when no request goes out.
							LogManager.getGuardClubLogger().doClickLiveLeaveGuardLog();
							if (GuardClubJoinListView.this.joinListModel == null || info == null) {
								return;
							}
							GuardClubJoinListView.this.joinListModel.quitGuardClub(info.id, new
									GuardClubJoinListModel.QuitClubCallBack() {
										@Override
										public void onSuccess(int groupId, String groupName, Object data) {
											// The row is removed at the position handed to the
											// dialog when it opened. If that empties the list, the
											// empty view replaces the list.
											GuardClubJoinListView.this.mJoinListAdapter.deletItem(pos);
											if (GuardClubJoinListView.this.mJoinListAdapter.getCount() <= 0) {
												showEmptyView();
											}
											showToast(info.regimentName);
										}
									});
						}
					});
				}
				mGuardClubQuitController.onPopShow(joinInfo, pos);
				LogManager.getGuardClubLogger().doDisplayLiveLeaveGuardLog();
			}
		});

		this.mJoinListView.setAdapter(this.mJoinListAdapter);

		this.mLoadMoreView = new LoadMoreFooter(mActivity);
		this.mLoadMoreView.setBackgroundColor(Color.WHITE);
		this.mLoadMoreView.setTextColor(mContext.getResources().getColor(R.color.sdk_cp_cont_b));
		this.mLoadMoreView.createView();
		this.mJoinListView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// This starts the next page when the footer is not loading, the model reports more
				// data, and the last visible row is within two of the end. For example, first 10,
				// visible 8 and total 19 gives 18 > 17, so a load starts. It relies on
				// setJoinListModel having been called before the list scrolls.
				if (!GuardClubJoinListView.this.mLoadMoreView.isLoading()
						&& GuardClubJoinListView.this.joinListModel.haveMore()) {
					if ((firstVisibleItem + visibleItemCount) > totalItemCount - 2 && GuardClubJoinListView
							.this.joinListModel.haveMore()) {
						GuardClubJoinListView.this.joinListModel.loadNextPage();
					}
				}
			}
		});
		// The listener field is initialized before this constructor body runs, so the object
		// registered here is the same one that pageDestroy unregisters.
		MessageManager.getInstance().registerListener(this.updateOtherParamsListener);
		mNoDataView = (CommonEmptyView) mRootView.findViewById(R.id.guard_club_join_empty_view);
	}

	public void addJoinListData(List<GuardClubJoinInfo> postMessageDataList) {
		if (mJoinListAdapter != null) {
			mJoinListAdapter.addJoinListData(postMessageDataList);
		}
	}

	public void completePullRefresh() {
		if (mJoinListView != null) {
			mJoinListView.completePullRefresh();
		}
	}

	private void cancelLoadMore() {
		hideLoadMore();
	}

	public View getView() {
		return mRootView;
	}

	/**
	 * This ends the footer's loading state and then detaches the footer. No footer shows until
	 * showLoadingMore or showNoMore attaches it again.
	 */
	public void hideLoadMore() {
		if (mLoadMoreView != null) {
			mLoadMoreView.endLoadData();
			mJoinListView.setNextPage(null);
		}
	}

	public void notifyDataSetInvalidated() {
		if (mJoinListAdapter != null) {
			mJoinListAdapter.notifyDataSetInvalidated();
		}
	}

	public void pageDestroy() {
		if (mJoinListAdapter != null) {
			mJoinListAdapter.pageDestroy();
		}

		MessageManager.getInstance().unRegisterListener(updateOtherParamsListener);
	}

	/**
	 * A null or empty list shows the empty view instead of passing data to the adapter, so the
	 * adapter keeps whatever rows it had.
	 */
	public void setJoinListData(List<GuardClubJoinInfo> postMessageDatas) {
		if (mJoinListAdapter != null && postMessageDatas != null && !postMessageDatas.isEmpty()) {
			showOrHideJoinList(View.VISIBLE, View.GONE);
			mJoinListAdapter.setJoinListData(postMessageDatas);
		} else {
			showEmptyView();
		}
	}

	private void showEmptyView() {
		showOrHideJoinList(View.GONE, View.VISIBLE);
	}

	/**
	 * The first argument sets the list's visibility and the second the empty view's. Only when the
	 * empty view is shown is it reset and given the no-data title and image, which replaces any
	 * error setup left by showNoDataError.
	 */
	private void showOrHideJoinList(int visibility, int visibility1) {
		mJoinListView.setVisibility(visibility);
		if (visibility1 == View.VISIBLE) {
			mNoDataView.reset();
			mNoDataView.setTitle(R.string.guard_join_list_empty);
			mNoDataView.setup(CommonEmptyView.ImgType.NO_DATA, CommonEmptyView.StyleType.LIGHT);
			mNoDataView.setVisibility(View.VISIBLE);
		} else {
			mNoDataView.setVisibility(View.GONE);
		}
	}

	private void showToast(String regimentName) {
		final Toast toast = Toast.makeText(mContext.getPageActivity(), null, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setText(String.format(mContext.getResources().getString(R.string.guard_club_exit_success_toast),
				regimentName));
		toast.show();
	}

	public void setJoinListModel(GuardClubJoinListModel postMessageModel) {
		this.joinListModel = postMessageModel;
		// Attaching the model and asking it for its first page happen in one step; there is no
		// separate start call.
		this.joinListModel.loadFirsPageData();
	}

	public void setOtherParams(String otherParams) {
		this.otherParams = otherParams;
	}

	public void showLoadingMore() {
		if (mLoadMoreView != null) {
			// The footer is attached only when it has no parent, so it is never added to the list
			// twice.
			if (mLoadMoreView.getView().getParent() == null) {
				mJoinListView.setNextPage(mLoadMoreView);
			}
			mLoadMoreView.showLoadView();
		}
	}

	public void showNoDataError() {
		mNoDataView.reset();
		mNoDataView.setTitle(R.string.sdk_net_fail_tip_rank);
		// The refresh button hides the error view and reloads the first page if a model is
		// attached. The list stays hidden until new data arrives through setJoinListData.
		mNoDataView.setRefreshButton(R.string.sdk_click_refresh_net_text, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GuardClubJoinListView.this.mNoDataView.setVisibility(View.GONE);
				if (joinListModel != null) {
					joinListModel.loadFirsPageData();
				}
			}
		});
		// The error image defaults to a server error and switches to no-network only when the
		// network is unavailable at the moment this runs.
		CommonEmptyView.ImgType imgType = CommonEmptyView.ImgType.SERVER_ERROR;
		if (!BdNetTypeUtil.isNetWorkAvailable()) {
			imgType = CommonEmptyView.ImgType.NO_NET;
		}
		GuardClubJoinListView.this.mNoDataView.setup(imgType, CommonEmptyView.StyleType.LIGHT);
		GuardClubJoinListView.this.mNoDataView.setVisibility(View.VISIBLE);
		GuardClubJoinListView.this.mJoinListView.setVisibility(View.GONE);
	}

	/**
	 * true detaches the footer entirely; false attaches it if needed and switches it to the
	 * no-more-data state.
	 */
	public void showNoMore(boolean isHidePage) {
		if (isHidePage) {
			if (mLoadMoreView != null) {
				mJoinListView.setNextPage(null);
			}
		} else {
			if (mLoadMoreView != null) {
				if (mLoadMoreView.getView().getParent() == null) {
					mJoinListView.setNextPage(mLoadMoreView);
				}
				mLoadMoreView.showNoMoreData();
			}
		}
	}

//更新参数
	CustomMessageListener updateOtherParamsListener = new CustomMessageListener(2913095) {
		@Override
		public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
			// Only String payloads are accepted; a null or non-String payload leaves otherParams
			// unchanged.
			if (customResponsedMessage.getData() == null || !(customResponsedMessage.getData() instanceof String)) {
				return;
			}
			String strData = (String) customResponsedMessage.getData();
			if (strData == null) {
				strData = "";
			}
			otherParams = strData;
		}
	};
	private GuardClubQuitController mGuardClubQuitController;

}
