/*
 * Runs the challenge and PK card features in a host's live room. Each feature's controllers are
 * obtained once through MessageManager tasks and kept in fields. In the challenge path, the
 * panel's match info calls switchToRtc, which puts the recorder into RTC mode. An AVTS failure or
 * a hidden challenge layout calls swtchToCommonLive, which restores common mode. Both features
 * share the live context, the entry image and the init data. init must run before
 * initChallengeController, because mPkImg and mInitData are used there without checks.
 * initPkController should run before initChallengeController so the PK card's visibility can be
 * set there.
 */
package com.baidu.tieba.ala.liveroom.challenge;

import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.baidu.ala.helper.AlaLiveRtcConfig;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.cardpk.IAlaLiveRoomPkController;
import com.baidu.live.challenge.ChallenfeInfoData;
import com.baidu.live.challenge.ChallengeMatchInfo;
import com.baidu.live.challenge.IAlaChallengeEntryBubble;
import com.baidu.live.challenge.IAlaLiveChallengeController;
import com.baidu.live.challenge.IAlaLiveChallengeExtraController;
import com.baidu.live.challenge.IAlaLiveChallengeLiveViewCallBack;
import com.baidu.live.challenge.IAlaLiveChallengeLiveViewController;
import com.baidu.live.challenge.IAlaLiveChallengeModelController;
import com.baidu.live.challenge.IAlaLiveChallengePanel;
import com.baidu.live.challenge.IAlaLiveChallengePanelCallback;
import com.baidu.live.data.AlaAvtsConfigInfo;
import com.baidu.live.data.AlaAvtsData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.ChallengeMetaInfo;
import com.baidu.live.data.ChallengeWrapData;
import com.baidu.live.recorder.helper.LiveRecorderConfigHelper;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.ala.liveroom.data.AlaMasterLiveContext;
import com.baidu.tieba.ala.liveroom.data.AlaMasterLiveInitData;

public class LiveGameController {
    private IAlaLiveChallengeController mAlaLiveChallengeController;
    private IAlaLiveChallengeExtraController mAlaLiveChallengeExtraController;
    private IAlaLiveChallengeLiveViewController mChallengeLiveViewController;
    private IAlaLiveChallengeModelController mChallengeModelController;
    private IAlaLiveChallengePanel mChallengePanel;
    private AlaMasterLiveContext mLiveContext;
    private IAlaLiveRoomPkController mAlaLiveRoomPkController;
    private ImageView mPkImg;
    private AlaMasterLiveInitData mInitData;
    private LiveGameCallBack mLiveGameCallBack;
    private IAlaChallengeEntryBubble mChallengeBubble;
    /**
     * Set the first time reopen data from mInitData is replayed. Later calls with
     * isResumechallenge true then neither reopen the challenge nor switch to RTC again.
     */
    private boolean isHasResumeChallengeFromCrash = false;
    /**
     * Stored by init and only read in showChallengePanel, which passes it to the panel on each
     * show.
     */
    private boolean isCanUseChallenge = false;

    public LiveGameController(AlaMasterLiveContext liveContext) {
        this.mLiveContext = liveContext;
    }

    public void setLiveGameCallBack(LiveGameCallBack liveGameCallBack) {
        this.mLiveGameCallBack = liveGameCallBack;
    }

    /**
     * Precondition: initPkController must already have obtained the PK controller. The value is an
     * Android visibility constant, for example 0 for VISIBLE or 8 for GONE.
     */
    public void setPkCardVisible(int visible) {
        this.mAlaLiveRoomPkController.getRootView().setVisibility(visible);
    }

    /**
     * Only type 0 is reported to the model controller as an established AVTS connection; any other
     * value counts as not connected. Does nothing before initChallengeController has built the
     * model controller.
     */
    public void onRtcConnected(int type) {
        if (this.mChallengeModelController != null) {
            this.mChallengeModelController.setAvtsConn(type == 0);
        }
    }

