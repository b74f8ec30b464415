/*
 * Runs the live-room challenge panel: a full-screen FrameLayout root is attached to a
 * caller-supplied parent and shows one sub-panel at a time. Sub-panels are created lazily, reused,
 * and swapped by showPanelView, with mCurrentView tracking the one on screen. User actions from
 * the sub-panels arrive through the panel-controller methods and go to the model controller. The
 * model's results come back through the IAlaLiveChallengePanel callbacks, which update the current
 * sub-panel, show a toast, or switch sub-panels. removeView animates the current sub-panel out,
 * then detaches the root and tells mCallback.
 */
package com.baidu.tieba.ala.liveroom.challenge.panel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.baidu.live.adp.lib.util.BdNetTypeUtil;
import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.adp.lib.util.StringUtils;
import com.baidu.live.challenge.ChallenfeInfoData;
import com.baidu.live.challenge.ChallengeMatchInfo;
import com.baidu.live.challenge.ChallengePageInfo;
import com.baidu.live.challenge.ChallengeUserInfo;
import com.baidu.live.challenge.IAlaLiveChallengeModelController;
import com.baidu.live.challenge.IAlaLiveChallengePanel;
import com.baidu.live.challenge.IAlaLiveChallengePanelCallback;
import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

import java.util.List;

public class AlaChallengePanel implements IAlaLiveChallengePanel, IAlaChallengePanelController {
    private AlaChallengeAcceptResultView mAcceptResultView;
    private IAlaLiveChallengePanelCallback mCallback;
    private IAlaLiveChallengeModelController mController;
    /**
     * The sub-panel now inside mRootView. It is null when nothing is showing, and doRealRemoveView
     * resets it to null.
     */
    private AlaChallengePanelBaseView mCurrentView;
    private AlaChallengeDirectLinkView mDirectLinkView;
    private AlaChallengeEntryView mEntryView;
    private AlaChallengeErrorView mErrorView;
    private AlaLinkPkIndexView mIndexView;
    private AlaChallengeLatestView mLatestView;
    private ViewGroup mParentView;
    private AlaQualifyingView mQualifyingEntryView;
    private AlaChallengeRandomLinkView mRandomLinkView;
    private AlaChallengeUserChooseView mUserChooseView;
    private String mUserId;
    private String mUserPortrait;
    /**
     * Posts the real removal after the exit animation ends. onDestory clears its pending posts.
     */
    private final Handler mHandler = new Handler();
    /**
     * Last value passed to updateCanUseChallenge. It is replayed onto the qualifying view, and it
     * decides whether onQualifyingTime(false) opens the entry view or shows a toast.
     */
    private boolean canUseChallenge = false;
    /**
     * Last challenger count, replayed into the views when onQualifyingTime shows the qualifying
     * view.
     */
    private int count = 0;
    /**
     * Blocks a second removeView while the exit animation is still running. doRealRemoveView
     * clears it.
     */
    private boolean mIsRemovingView = false;
    private TbPageContext mPageContext;
    private Context mContext;
    /**
     * Whether this root has a parent is how show, isActive and onChallengeStart tell if the panel
     * is on screen.
     */
    private final FrameLayout mRootView;

