/*
 * Hosts the live-room challenge panel. A full-screen FrameLayout root is attached to a caller's
 * parent and holds one AlaChallengePanelBaseView page at a time. Pages are created on first use
 * and swapped by showPanelView, and mCurrentView tracks the visible one. User actions from the
 * pages arrive through IAlaChallengePanelController and are forwarded to the model controller.
 * That controller's asynchronous results come back through the result and Succ/Fail callbacks,
 * which update the matching page, show toasts or notify the panel callback. setChallengeController
 * must be called before methods that use mController without a null check, such as
 * showChallengeEntryView.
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
    private AlaChallengePanelBaseView mCurrentView;
    private AlaChallengeDirectLinkView mDirectLinkView;
    private AlaChallengeEntryView mEntryView;
    private AlaChallengeErrorView mErrorView;
    private AlaLinkPkIndexView mIndexView;
    private AlaChallengeLatestView mLatestView;
    private ViewGroup mParentView;
    private AlaQualifyingView mQualifyingEntryView;
    private AlaChallengeRandomLinkView mRandomLinkView;
    private final FrameLayout mRootView;
    private AlaChallengeUserChooseView mUserChooseView;
    private String mUserId;
    private String mUserPortrait;
    private TbPageContext mPageContext = null;
    private Context mContext = null;
    /**
     * Runs the final removal after the exit animation; onDestory clears any runnable still pending
     * on it.
     */
    private final Handler mHandler = new Handler();
    /**
     * Last value from updateCanUseChallenge. onQualifyingTime reapplies it to the qualifying view
     * and uses it to choose between the entry page and a toast.
     */
    private boolean canUseChallenge = false;
    /**
     * Last challenger count from updateChallengerCount, replayed to the index and qualifying views
     * when onQualifyingTime shows the qualifying page.
     */
    private int count = 0;
    /**
     * Set when removeView starts and reset only in doRealRemoveView, so it stays true for the
     * whole exit animation.
     */
    private boolean mIsRemovingView = false;

    /**
     * Builds only the root; pages are created on first use. The root's click listener sees only
     * taps that miss the page, because each page's view consumes its own clicks.
     */
    public AlaChallengePanel(TbPageContext pageContext) {
        this.mPageContext = pageContext;
        this.mContext = this.mPageContext.getPageActivity();
        this.mRootView = new FrameLayout(this.mContext);
        this.mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping outside the panel closes it, except while matching or challenging
                if (AlaChallengePanel.this.mController == null || (AlaChallengePanel.this.mController.getCurrentStatus() != ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_MATCHING && AlaChallengePanel.this.mController.getCurrentStatus() != ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_CHALLENGING)) {
                    AlaChallengePanel.this.removeView();
                }
            }
        });
    }

    @Override
    public void setChallengeController(IAlaLiveChallengeModelController controller) {
        this.mController = controller;
    }

    @Override
    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    @Override
    public void setUserPortrait(String userPortrait) {
        this.mUserPortrait = userPortrait;
    }

    @Override
    public void setPkEntryCallback(IAlaLiveChallengePanelCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Does nothing if parent is null or the root is already attached. With isShowLinkEntry the
     * root stays detached and only a switch request goes out; the path onRequestSwitchSuc,
     * requestQualifyingTimeSwitch, onQualifyingTime attaches it later through the stored
     * mParentView. Otherwise the root is attached at once with the index page.
     */
    @Override
    public void show(ViewGroup parent, boolean isShowLinkEntry) {
        if (parent != null && this.mRootView.getParent() == null) {
            this.mParentView = parent;
            if (isShowLinkEntry) {
                requestChallengeSwitch();
                return;
            }
            addRootToParent();
            showIndexView();
        }
    }

    /**
     * First attach gives the root match-parent size; later attaches reuse the layout params it
     * kept from the earlier addView.
     */
    private void addRootToParent() {
        if (this.mRootView.getLayoutParams() == null) {
            this.mParentView.addView(this.mRootView, new ViewGroup.LayoutParams(-1, -1));
        } else {
            this.mParentView.addView(this.mRootView);
        }
    }

    private void showIndexView() {
        // The index view may already exist, because updateChallengerCount creates it to hold the
        // count.
        if (this.mIndexView == null) {
            this.mIndexView = new AlaLinkPkIndexView(this.mContext, this);
        }
        showPanelView(this.mIndexView);
    }

    /**
     * The flag makes repeated calls during the exit animation no-ops. With no current view the
     * root is removed at once, without an animation.
     */
    @Override
    public void removeView() {
        if (!this.mIsRemovingView) {
            this.mIsRemovingView = true;
            if (this.mCurrentView != null) {
                // beforeHide runs before the exit animation, while hide runs only later in
                // doRealRemoveView.
                this.mCurrentView.beforeHide();
                Animation animation = AnimationUtils.loadAnimation(this.mContext, R.anim.sdk_push_up_out);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation2) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation2) {
                        // The detach is posted to the handler rather than run inside the
                        // animation-end callback, so onDestory can drop it if it is still pending.
                        AlaChallengePanel.this.mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                AlaChallengePanel.this.doRealRemoveView();
                            }
                        });
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation2) {
                    }
                });
                this.mCurrentView.startAnimation(animation);
            } else {
                doRealRemoveView();
            }
        }
    }

    /**
     * Delegates back handling to the visible page; returning false when no page is shown leaves
     * the key to the caller.
     */
    @Override
    public boolean onBackKeyDown() {
        if (this.mCurrentView == null) {
            return false;
        }
        return this.mCurrentView.onBackKeyDown();
    }

    /**
     * Clears the entry view's challenger views and drops any pending posted removal; the root is
     * not detached here.
     */
    @Override
    public void onDestory() {
        if (this.mEntryView != null) {
            this.mEntryView.clearChallengerView();
        }
        this.mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * The panel counts as active while its root is attached, which includes the exit animation
     * before doRealRemoveView.
     */
    @Override
    public boolean isActive() {
        return this.mRootView.getParent() != null;
    }

    /**
     * A null matchInfo is ignored. Otherwise the direct-link page, if created, and the panel
     * callback both get the update, even when the direct page is not the visible one.
     */
    @Override
    public void onDirectChallengeResult(int code, String message, ChallengeMatchInfo matchInfo) {
        if (matchInfo != null) {
            if (this.mDirectLinkView != null) {
                this.mDirectLinkView.updateDirectMatchInfo(matchInfo);
            }
            if (this.mCallback != null) {
                this.mCallback.onUpdateMatchInfo(matchInfo);
            }
        }
    }

    /**
     * Code 101 refreshes the direct page and the callback with matchInfo. Code 100 returns to the
     * challenge entry page. Code 102 shows the message or a default cancel-failure toast. Other
     * codes are ignored.
     */
    @Override
    public void onCancelDirectResult(int code, String message, ChallengeMatchInfo matchInfo) {
        if (code == 101) {
            if (this.mDirectLinkView != null) {
                this.mDirectLinkView.updateDirectMatchInfo(matchInfo);
            }
            if (this.mCallback != null) {
                this.mCallback.onUpdateMatchInfo(matchInfo);
            }
        } else if (code == 100) {
            showChallengeEntryView();
        } else if (code == 102) {
            BdUtilHelper.showToast(this.mContext, StringUtils.isNull(message) ? this.mContext.getString(R.string.ala_challenge_panel_cancle_fail) : message);
        }
    }

    /**
     * Only code 1492002 is handled: a non-empty message is toasted, and the direct match is
     * cancelled on the page only when the direct page is the current one.
     */
    @Override
    public void onDirectMatchFail(int code, String message) {
        if (code == 1492002) {
            if (!TextUtils.isEmpty(message)) {
                BdUtilHelper.showToast(this.mContext, message);
            }
            if (this.mCurrentView instanceof AlaChallengeDirectLinkView) {
                ((AlaChallengeDirectLinkView) this.mCurrentView).cancelDirectMatch();
            }
        }
    }

    /**
     * The random page is updated when a message is present, even on failure, or on success with
     * match info; the callback hears only of successful matches with info. With success false and
     * a non-empty message, the page still receives matchInfo as given, which may be null.
     */
    @Override
    public void onRandomMatchResult(boolean success, String message, ChallengeMatchInfo matchInfo) {
        if (this.mRandomLinkView != null && (!StringUtils.isNull(message) || (success && matchInfo != null))) {
            this.mRandomLinkView.updateRandomMatchInfo(matchInfo);
        }
        if (success && matchInfo != null && this.mCallback != null) {
            this.mCallback.onUpdateMatchInfo(matchInfo);
        }
    }

    /**
     * For code 1492002 the cancel request goes out before the toast; other codes are dropped.
     */
    @Override
    public void onRandomMatchFail(int code, String message) {
        if (code == 1492002) {
            cancelRandomMatch();
            if (!TextUtils.isEmpty(message)) {
                BdUtilHelper.showToast(this.mContext, message);
            }
        }
    }

    /**
     * Code 1 with info and an existing random page updates the page and the callback. Code 0
     * returns to the entry page. Anything else, including code 1 without info or without the page,
     * shows the message or a default cancel-failure toast.
     */
    @Override
    public void onCancelRandomResult(int code, String message, ChallengeMatchInfo matchInfo) {
        if (code == 1 && matchInfo != null && this.mRandomLinkView != null) {
            this.mRandomLinkView.updateRandomMatchInfo(matchInfo);
            if (this.mCallback != null) {
                this.mCallback.onUpdateMatchInfo(matchInfo);
            }
        } else if (code == 0) {
            showChallengeEntryView();
        } else {
            BdUtilHelper.showToast(this.mContext, StringUtils.isNull(message) ? this.mContext.getString(R.string.ala_challenge_panel_cancle_fail) : message);
        }
    }

    /**
     * A null matchInfo toasts a default failure. Success shows the accept-result page and notifies
     * the callback. Failure with info toasts matchInfo.stateText, or the default when that is
     * empty.
     */
    @Override
    public void onAcceptChallengeSucc(boolean success, ChallengeMatchInfo matchInfo) {
        if (matchInfo == null) {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.ala_challenge_panel_random_fail_title));
        } else if (success) {
            if (this.mAcceptResultView == null) {
                this.mAcceptResultView = new AlaChallengeAcceptResultView(this.mContext, this);
            }
            this.mAcceptResultView.setMatchInfo(matchInfo);
            showPanelView(this.mAcceptResultView);
            if (this.mCallback != null) {
                this.mCallback.onUpdateMatchInfo(matchInfo);
            }
        } else {
            BdUtilHelper.showToast(this.mContext, StringUtils.isNull(matchInfo.stateText) ? this.mContext.getString(R.string.ala_challenge_panel_random_fail_title) : matchInfo.stateText);
        }
    }

    @Override
    public void onAcceptChallengeFail(int code, String message) {
        BdUtilHelper.showToast(this.mContext, StringUtils.isNull(message) ? this.mContext.getString(R.string.ala_challenge_panel_random_fail_title) : message);
    }

    @Override
    public void onGetTargetListSucc(ChallengePageInfo pageInfo, List<ChallengeUserInfo> infos) {
        if (this.mUserChooseView != null) {
            this.mUserChooseView.refreshUserList(pageInfo, infos);
        }
    }

    @Override
    public void onGetTargetListFail(int code, String message) {
        if (this.mUserChooseView != null) {
            this.mUserChooseView.showError(code, message);
        }
    }

    /**
     * A target that can be challenged starts the direct invite flow at once. Otherwise a toast is
     * picked by liveStatus (2, 1, or any other value), and the visible list page, user-choose or
     * latest, updates that target's row. A null info is ignored.
     */
    @Override
    public void onGetTargetInfoSucc(ChallengeUserInfo info) {
        if (info != null) {
            if (info.canChallenge) {
                showDirectChallengeWaitingViewAndRequestMatch(info);
                return;
            }
            BdUtilHelper.showToast(this.mContext, info.liveStatus == 2 ? this.mContext.getString(R.string.ala_challenge_panel_host_challenging) : info.liveStatus == 1 ? this.mContext.getString(R.string.ala_challenge_panel_host_pking) : this.mContext.getString(R.string.ala_challenge_panel_host_offline));
            if (this.mCurrentView != null) {
                if (this.mCurrentView == this.mUserChooseView) {
                    this.mUserChooseView.updateChallengeStatus(info);
                } else if (this.mCurrentView == this.mLatestView) {
                    this.mLatestView.updateItemStatus(info, true);
                }
            }
        }
    }

    /**
     * After the toast, the visible list page is redrawn with notifyListDataSetChanged; other pages
     * are left alone.
     */
    @Override
    public void onGetTargetInfoFail(int code, String message) {
        BdUtilHelper.showToast(this.mContext, StringUtils.isNull(message) ? this.mContext.getString(R.string.ala_challenge_panel_request_fail) : message);
        if (this.mCurrentView != null) {
            if (this.mCurrentView == this.mUserChooseView) {
                this.mUserChooseView.notifyListDataSetChanged();
            } else if (this.mCurrentView == this.mLatestView) {
                this.mLatestView.notifyListDataSetChanged();
            }
        }
    }

    @Override
    public void onGetChallengerListSucc(List<ChallengeUserInfo> infos) {
        // The entry view is created here if needed, so the list is stored even before the entry
        // page is shown.
        if (this.mEntryView == null) {
            this.mEntryView = new AlaChallengeEntryView(this.mContext, this, this.mUserPortrait);
        }
        this.mEntryView.refreshChallengeUserList(infos);
    }

    @Override
    public void onGetChallengerListFail(int code, String message) {
        BdUtilHelper.showToast(this.mContext, StringUtils.isNull(message) ? this.mContext.getString(R.string.ala_challenge_panel_request_fail) : message);
    }

    @Override
    public void onChallengeEntryClick() {
        if (this.mCallback != null) {
            this.mCallback.onChallengeEntryClick();
        }
    }

    /**
     * Closes the panel; the arguments are not used.
     */
    @Override
    public void onChallengeAvtsFail(ChallengeMetaInfo pkInfo, ChallengeWrapData challengerData, ChallengeWrapData opponetData) {
        removeView();
    }

    /**
     * Acts only while attached. With an animated exit, the callback hears onStartChallenge before
     * onChallengePanelHide; with no current page, the removal is synchronous and the order
     * reverses.
     */
    @Override
    public void onChallengeStart(ChallengeMetaInfo pkInfo, ChallengeWrapData challengerData, ChallengeWrapData opponetData) {
        if (this.mRootView.getParent() != null) {
            removeView();
            if (this.mCallback != null) {
                this.mCallback.onStartChallenge();
            }
        }
    }

    /**
     * The punishment and game-over phases leave the panel unchanged; both callbacks are empty.
     */
    @Override
    public void onChallengePunishment(ChallengeMetaInfo pkInfo, ChallengeWrapData challengerData, ChallengeWrapData opponetData) {
    }

    @Override
    public void onChallengeGameOver(ChallengeMetaInfo pkInfo, ChallengeWrapData challengerData, ChallengeWrapData opponetData) {
    }

    /**
     * Attaches the root itself, since the link-entry path in show() leaves it detached. It attaches
     * only when detached, and does nothing once the panel has been removed.
     */
    @Override
    public void onQualifyingTime(boolean qualifying, long hasTime) {
        if (this.mRootView.getParent() == null) {
            if (this.mParentView == null) {
                return;
            }
            addRootToParent();
        }
        // In qualifying mode, the stored count and challenge flag are replayed onto the qualifying
        // view as it is shown. A hasTime of 0 or more starts its countdown, while a negative value
        // calls setGone instead; for example, hasTime 0 still starts the countdown.
        if (qualifying) {
            updateChallengerCount(this.count);
            showQualifyingEntryView();
            setCanUseChallenge(this.canUseChallenge);
            if (this.mQualifyingEntryView != null) {
                if (hasTime >= 0) {
                    this.mQualifyingEntryView.getCountDownTimer(hasTime);
                    this.mQualifyingEntryView.setCountDownStart();
                    return;
                }
                this.mQualifyingEntryView.setGone();
            }
        } else if (this.canUseChallenge) {
            showChallengeEntryView();
        } else {
            BdUtilHelper.showToast(this.mContext, this.mContext.getString(R.string.sdk_can_not_use_challenge));
        }
    }

    /**
     * onRequestSwitchSuc calls this with mUserId; it does nothing without a model controller.
     */
    public void requestQualifyingTimeSwitch(String userId) {
        if (this.mController != null) {
            this.mController.requestQualifyingTimeSwitch(userId);
        }
    }

    /**
     * Creates the qualifying view if needed, so the flag is applied even before that page is
     * shown. Unlike updateCanUseChallenge, it does not record the flag in canUseChallenge.
     */
    public void setCanUseChallenge(boolean canUseChallenge) {
        if (this.mQualifyingEntryView == null) {
            this.mQualifyingEntryView = new AlaQualifyingView(this.mContext, this);
        }
        this.mQualifyingEntryView.updateCanUseChallenge(canUseChallenge);
    }

    @Override
    public void onRequestLatestListSucc(List<ChallengeUserInfo> infos) {
        if (this.mLatestView != null) {
            this.mLatestView.setData(infos);
        }
    }

    @Override
    public void onRequestLatestListFail(int code, String message) {
        if (this.mLatestView != null) {
            this.mLatestView.showError(code, message);
        }
    }

    /**
     * A successful switch request continues with the qualifying-time request for the stored user
     * id.
     */
    @Override
    public void onRequestSwitchSuc() {
        requestQualifyingTimeSwitch(this.mUserId);
    }

    @Override
    public void onRequestSwitchFail(int code, String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            BdUtilHelper.showToast(this.mContext, errorMsg);
        }
    }

    /**
     * Unlike most forwards here, this one does not check mController for null.
     */
    @Override
    public void updateEntryBubbleChallengerCount(int count) {
        this.mController.updateEntryBubbleChallengerCount(count);
    }

    @Override
    public void updateCanUseChallenge(boolean canUseChallenge) {
        this.canUseChallenge = canUseChallenge;
        setCanUseChallenge(canUseChallenge);
    }

    /**
     * Creates both views that display the count, so each has it before being shown, and stores it
     * for replay in onQualifyingTime.
     */
    @Override
    public void updateChallengerCount(int count) {
        if (this.mIndexView == null) {
            this.mIndexView = new AlaLinkPkIndexView(this.mContext, this);
        }
        this.mIndexView.updateChallengerCount(count);
        this.count = count;
        if (this.mQualifyingEntryView == null) {
            this.mQualifyingEntryView = new AlaQualifyingView(this.mContext, this);
        }
        this.mQualifyingEntryView.updateChallengerCount(count);
    }

    /**
     * Requests the challenger list, then shows the page; the list reaches this same entry view
     * through onGetChallengerListSucc. mController must be set.
     */
    @Override
    public void showChallengeEntryView() {
        if (this.mEntryView == null) {
            this.mEntryView = new AlaChallengeEntryView(this.mContext, this, this.mUserPortrait);
        }
        this.mController.getDirectChallengerList();
        showPanelView(this.mEntryView);
    }

    /**
     * Each time the page is shown, it requests page 1 with 30 items.
     */
    @Override
    public void showChallengeUserChooseView() {
        if (this.mUserChooseView == null) {
            this.mUserChooseView = new AlaChallengeUserChooseView(this.mContext, this);
        }
        requestChallengeTargetList(1, 30);
        showPanelView(this.mUserChooseView);
    }

    /**
     * Sets the anchor id on each show, then requests the latest list for that id.
     */
    @Override
    public void showChallengeLatestView() {
        if (this.mLatestView == null) {
            this.mLatestView = new AlaChallengeLatestView(this.mPageContext, this);
        }
        this.mLatestView.setAnchorId(this.mUserId);
        requestChallengeLatestList(this.mUserId);
        showPanelView(this.mLatestView);
    }

    @Override
    public void showQualifyingEntryView() {
        if (this.mQualifyingEntryView == null) {
            this.mQualifyingEntryView = new AlaQualifyingView(this.mContext, this);
        }
        showPanelView(this.mQualifyingEntryView);
    }

    /**
     * When offline, it only toasts and keeps the current page; otherwise the random page is shown
     * before the match request starts.
     */
    @Override
    public void showRandomChallengeViewAndStartMatch() {
        if (!BdNetTypeUtil.isNetWorkAvailable()) {
            BdUtilHelper.showToast(this.mContext, R.string.sdk_network_not_available);
            return;
        }
        if (this.mRandomLinkView == null) {
            this.mRandomLinkView = new AlaChallengeRandomLinkView(this.mContext, this);
        }
        showPanelView(this.mRandomLinkView);
        if (this.mController != null) {
            this.mController.startRandomChallenge();
        }
    }

    /**
     * When offline, it toasts; a null user is ignored. The invite state is set on the page before
     * it is shown, then the controller starts the match for userInfo.userId.
     */
    @Override
    public void showDirectChallengeWaitingViewAndRequestMatch(ChallengeUserInfo userInfo) {
        if (!BdNetTypeUtil.isNetWorkAvailable()) {
            BdUtilHelper.showToast(this.mContext, R.string.sdk_network_not_available);
        } else if (userInfo != null) {
            if (this.mDirectLinkView == null) {
                this.mDirectLinkView = new AlaChallengeDirectLinkView(this.mContext, this);
            }
            this.mDirectLinkView.startInviteChallenger(userInfo);
            showPanelView(this.mDirectLinkView);
            if (this.mController != null) {
                this.mController.startDirectChallenge(userInfo.userId);
            }
        }
    }

    @Override
    public void showErrorView(String errorMsg) {
        if (this.mErrorView == null) {
            this.mErrorView = new AlaChallengeErrorView(this.mContext, this);
        }
        showPanelView(this.mErrorView);
    }

    /**
     * This and the request methods below forward to the model controller and do nothing when none
     * is set.
     */
    @Override
    public void cancelRandomMatch() {
        if (this.mController != null) {
            this.mController.cancelRandomChallenge();
        }
    }

    @Override
    public void cancelDirectMatch(long matchId) {
        if (this.mController != null) {
            this.mController.cancelDirectChallenge(matchId);
        }
    }

    @Override
    public void getChallengeTargetInfo(long targetId) {
        if (this.mController != null) {
            this.mController.getChallengeTargetInfo(targetId);
        }
    }

    @Override
    public void requestChallengeTargetList(int pageNum, int pageSize) {
        if (this.mController != null) {
            this.mController.getChallengeTargetList(pageNum, pageSize);
        }
    }

    /**
     * The overload with a name calls the controller's search method instead of the list method.
     */
    @Override
    public void requestChallengeTargetList(int pageNum, int pageSize, String userName) {
        if (this.mController != null) {
            this.mController.searchChallengeTargetList(pageNum, pageSize, userName);
        }
    }

    @Override
    public void acceptChallengeMatch(long matchId) {
        if (this.mController != null) {
            this.mController.acceptDirectChallenge(matchId);
        }
    }

    /**
     * Goes to the panel callback, not the model controller.
     */
    @Override
    public void gotoPk() {
        if (this.mCallback != null) {
            this.mCallback.onStartPk();
        }
    }

    @Override
    public void requestChallengeSwitch() {
        if (this.mController != null) {
            this.mController.requestChallengeSwitch();
        }
    }

    @Override
    public void requestChallengeLatestList(String anchorId) {
        if (this.mController != null) {
            this.mController.requestChallengeLatestList(anchorId);
        }
    }

    /**
     * Null views are ignored. The root is emptied and the old page's hide runs before the new page
     * attaches, so the root holds one page at a time. For example, moving from the index page to a
     * page of the same height runs no animation, and onShow fires at once.
     */
    private void showPanelView(AlaChallengePanelBaseView view) {
        if (view != null) {
            this.mRootView.removeAllViews();
            if (this.mCurrentView != null) {
                this.mCurrentView.hide();
            }
            // The previous panel's height lets the new panel animate from it
            view.show(this.mRootView, this.mCurrentView == null ? 0 : this.mCurrentView.getPanelHeight());
            this.mCurrentView = view;
        }
    }

    /**
     * Last step of removal: resets the flag so the panel can be removed again, hides the page and
     * detaches the root. It also forgets mParentView, so a later onQualifyingTime returns early
     * and the next show() must supply a parent.
     */
    private void doRealRemoveView() {
        this.mIsRemovingView = false;
        if (this.mCurrentView != null) {
            this.mCurrentView.hide();
        }
        if (this.mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) this.mRootView.getParent()).removeView(this.mRootView);
        }
        this.mParentView = null;
        this.mCurrentView = null;
        if (this.mCallback != null) {
            this.mCallback.onChallengePanelHide();
        }
    }
}