    public void filterSingleMessage(String groupId) {
        if (this.mChallengeModelController != null) {
            this.mChallengeModelController.filterSingleMessage(groupId);
        }
    }

    /**
     * Returns at once in a multi-live PK or when the live type is 2. Otherwise it creates each
     * missing controller once and keeps it, and repeats all the setters and registrations below on
     * every call that gets past the provider check.
     */
    public void initChallengeController(boolean isInPkMulitLive, boolean cannotOpenAtBeginning, boolean isResumechallenge) {
        if (!isInPkMulitLive && getLiveContext().getLiveType() != 2) {
            // The entry image may still become visible further down even when
            // cannotOpenAtBeginning is true, for example when the challenge status is idle.
            if (!cannotOpenAtBeginning) {
                this.mPkImg.setVisibility(0);
            }
            if (this.mAlaLiveChallengeController == null) {
                // A null response or null data leaves the field null. The check below then skips
                // everything else, so a later call tries the task again.
                CustomResponsedMessage msg = MessageManager.getInstance().runTask(2913074, IAlaLiveChallengeController.class, getLiveContext().pageContext);
                if (msg != null && msg.getData() != null) {
                    this.mAlaLiveChallengeController = (IAlaLiveChallengeController) msg.getData();
                }
            }
            if (this.mAlaLiveChallengeExtraController == null) {
                CustomResponsedMessage msg2 = MessageManager.getInstance().runTask(2913114, IAlaLiveChallengeExtraController.class, getLiveContext().pageContext);
                if (msg2 != null && msg2.getData() != null) {
                    this.mAlaLiveChallengeExtraController = (IAlaLiveChallengeExtraController) msg2.getData();
                }
            }
            // Both providers are required: the base controller builds the model and live view
            // controllers, and the extra controller builds the panel.
            if (this.mAlaLiveChallengeController != null && this.mAlaLiveChallengeExtraController != null) {
                if (this.mChallengeModelController == null) {
                    this.mChallengeModelController = this.mAlaLiveChallengeController.newModelController(getLiveContext().pageContext);
                    // The panel is created only after this callback is registered, and may still
                    // be missing when a count arrives, so the null check guards the forward.
                    this.mChallengeModelController.setChallengerCountCallback(new IAlaLiveChallengeModelController.ChallengeCountCallback() {
                        @Override
                        public void onGetCount(int count) {
                            if (LiveGameController.this.mChallengePanel != null) {
                                LiveGameController.this.mChallengePanel.updateChallengerCount(count);
                            }
                        }
                    });
                    this.mChallengeModelController.setGetAvstFailCallback(new IAlaLiveChallengeModelController.GetAvtsFailCallback() {
                        @Override
                        public int onGetAvtsFail() {
                            // When the model fails to get AVTS, it receives the recorder's current
                            // RTC stream status unchanged.
                            return LiveGameController.this.getLiveContext().liveRecorder.getRtcStreamStatus();
                        }
                    });
                    this.mChallengeModelController.registerChallengeStateCallback(new IAlaLiveChallengeModelController.ChallengeStateCallback() {
                        @Override
                        public void onChallengeAvtsFail(ChallengeMetaInfo metaInfo, ChallengeWrapData challengeData, ChallengeWrapData challengedData) {
                            // Of the four state events, only an AVTS failure acts here: the
                            // recorder goes back to common mode and the entry image is shown
                            // again. The panel and the live view controller, registered below,
                            // receive the same events.
                            LiveGameController.this.swtchToCommonLive();
                            LiveGameController.this.mPkImg.setVisibility(0);
                        }

                        @Override
                        public void onChallengeStart(ChallengeMetaInfo metaInfo, ChallengeWrapData challengeData, ChallengeWrapData challengedData) {
                        }

                        @Override
                        public void onChallengeGameOver(ChallengeMetaInfo metaInfo, ChallengeWrapData challengeData, ChallengeWrapData challengedData) {
                        }

                        @Override
                        public void onChallengePunishment(ChallengeMetaInfo metaInfo, ChallengeWrapData challengeData, ChallengeWrapData challengedData) {
                        }
                    });
                }
                if (this.mChallengePanel == null) {
                    this.mChallengePanel = this.mAlaLiveChallengeExtraController.newChallengePanel();
                    // The host's numeric user id is passed as a string, together with the
                    // portrait, both read from the current live show data. The panel shares the
                    // same model controller.
                    this.mChallengePanel.setUserId(String.valueOf(getLiveContext().liveModel.getLiveShowData().mUserInfo.userId));
                    this.mChallengePanel.setUserPortrait(getLiveContext().liveModel.getLiveShowData().mUserInfo.portrait);
                    this.mChallengePanel.setChallengeController(this.mChallengeModelController);
                    this.mChallengePanel.setPkEntryCallback(new IAlaLiveChallengePanelCallback() {
                        @Override
                        public void onUpdateMatchInfo(ChallengeMatchInfo matchInfo) {
                            // A null matchInfo is ignored. switchToRtc also ignores a null
                            // address, so only a match that carries AVTS address info changes the
                            // recorder mode.
                            if (matchInfo != null) {
                                LiveGameController.this.switchToRtc(matchInfo.avtsAddressInfo, matchInfo.avtsConfigInfo);
                            }
                        }

                        @Override
                        public void onStartPk() {
                            // The challenge panel is removed first. The PK card is shown and
                            // starts matching only if initPkController produced a view, and the
                            // outer callback is notified in either case.
                            LiveGameController.this.mChallengePanel.removeView();
                            if (LiveGameController.this.mAlaLiveRoomPkController != null && LiveGameController.this.mAlaLiveRoomPkController.getRootView() != null) {
                                LiveGameController.this.mAlaLiveRoomPkController.setVisible(0);
                                LiveGameController.this.mAlaLiveRoomPkController.startPkMatch();
                            }
                            if (LiveGameController.this.mLiveGameCallBack != null) {
                                LiveGameController.this.mLiveGameCallBack.onPkStarted();
                            }
                        }

                        @Override
                        public void onStartChallenge() {
                            LiveGameController.this.mPkImg.setVisibility(0);
                        }

                        @Override
                        public void onChallengeEntryClick() {
                        }

                        @Override
                        public void onChallengePanelHide() {
                        }
                    });
                }
                // Runs on every call, so the live id, user id and host flag are refreshed from the
                // current live show data even when the controllers already existed. The panel
                // implements each callback interface passed in the lines below.
                this.mChallengeModelController.setLiveIdAndUserId(getLiveContext().liveModel.getLiveShowData().mLiveInfo.live_id, getLiveContext().liveModel.getLiveShowData().mUserInfo.userId);
                this.mChallengeModelController.setRequestSwitchCallback(this.mChallengePanel);
                this.mChallengeModelController.setAcceptChallengeCallback(this.mChallengePanel);
                this.mChallengeModelController.setDirectChallengeCallback(this.mChallengePanel);
                this.mChallengeModelController.setRandomChallengeCallback(this.mChallengePanel);
                this.mChallengeModelController.setGetTargetListCallback(this.mChallengePanel);
                this.mChallengeModelController.setRequestLatestListCallback(this.mChallengePanel);
                this.mChallengeModelController.setGetTargetInfoCallback(this.mChallengePanel);
                this.mChallengeModelController.setGetChallengerListCallback(this.mChallengePanel);
                this.mChallengeModelController.registerChallengeStateCallback(this.mChallengePanel);
                this.mChallengeModelController.setQualifyingTimeCallback(this.mChallengePanel);
                this.mChallengeModelController.setIsHost(getLiveContext().liveModel.getLiveShowData().isHost);
                if (this.mChallengeLiveViewController == null) {
                    this.mChallengeLiveViewController = this.mAlaLiveChallengeController.newLiveViewController(getLiveContext().pageContext);
                    // Of the three arguments, only the resume flag depends on the caller.
                    this.mChallengeLiveViewController.initData(false, true, isResumechallenge);
                    this.mChallengeLiveViewController.setChallengeController(this.mChallengeModelController);
                    this.mChallengeLiveViewController.setAlaChallengeLiveChangedCallBack(new IAlaLiveChallengeLiveViewCallBack() {
                        @Override
                        public void needCloseRecommendFloat(boolean isClose) {
                        }

                        @Override
                        public void prepareChallengeLiveShowed() {
                            // The live view is scrolled back to its origin before the challenge
                            // layout appears.
                            LiveGameController.this.getLiveContext().liveView.scrollOrigin();
                        }

                        @Override
                        public void beforeChallengeLiveShowAnim(ChallengeMetaInfo metaInfo, ChallengeWrapData challengedData, ChallengeWrapData challengeData) {
                            // Before the show animation starts, the outer callback is notified
                            // first. Then the PK card is blocked from becoming visible and hidden
                            // (8 is GONE), the root gets the challenge gradient background, and
                            // the preview is resized for multi-player play.
                            if (LiveGameController.this.mLiveGameCallBack != null) {
                                LiveGameController.this.mLiveGameCallBack.beforeChallengeLiveShowAnim(metaInfo, challengedData, challengeData);
                            }
                            if (LiveGameController.this.mAlaLiveRoomPkController != null) {
                                LiveGameController.this.mAlaLiveRoomPkController.setCanVisible(false);
                                LiveGameController.this.mAlaLiveRoomPkController.setVisible(8);
                            }
                            LiveGameController.this.getLiveContext().rootView.setBackgroundResource(R.drawable.ala_live_challenge_live_bg_gradient);
                            LiveGameController.this.getLiveContext().resizePreviewForMultiPlay();
                        }

                        @Override
                        public void afterChallengeLiveShowAnim() {
                            // The player is added only after the animation ends. swtchToCommonLive
                            // removes it again when the layout hides.
                            LiveGameController.this.getLiveContext().addPlayer();
                            if (LiveGameController.this.mLiveGameCallBack != null) {
                                LiveGameController.this.mLiveGameCallBack.afterChallengeLiveShowAnim();
                            }
                        }

                        @Override
                        public void prepareChallengeLiveHided() {
                        }

                        @Override
                        public void afterChallengeLiveHided(boolean needReScroll) {
                            // Undoes the earlier setup: the PK card may become visible again, the
                            // entry image returns, the background becomes transparent, and
                            // swtchToCommonLive removes the player and restores common recorder
                            // mode.
                            if (LiveGameController.this.mLiveGameCallBack != null) {
                                LiveGameController.this.mLiveGameCallBack.afterChallengeLiveHided();
                            }
                            if (LiveGameController.this.mAlaLiveRoomPkController != null) {
                                LiveGameController.this.mAlaLiveRoomPkController.setCanVisible(true);
                            }
                            if (LiveGameController.this.mPkImg != null) {
                                LiveGameController.this.mPkImg.setVisibility(0);
                            }
                            LiveGameController.this.getLiveContext().rootView.setBackgroundResource(R.drawable.sdk_transparent_bg);
                            LiveGameController.this.swtchToCommonLive();
                        }
                    });
                    // The challenge layout uses the live context's function view, which is also
                    // where showChallengePanel shows the panel.
                    this.mChallengeLiveViewController.setTargetView(getLiveContext().funcView);
                }
                // These registrations need the live view controller, so they come after its
                // creation. It receives state, surrender and close events alongside the panel.
                this.mChallengeModelController.registerChallengeStateCallback(this.mChallengeLiveViewController);
                this.mChallengeModelController.setSurrenderCallback(this.mChallengeLiveViewController);
                this.mChallengeModelController.setCloseChallengeCallback(this.mChallengeLiveViewController);
                // An idle challenge status always makes the entry image visible, whatever
                // cannotOpenAtBeginning was.
                if (this.mChallengeModelController.getCurrentStatus() == ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_IDEL) {
                    this.mPkImg.setVisibility(0);
                }
                if (this.mAlaLiveRoomPkController != null && this.mAlaLiveRoomPkController.getRootView() != null) {
                    // During a running PK the card is shown (0) along with the entry image.
                    // Otherwise it is set to 4, INVISIBLE, which keeps its layout space.
                    if (this.mAlaLiveRoomPkController.isPking()) {
                        this.mAlaLiveRoomPkController.setVisible(0);
                        this.mPkImg.setVisibility(0);
                    } else {
                        this.mAlaLiveRoomPkController.setVisible(4);
                    }
                }
                // Replay happens once per controller and needs mInitData.reopenData when
                // isResumechallenge is true. If the reopen data holds an AVTS address, the
                // recorder switches to RTC at once, as if a match had arrived.
                if (isResumechallenge && !this.isHasResumeChallengeFromCrash) {
                    this.isHasResumeChallengeFromCrash = true;
                    this.mChallengeModelController.reopenChallenge(this.mInitData.reopenData.mChallengeData);
                    if (this.mInitData.reopenData.mAvtsData != null) {
                        switchToRtc(this.mInitData.reopenData.mAvtsData, this.mInitData.reopenData.mAvtsConfigInfo);
                        this.mPkImg.setVisibility(0);
                    }
                }
            }
        }
    }