    public AlaChallengePanel(TbPageContext tbPageContext) {
        this.mPageContext = tbPageContext;
        this.mContext = this.mPageContext.getPageActivity();
        this.mRootView = new FrameLayout(this.mContext);
        // Each sub-panel's own root swallows its clicks, so only taps on the empty area around it
        // reach this listener. With no model controller set, any such tap closes the panel.
        this.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping outside the panel closes it, except while matching or challenging
                if (AlaChallengePanel.this.mController == null || (AlaChallengePanel.this.mController.getCurrentStatus() != ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_MATCHING && AlaChallengePanel.this.mController.getCurrentStatus() != ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_CHALLENGING)) {
                    AlaChallengePanel.this.removeView();
                }
            }
        });
    }

    @Override
    public void setUserId(String str) {
        this.mUserId = str;
    }

    @Override
    public void setUserPortrait(String str) {
        this.mUserPortrait = str;
    }

    @Override
    public void setChallengeController(IAlaLiveChallengeModelController iAlaLiveChallengeModelController) {
        this.mController = iAlaLiveChallengeModelController;
    }

    @Override
    public void show(ViewGroup viewGroup, boolean z) {
        // Returns early if there is no parent or the root is already attached, so a repeated show
        // never adds the root twice.
        if (viewGroup == null || this.mRootView.getParent() != null) {
            return;
        }
        this.mParentView = viewGroup;
        // With z true the root is not attached yet. requestChallengeSwitch leads to
        // onRequestSwitchSuc, then requestQualifyingTimeSwitch, and only onQualifyingTime attaches
        // it. If the switch request fails, only a toast appears.
        if (z) {
            requestChallengeSwitch();
        } else {
            addRootToParent();
            showIndexView();
        }
    }

    private void addRootToParent() {
        // The first attach uses MATCH_PARENT (-1) for width and height. Later attaches reuse the
        // layout params the root already holds. mParentView must have been set by show.
        if (this.mRootView.getLayoutParams() == null) {
            this.mParentView.addView(this.mRootView, new ViewGroup.LayoutParams(-1, -1));
        } else {
            this.mParentView.addView(this.mRootView);
        }
    }

    @Override
    public void removeView() {
        if (this.mIsRemovingView) {
            return;
        }
        this.mIsRemovingView = true;
        // With no sub-panel showing, nothing animates and the root is removed at once.
        if (this.mCurrentView != null) {
            // beforeHide runs before the exit animation. hide runs later, in doRealRemoveView.
            this.mCurrentView.beforeHide();
            Animation loadAnimation = AnimationUtils.loadAnimation(this.mContext, R.anim.sdk_push_up_out);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The detach is posted rather than done inside onAnimationEnd, so the view
                    // tree is not changed inside the animation's own end callback.
                    AlaChallengePanel.this.mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            AlaChallengePanel.this.doRealRemoveView();
                        }
                    });
                }
            });
            this.mCurrentView.startAnimation(loadAnimation);
        } else {
            doRealRemoveView();
        }
    }

    /**
     * Clears the guard first, so removeView works again even if something below it fails.
     */
    private void doRealRemoveView() {
        this.mIsRemovingView = false;
        if (this.mCurrentView != null) {
            this.mCurrentView.hide();
        }
        // Detaches from whatever parent the root actually has, not from mParentView.
        if (this.mRootView.getParent() instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) this.mRootView.getParent();
            if (viewGroup instanceof ViewGroup) {
                viewGroup.removeView(this.mRootView);
            }
        }
        this.mParentView = null;
        // With mCurrentView null, the next showPanelView passes height 0, so the next sub-panel
        // slides in instead of resizing.
        this.mCurrentView = null;
        // Also fires when removeView ran with no sub-panel showing, for example from
        // onChallengeAvtsFail.
        if (this.mCallback != null) {
            this.mCallback.onChallengePanelHide();
        }
    }

    @Override
    public void requestChallengeSwitch() {
        if (this.mController != null) {
            this.mController.requestChallengeSwitch();
        }
    }

    /**
     * The answer arrives in onQualifyingTime.
     */
    public void requestQualifyingTimeSwitch(String str) {
        if (this.mController != null) {
            this.mController.requestQualifyingTimeSwitch(str);
        }
    }

    @Override
    public void acceptChallengeMatch(long j) {
        if (this.mController != null) {
            this.mController.acceptDirectChallenge(j);
        }
    }

    @Override
    public void showRandomChallengeViewAndStartMatch() {
        // When offline, only a toast appears: no view is shown and no match starts.
        if (!BdNetTypeUtil.isNetWorkAvailable()) {
            BdUtilHelper.showToast(this.mContext, R.string.sdk_network_not_available);
            return;
        }
        if (this.mRandomLinkView == null) {
            this.mRandomLinkView = new AlaChallengeRandomLinkView(this.mContext, this);
        }
        // The view is shown before the match starts, so onRandomMatchResult already finds
        // mRandomLinkView set.
        showPanelView(this.mRandomLinkView);
        if (this.mController != null) {
            this.mController.startRandomChallenge();
        }
    }

    @Override
    public void cancelRandomMatch() {
        if (this.mController != null) {
            this.mController.cancelRandomChallenge();
        }
    }

    @Override
    public void showDirectChallengeWaitingViewAndRequestMatch(ChallengeUserInfo challengeUserInfo) {
        // A null target is ignored silently once the network check passes.
        if (!BdNetTypeUtil.isNetWorkAvailable()) {
            BdUtilHelper.showToast(this.mContext, R.string.sdk_network_not_available);
        } else if (challengeUserInfo == null) {
        } else {
            if (this.mDirectLinkView == null) {
                this.mDirectLinkView = new AlaChallengeDirectLinkView(this.mContext, this);
            }
            // The view receives the invited user before it is shown, and before the controller
            // starts the match with that user's id.
            this.mDirectLinkView.startInviteChallenger(challengeUserInfo);
            showPanelView(this.mDirectLinkView);
            if (this.mController != null) {
                this.mController.startDirectChallenge(challengeUserInfo.userId);
            }
        }
    }

    @Override
    public void getChallengeTargetInfo(long j) {
        if (this.mController != null) {
            this.mController.getChallengeTargetInfo(j);
        }
    }

    @Override
    public void cancelDirectMatch(long j) {
        if (this.mController != null) {
            this.mController.cancelDirectChallenge(j);
        }
    }

    @Override
    public void requestChallengeTargetList(int i, int i2) {
        if (this.mController != null) {
            this.mController.getChallengeTargetList(i, i2);
        }
    }

    @Override
    public void requestChallengeTargetList(int i, int i2, String str) {
        if (this.mController != null) {
            this.mController.searchChallengeTargetList(i, i2, str);
        }
    }

    @Override
    public void requestChallengeLatestList(String str) {
        if (this.mController != null) {
            this.mController.requestChallengeLatestList(str);
        }
    }

    @Override
    public void showChallengeUserChooseView() {
        // The view is created before the request goes out, so onGetTargetListSucc and
        // onGetTargetListFail always find it. The list is requested with arguments 1 and 30.
        if (this.mUserChooseView == null) {
            this.mUserChooseView = new AlaChallengeUserChooseView(this.mContext, this);
        }
        requestChallengeTargetList(1, 30);
        showPanelView(this.mUserChooseView);
    }

    @Override
    public void showChallengeLatestView() {
        if (this.mLatestView == null) {
            this.mLatestView = new AlaChallengeLatestView(this.mPageContext, this);
        }
        // The latest list is both labelled with and requested for this panel's own user id.
        this.mLatestView.setAnchorId(this.mUserId);
        requestChallengeLatestList(this.mUserId);
        showPanelView(this.mLatestView);
    }

    @Override
    public void showChallengeEntryView() {
        if (this.mEntryView == null) {
            this.mEntryView = new AlaChallengeEntryView(this.mContext, this, this.mUserPortrait);
        }
        // The challenger list reply is handled by onGetChallengerListSucc, which refreshes
        // mEntryView.
        this.mController.getDirectChallengerList();
        showPanelView(this.mEntryView);
    }

    @Override
    public void showErrorView(String str) {
        if (this.mErrorView == null) {
            this.mErrorView = new AlaChallengeErrorView(this.mContext, this);
        }
        showPanelView(this.mErrorView);
    }

    @Override
    public void gotoPk() {
        if (this.mCallback != null) {
            this.mCallback.onStartPk();
        }
    }

    private void showIndexView() {
        if (this.mIndexView == null) {
            this.mIndexView = new AlaLinkPkIndexView(this.mContext, this);
        }
        showPanelView(this.mIndexView);
    }

    /**
     * A null view leaves the current sub-panel in place.
     */
    private void showPanelView(AlaChallengePanelBaseView alaChallengePanelBaseView) {
        if (alaChallengePanelBaseView == null) {
            return;
        }
        // All children are removed first, so the root only ever holds the new sub-panel.
        this.mRootView.removeAllViews();
        if (this.mCurrentView != null) {
            this.mCurrentView.hide();
        }
        // The previous panel's height lets the new one animate from it
        alaChallengePanelBaseView.show(this.mRootView, this.mCurrentView == null ? 0 : this.mCurrentView.getPanelHeight());
        // mCurrentView changes only after show, so the height passed in is the old panel's.
        // Example: after a removal it is 0 and the new panel slides in. Between two panels of the
        // same height there is no animation. Otherwise the height animates from the old value to
        // the new one.
        this.mCurrentView = alaChallengePanelBaseView;
    }

    @Override
    public void showQualifyingEntryView() {
        if (this.mQualifyingEntryView == null) {
            this.mQualifyingEntryView = new AlaQualifyingView(this.mContext, this);
        }
        showPanelView(this.mQualifyingEntryView);
    }

    @Override
    public void onRequestSwitchSuc() {
        requestQualifyingTimeSwitch(this.mUserId);
    }

    @Override
    public void onRequestSwitchFail(int i, String str) {
        if (!TextUtils.isEmpty(str)) {
            BdUtilHelper.showToast(this.mContext, str);
        }
    }

    @Override
    public void onRandomMatchResult(boolean z, String str, ChallengeMatchInfo challengeMatchInfo) {
        // The random view is updated when str is non-empty, even if the match info is null, or on
        // success with info. mCallback hears only about success with non-null info.
        if (this.mRandomLinkView != null && (!StringUtils.isNull(str) || (z && challengeMatchInfo != null))) {
            this.mRandomLinkView.updateRandomMatchInfo(challengeMatchInfo);
        }
        if (z && challengeMatchInfo != null && this.mCallback != null) {
            this.mCallback.onUpdateMatchInfo(challengeMatchInfo);
        }
    }

    @Override
    public void onRandomMatchFail(int i, String str) {
        // Only code 1492002 is handled: the match is cancelled and any message is shown. All other
        // codes are ignored.
        if (i == 1492002) {
            cancelRandomMatch();
            if (!TextUtils.isEmpty(str)) {
                BdUtilHelper.showToast(this.mContext, str);
            }
        }
    }

    @Override
    public void onCancelRandomResult(int i, String str, ChallengeMatchInfo challengeMatchInfo) {
        // Code 1 with info pushes the info to the view and to mCallback. Code 0 goes back to the
        // entry view. Any other case, including code 1 with null info, shows str or the default
        // cancel-failure text.
        if (i == 1 && challengeMatchInfo != null && this.mRandomLinkView != null) {
            this.mRandomLinkView.updateRandomMatchInfo(challengeMatchInfo);
            if (this.mCallback != null) {
                this.mCallback.onUpdateMatchInfo(challengeMatchInfo);
            }
        } else if (i == 0) {
            showChallengeEntryView();
        } else if (!StringUtils.isNull(str)) {
            BdUtilHelper.showToast(this.mContext, str);
        } else {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_cancle_fail));
        }
    }

    @Override
    public void onDirectChallengeResult(int i, String str, ChallengeMatchInfo challengeMatchInfo) {
        // The result code is not checked: any non-null info updates the direct view and mCallback.
        if (challengeMatchInfo != null) {
            if (this.mDirectLinkView != null) {
                this.mDirectLinkView.updateDirectMatchInfo(challengeMatchInfo);
            }
            if (this.mCallback != null) {
                this.mCallback.onUpdateMatchInfo(challengeMatchInfo);
            }
        }
    }

    @Override
    public void onDirectMatchFail(int i, String str) {
        if (i == 1492002) {
            if (!TextUtils.isEmpty(str)) {
                BdUtilHelper.showToast(this.mContext, str);
            }
            // Only a direct-link view that is currently showing is told to cancel. Otherwise only
            // the toast appears.
            if (this.mCurrentView instanceof AlaChallengeDirectLinkView) {
                ((AlaChallengeDirectLinkView) this.mCurrentView).cancelDirectMatch();
            }
        }
    }

    @Override
    public void onCancelDirectResult(int i, String str, ChallengeMatchInfo challengeMatchInfo) {
        // Code 101 passes the info on even when it is null. Code 100 returns to the entry view.
        // Code 102 shows a toast. Any other code does nothing.
        if (i == 101) {
            if (this.mDirectLinkView != null) {
                this.mDirectLinkView.updateDirectMatchInfo(challengeMatchInfo);
            }
            if (this.mCallback != null) {
                this.mCallback.onUpdateMatchInfo(challengeMatchInfo);
            }
        } else if (i == 100) {
            showChallengeEntryView();
        } else if (i == 102) {
            if (!StringUtils.isNull(str)) {
                BdUtilHelper.showToast(this.mContext, str);
            } else {
                BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_cancle_fail));
            }
        }
    }

    @Override
    public void onQualifyingTime(boolean z, long j) {
        // z true attaches the root and shows the qualifying view, replaying the stored count and
        // the can-use flag first. j of 0 or more starts its countdown from j; a negative j hides
        // the countdown with setGone. z false opens the entry view only when canUseChallenge is
        // true. Otherwise it shows a toast and the root stays detached.
        if (z) {
            addRootToParent();
            updateChallengerCount(this.count);
            showQualifyingEntryView();
            setCanUseChallenge(this.canUseChallenge);
            if (this.mQualifyingEntryView != null) {
                if (j >= 0) {
                    this.mQualifyingEntryView.getCountDownTimer(j);
                    this.mQualifyingEntryView.setCountDownStart();
                    return;
                }
                this.mQualifyingEntryView.setGone();
            }
        } else if (this.canUseChallenge) {
            addRootToParent();
            showChallengeEntryView();
        } else {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.sdk_can_not_use_challenge));
        }
    }

    public void setCanUseChallenge(boolean z) {
        // Created lazily here so that an update arriving before the view is ever shown is kept on
        // the reused instance.
        if (this.mQualifyingEntryView == null) {
            this.mQualifyingEntryView = new AlaQualifyingView(this.mContext, this);
        }
        this.mQualifyingEntryView.updateCanUseChallenge(z);
    }

    @Override
    public void onAcceptChallengeSucc(boolean z, ChallengeMatchInfo challengeMatchInfo) {
        // Null info gives the generic failure toast. z true opens the accept-result panel and
        // notifies mCallback. z false shows the info's stateText, or the generic text when
        // stateText is empty.
        if (challengeMatchInfo == null) {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_random_fail_title));
        } else if (z) {
            if (this.mAcceptResultView == null) {
                this.mAcceptResultView = new AlaChallengeAcceptResultView(this.mContext, this);
            }
            this.mAcceptResultView.setMatchInfo(challengeMatchInfo);
            showPanelView(this.mAcceptResultView);
            if (this.mCallback != null) {
                this.mCallback.onUpdateMatchInfo(challengeMatchInfo);
            }
        } else if (!StringUtils.isNull(challengeMatchInfo.stateText)) {
            BdUtilHelper.showToast(this.mContext, challengeMatchInfo.stateText);
        } else {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_random_fail_title));
        }
    }

    @Override
    public void onAcceptChallengeFail(int i, String str) {
        if (!StringUtils.isNull(str)) {
            BdUtilHelper.showToast(this.mContext, str);
        } else {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_random_fail_title));
        }
    }

    @Override
    public void onGetTargetInfoSucc(ChallengeUserInfo challengeUserInfo) {
        if (challengeUserInfo == null) {
            return;
        }
        // A target that can be challenged goes straight into the direct-challenge flow. Otherwise
        // a toast explains why: liveStatus 2, 1, or any other value each has its own text.
        if (challengeUserInfo.canChallenge) {
            showDirectChallengeWaitingViewAndRequestMatch(challengeUserInfo);
            return;
        }
        if (challengeUserInfo.liveStatus == 2) {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_host_challenging));
        } else if (challengeUserInfo.liveStatus == 1) {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_host_pking));
        } else {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_host_offline));
        }
        if (this.mCurrentView == null) {
            return;
        }
        // Only the list currently on screen gets the row's new status.
        if (this.mCurrentView == this.mUserChooseView) {
            this.mUserChooseView.updateChallengeStatus(challengeUserInfo);
        } else if (this.mCurrentView == this.mLatestView) {
            this.mLatestView.updateItemStatus(challengeUserInfo, true);
        }
    }

    @Override
    public void onGetTargetInfoFail(int i, String str) {
        if (!StringUtils.isNull(str)) {
            BdUtilHelper.showToast(this.mContext, str);
        } else {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_request_fail));
        }
        if (this.mCurrentView == null) {
            return;
        }
        // The visible list is redrawn so the row drops whatever pending state it showed.
        if (this.mCurrentView == this.mUserChooseView) {
            this.mUserChooseView.notifyListDataSetChanged();
        } else if (this.mCurrentView == this.mLatestView) {
            this.mLatestView.notifyListDataSetChanged();
        }
    }

    @Override
    public void onGetChallengerListSucc(List<ChallengeUserInfo> list) {
        // The view is created here if it does not exist yet, so a list that arrives before the
        // entry view is first shown is not lost.
        if (this.mEntryView == null) {
            this.mEntryView = new AlaChallengeEntryView(this.mContext, this, this.mUserPortrait);
        }
        this.mEntryView.refreshChallengeUserList(list);
    }

    @Override
    public void onGetChallengerListFail(int i, String str) {
        if (!StringUtils.isNull(str)) {
            BdUtilHelper.showToast(this.mContext, str);
        } else {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_request_fail));
        }
    }

    @Override
    public void onGetTargetListSucc(ChallengePageInfo challengePageInfo, List<ChallengeUserInfo> list) {
        if (this.mUserChooseView != null) {
            this.mUserChooseView.refreshUserList(challengePageInfo, list);
        }
    }

    @Override
    public void onGetTargetListFail(int i, String str) {
        if (this.mUserChooseView != null) {
            this.mUserChooseView.showError(i, str);
        }
    }

    @Override
    public void onRequestLatestListSucc(List<ChallengeUserInfo> list) {
        if (this.mLatestView != null) {
            this.mLatestView.setData(list);
        }
    }

    @Override
    public void onRequestLatestListFail(int i, String str) {
        if (this.mLatestView != null) {
            this.mLatestView.showError(i, str);
        }
    }

    @Override
    public void onChallengeStart(ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData challengeWrapData, ChallengeWrapData challengeWrapData2) {
        // Acts only while the panel is attached. In that case it closes the panel and then reports
        // that the challenge has started.
        if (this.mRootView.getParent() != null) {
            removeView();
            if (this.mCallback != null) {
                this.mCallback.onStartChallenge();
            }
        }
    }

    @Override
    public void onChallengeAvtsFail(ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData challengeWrapData, ChallengeWrapData challengeWrapData2) {
        // Unlike onChallengeStart, this does not check whether the panel is attached. With no
        // sub-panel showing, it still ends in onChallengePanelHide.
        removeView();
    }

    @Override
    public void onChallengeGameOver(ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData challengeWrapData, ChallengeWrapData challengeWrapData2) {
    }

    @Override
    public void onChallengePunishment(ChallengeMetaInfo challengeMetaInfo, ChallengeWrapData challengeWrapData, ChallengeWrapData challengeWrapData2) {
    }

    @Override
    public void onChallengeEntryClick() {
        if (this.mCallback != null) {
            this.mCallback.onChallengeEntryClick();
        }
    }

    @Override
    public void updateCanUseChallenge(boolean z) {
        // Kept so that onQualifyingTime can replay the flag and consult it later.
        this.canUseChallenge = z;
        setCanUseChallenge(z);
    }

    @Override
    public void updateChallengerCount(int i) {
        // Both the index view and the qualifying view are created if needed and get the count. The
        // count is also stored for onQualifyingTime to replay.
        if (this.mIndexView == null) {
            this.mIndexView = new AlaLinkPkIndexView(this.mContext, this);
        }
        this.mIndexView.updateChallengerCount(i);
        this.count = i;
        if (this.mQualifyingEntryView == null) {
            this.mQualifyingEntryView = new AlaQualifyingView(this.mContext, this);
        }
        this.mQualifyingEntryView.updateChallengerCount(i);
    }

    @Override
    public void updateEntryBubbleChallengerCount(int i) {
        this.mController.updateEntryBubbleChallengerCount(i);
    }

    @Override
    public void setPkEntryCallback(IAlaLiveChallengePanelCallback iAlaLiveChallengePanelCallback) {
        this.mCallback = iAlaLiveChallengePanelCallback;
    }

    @Override
    public boolean onBackKeyDown() {
        // Returns false when nothing is showing, so the back press goes on to other handlers.
        // Otherwise the current sub-panel decides.
        if (this.mCurrentView == null) {
            return false;
        }
        return this.mCurrentView.onBackKeyDown();
    }

    @Override
    public void onDestory() {
        if (this.mEntryView != null) {
            this.mEntryView.clearChallengerView();
        }
        // Drops a posted doRealRemoveView, so it cannot run after destruction.
        this.mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean isActive() {
        return this.mRootView.getParent() != null;
    }
}