    private AlaMasterLiveContext getLiveContext() {
        return this.mLiveContext;
    }

    /**
     * A null address does nothing. The user id comes from the current account, and the room, line,
     * host and port come from the address. Timeouts, heartbeat interval and reduceDelay are copied
     * only when avtsConfigInfo is given; otherwise the fields keep the values a new
     * AlaLiveRtcConfig starts with.
     */
    private void switchToRtc(AlaAvtsData avtsAddressInfo, AlaAvtsConfigInfo avtsConfigInfo) {
        if (avtsAddressInfo != null) {
            AlaLiveRtcConfig rtcConfig = new AlaLiveRtcConfig();
            rtcConfig.mUId = TbadkCoreApplication.getCurrentAccountId();
            rtcConfig.mRoomId = avtsAddressInfo.roomId;
            rtcConfig.mLineIndex = avtsAddressInfo.lineId;
            rtcConfig.mRtcServerHost = avtsAddressInfo.host;
            rtcConfig.mRtcServerPort = avtsAddressInfo.port;
            if (avtsConfigInfo != null) {
                rtcConfig.mHandshakeTimeout = avtsConfigInfo.handshakeTimeout;
                rtcConfig.mHeartInterval = avtsConfigInfo.heartInterval;
                rtcConfig.mHeartTimeout = avtsConfigInfo.heartTimeout;
                rtcConfig.mCloseTimeout = avtsConfigInfo.closeTimeout;
                rtcConfig.mReduceDelay = avtsConfigInfo.reduceDelay;
            }
            // The preview is detached while the recorder gets its RTC config and changes mode, and
            // is re-attached once the switch is done.
            getLiveContext().removePreView();
            getLiveContext().liveRecorder.setRtcConfig(rtcConfig);
            // RTC mode requests the output size with adjustOutputSize(true, true);
            // swtchToCommonLive uses (true, false). The returned width and height are passed
            // straight to the mode switch.
            LiveRecorderConfigHelper.VideoResolution resolution = LiveRecorderConfigHelper.getInstance().adjustOutputSize(true, true);
            getLiveContext().liveRecorder.switchToRtcMode(resolution.getWidth(), resolution.getHeight());
            getLiveContext().addPreView();
        }
    }

    /**
     * Mirrors switchToRtc: removes the challenge player, detaches the preview, switches the
     * recorder to common mode at the size from adjustOutputSize(true, false), and re-attaches the
     * preview. Called on AVTS failure and after the challenge layout hides.
     */
    private void swtchToCommonLive() {
        getLiveContext().removePlayer();
        getLiveContext().removePreView();
        LiveRecorderConfigHelper.VideoResolution resolution = LiveRecorderConfigHelper.getInstance().adjustOutputSize(true, false);
        getLiveContext().liveRecorder.switchToCommonMode(resolution.getWidth(), resolution.getHeight());
        getLiveContext().addPreView();
    }

    public void initPkController(boolean isInPkMulitLive, boolean isPkRecover) {
        if (isInPkMulitLive || getLiveContext().getLiveType() == 2) {
            return;
        }
        // Besides the same guard as the challenge path, the PK card needs isAlaLivePkOpen set in
        // the synced settings.
        if (!AlaSyncSettings.getInstance().mSyncData.isAlaLivePkOpen) {
            return;
        }
        if (this.mAlaLiveRoomPkController == null) {
            CustomResponsedMessage msg = MessageManager.getInstance().runTask(2913075, IAlaLiveRoomPkController.class, getLiveContext().pageContext);
            // The task result is kept only when it implements IAlaLiveRoomPkController. Without
            // one the method returns, and a later call can try again.
            if (msg != null && msg.getData() != null && (msg.getData() instanceof IAlaLiveRoomPkController)) {
                this.mAlaLiveRoomPkController = (IAlaLiveRoomPkController) msg.getData();
            }
        }
        if (this.mAlaLiveRoomPkController == null) {
            return;
        }
        // initData and the hide callback are applied again on every call, even when the controller
        // already existed.
        this.mAlaLiveRoomPkController.initData(getLiveContext().liveModel.getImModel(), true, isPkRecover);
        this.mAlaLiveRoomPkController.setPKControllerCallBack(new IAlaLiveRoomPkController.PKControllerCallBack() {
            @Override
            public void pKViewHideCallBack() {
                // When the PK view hides, the entry image returns and the outer callback hears
                // onPkHided.
                if (LiveGameController.this.mPkImg != null) {
                    LiveGameController.this.mPkImg.setVisibility(0);
                }
                if (LiveGameController.this.mLiveGameCallBack != null) {
                    LiveGameController.this.mLiveGameCallBack.onPkHided();
                }
            }
        });
        // The view is attached only if it has no parent, so repeated calls do not add it twice;
        // Android rejects adding a child that already has a parent. It uses WRAP_CONTENT (-2) for
        // both sizes and is aligned to the parent's top (10) and right (11), with the sdk_ds240
        // and sdk_ds20 dimensions as top and right margins.
        if (this.mAlaLiveRoomPkController.getRootView() != null && this.mAlaLiveRoomPkController.getRootView().getParent() == null) {
            RelativeLayout.LayoutParams pkLp = new RelativeLayout.LayoutParams(-2, -2);
            pkLp.addRule(10);
            pkLp.addRule(11);
            pkLp.topMargin = getLiveContext().pageContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds240);
            pkLp.rightMargin = getLiveContext().pageContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds20);
            this.mAlaLiveRoomPkController.getRootView().setId(R.id.ala_live_room_pk_panel);
            getLiveContext().liveView.addView(this.mAlaLiveRoomPkController.getRootView(), pkLp);
        }
        // Entering the room passes null and the current live show data. If reopen data carries PK
        // data, its pk_status is then passed to onUpdateLive to restore the PK state.
        this.mAlaLiveRoomPkController.onEnterCurrentLiveRoom(null, getLiveContext().liveModel.getLiveShowData());
        if (this.mInitData != null && this.mInitData.reopenData != null && this.mInitData.reopenData.mPkData != null) {
            this.mAlaLiveRoomPkController.onUpdateLive(this.mInitData.reopenData.mPkData.pk_status);
        }
    }

    public boolean isChallengePking() {
        // Precondition: initChallengeController must have built the model controller, because the
        // field is used without a null check.
        return this.mChallengeModelController.getCurrentStatus() == ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_CHALLENGING;
    }

    public boolean isChallengePunishing() {
        // Same precondition as isChallengePking; this one compares against the punishment stage.
        return this.mChallengeModelController.getCurrentStatus() == ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_PUNISHMENT;
    }

    public boolean isPkShowing() {
        // Showing means the view exists, is attached to a parent and is VISIBLE (0). isPkActive
        // asks only whether a PK is running, whatever the view's state.
        return this.mAlaLiveRoomPkController != null && this.mAlaLiveRoomPkController.getRootView() != null && this.mAlaLiveRoomPkController.getRootView().getParent() != null && this.mAlaLiveRoomPkController.getRootView().getVisibility() == 0;
    }

    public boolean isPkActive() {
        return this.mAlaLiveRoomPkController != null && this.mAlaLiveRoomPkController.isPking();
    }

    public boolean isChallengeActive() {
        return this.mChallengeLiveViewController != null && this.mChallengeLiveViewController.isActive();
    }

    /**
     * Returns 0 until the live view controller exists.
     */
    public int getChallengeContainerBottom(boolean hasEntryBubble) {
        if (this.mChallengeLiveViewController != null) {
            return this.mChallengeLiveViewController.getChallengeContainerBottom(hasEntryBubble);
        }
        return 0;
    }

    /**
     * Adds the sdk_ds20 dimension to the container bottom measured with the entry bubble. For
     * example, a bottom of 300 px and a dimension of 20 px give 320. Without a live view
     * controller only the dimension is returned.
     */
    public int getPendantRightTop() {
        int top = 0;
        if (this.mChallengeLiveViewController != null) {
            top = this.mChallengeLiveViewController.getChallengeContainerBottom(true);
        }
        return getLiveContext().pageContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds20) + top;
    }

    /**
     * Forwarded as the master player's first frame; ignored before the challenge live view exists.
     */
    public void onPKPlayerFirstFrame() {
        if (this.mChallengeLiveViewController != null) {
            this.mChallengeLiveViewController.onMasterPlayerFirstFrame();
        }
    }

    /**
     * For each controller that exists, leaving the room comes before destroying it. The fields
     * keep their references afterwards.
     */
    public void liveQuited() {
        if (this.mChallengeModelController != null) {
            this.mChallengeModelController.onQuiteCurrentLiveRoom();
            this.mChallengeModelController.onDestroy();
        }
        if (this.mAlaLiveRoomPkController != null) {
            this.mAlaLiveRoomPkController.onQuiteCurrentLiveRoom();
            this.mAlaLiveRoomPkController.onDestroy();
        }
    }

    /**
     * Handles only the challenge live view and the panel's view; the model and PK controllers are
     * released in liveQuited.
     */
    public void onDestroy() {
        if (this.mChallengeLiveViewController != null) {
            this.mChallengeLiveViewController.onDestroy();
        }
        if (this.mChallengePanel != null) {
            this.mChallengePanel.removeView();
        }
    }

    /**
     * Passes the new live show data to whichever of the challenge live view and PK controllers
     * exist.
     */
    public void updateLiveInfo(AlaLiveShowData liveShowData) {
        if (this.mChallengeLiveViewController != null) {
            this.mChallengeLiveViewController.updateLiveInfo(liveShowData);
        }
        if (this.mAlaLiveRoomPkController != null) {
            this.mAlaLiveRoomPkController.onUpdateLiveInfo(liveShowData);
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only when the panel exists, is active and its onBackKeyDown
        // returns true. Otherwise it returns false so the caller handles the key.
        return this.mChallengePanel != null && this.mChallengePanel.isActive() && this.mChallengePanel.onBackKeyDown();
    }

    /**
     * Must run before initChallengeController, which uses pkImg and initData directly, and before
     * initPkController if reopen PK data should be restored.
     */
    public void init(ImageView pkImg, AlaMasterLiveInitData initData, boolean isCanUseChallenge) {
        this.mPkImg = pkImg;
        this.mInitData = initData;
        this.isCanUseChallenge = isCanUseChallenge;
    }

    public void showChallengePanel() {
        // Nothing happens until initChallengeController has created the panel. Each show first
        // passes the current isCanUseChallenge to the panel.
        if (this.mChallengePanel != null) {
            this.mChallengePanel.updateCanUseChallenge(this.isCanUseChallenge);
            this.mChallengePanel.show(getLiveContext().funcView, true);
        }
    }
}
