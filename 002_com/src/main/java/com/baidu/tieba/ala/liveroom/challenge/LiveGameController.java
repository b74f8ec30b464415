/*
 * Drives a live room's challenge and PK features: it obtains challenge and PK controllers through
 * MessageManager tasks, wires them to each other and to the shared AlaMasterLiveContext, and
 * switches the live recorder between common and RTC modes as a challenge connects or ends. Callers
 * are expected to call init first, then initChallengeController and initPkController. Those two
 * methods create each controller only while it is still null, and reapply data and callbacks on
 * each call. Panel, model, live-view and PK callbacks flow back into this class to toggle the PK
 * entry image, the root background and the recorder mode, and outward through LiveGameCallBack.
 * liveQuited and onDestroy each release a different subset of the controllers.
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
    /**
     * Set the first time a reopened session is resumed in initChallengeController, so later calls
     * with isReopen true don't reopen the challenge or switch to RTC again.
     */
    private boolean isHasResumeChallengeFromCrash = false;
    /**
     * Set only through init; passed to the challenge panel each time it is shown.
     */
    private boolean isCanUseChallenge = false;
    /**
     * Factory for the model and live-view controllers; obtained once through a MessageManager task
     * and then kept.
     */
    private IAlaLiveChallengeController mAlaLiveChallengeController;
    /**
     * Factory for the challenge panel, obtained the same way as mAlaLiveChallengeController.
     */
    private IAlaLiveChallengeExtraController mAlaLiveChallengeExtraController;
    /**
     * Created only in initPkController when PK is switched on in sync settings, so it may stay
     * null; most methods check it before use.
     */
    private IAlaLiveRoomPkController mAlaLiveRoomPkController;
    private IAlaChallengeEntryBubble mChallengeBubble;
    /**
     * Holds challenge state; the panel and the live-view controller both register with it as
     * callbacks.
     */
    private IAlaLiveChallengeModelController mChallengeModelController;
    private IAlaLiveChallengePanel mChallengePanel;
    private IAlaLiveChallengeLiveViewController mChallengeLiveViewController;
    private LiveGameCallBack mLiveGameCallBack;
    private AlaMasterLiveContext mLiveContext;
    private AlaMasterLiveInitData mInitData;
    /**
     * PK entry button image; several callbacks make it VISIBLE (0) when a challenge or PK starts
     * or ends.
     */
    private ImageView mPkImg;

    /**
     * Only stores the context; no controllers are built until the init methods run.
     */
    public LiveGameController(AlaMasterLiveContext liveContext) {
        this.mLiveContext = liveContext;
    }

    private AlaMasterLiveContext getLiveContext() {
        return this.mLiveContext;
    }


    /**
     * Returns the recorder to common mode. It removes the player and preview, asks
     * LiveRecorderConfigHelper for a size with its second flag false (the RTC path passes true),
     * switches the recorder to that width and height, and only then re-attaches the preview.
     */
    private void swtchToCommonLive() {
        getLiveContext().removePlayer();
        getLiveContext().removePreView();
        LiveRecorderConfigHelper.VideoResolution videoResolution = LiveRecorderConfigHelper.getInstance().adjustOutputSize(true, false);
        getLiveContext().liveRecorder.switchToCommonMode(videoResolution.getWidth(), videoResolution.getHeight());
        getLiveContext().addPreView();
    }

    /**
     * Does nothing when avtsData is null. The config takes the current account id plus the room,
     * line, host and port from avtsData; handshake, heartbeat, close and delay values are copied
     * only when avtsConfigInfo is non-null, otherwise those fields keep whatever AlaLiveRtcConfig
     * starts with.
     */
    private void switchToRtc(AlaAvtsData avtsData, AlaAvtsConfigInfo avtsConfigInfo) {
        if (avtsData != null) {
            AlaLiveRtcConfig mAlaLiveRtcConfig = new AlaLiveRtcConfig();
            mAlaLiveRtcConfig.mUId = TbadkCoreApplication.getCurrentAccountId();
            mAlaLiveRtcConfig.mRoomId = avtsData.roomId;
            mAlaLiveRtcConfig.mLineIndex = avtsData.lineId;
            mAlaLiveRtcConfig.mRtcServerHost = avtsData.host;
            mAlaLiveRtcConfig.mRtcServerPort = avtsData.port;
            if (avtsConfigInfo != null) {
                mAlaLiveRtcConfig.mHandshakeTimeout = avtsConfigInfo.handshakeTimeout;
                mAlaLiveRtcConfig.mHeartInterval = avtsConfigInfo.heartInterval;
                mAlaLiveRtcConfig.mHeartTimeout = avtsConfigInfo.heartTimeout;
                mAlaLiveRtcConfig.mCloseTimeout = avtsConfigInfo.closeTimeout;
                mAlaLiveRtcConfig.mReduceDelay = avtsConfigInfo.reduceDelay;
            }
            // Same order as swtchToCommonLive: preview off, recorder reconfigured and switched,
            // preview back on, with the RTC config handed over before switchToRtcMode.
            getLiveContext().removePreView();
            getLiveContext().liveRecorder.setRtcConfig(mAlaLiveRtcConfig);
            LiveRecorderConfigHelper.VideoResolution videoResolution = LiveRecorderConfigHelper.getInstance().adjustOutputSize(true, true);
            getLiveContext().liveRecorder.switchToRtcMode(videoResolution.getWidth(), videoResolution.getHeight());
            getLiveContext().addPreView();
        }
    }

    /**
     * Must run before initChallengeController, which uses mPkImg directly and, when reopening,
     * reads mInitData.reopenData.
     */
    public void init(ImageView pkImg, AlaMasterLiveInitData initData, boolean canUseChallenge) {
        this.mPkImg = pkImg;
        this.mInitData = initData;
        this.isCanUseChallenge = canUseChallenge;
    }

    /**
     * Container bottom (0 when no live-view controller exists) plus the sdk_ds20 dimension; e.g. a
     * bottom of 300px and a 20px dimension give 320.
     */
    public int getPendantRightTop() {
        int bottom;
        if (this.mChallengeLiveViewController != null) {
            bottom = this.mChallengeLiveViewController.getChallengeContainerBottom(true);
        } else {
            bottom = 0;
        }
        return bottom + getLiveContext().pageContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds20);
    }

    /**
     * Builds and wires the challenge pipeline, except for replays and live type 2. Each controller
     * is created only while null, so repeated calls are expected; the registrations after the
     * creation blocks run on every call where both factories exist. isFirstEnter only decides
     * whether the PK image is shown up front, and isReopen feeds the live-view controller and
     * triggers a one-time resume.
     */
    public void initChallengeController(boolean isReplay, boolean isFirstEnter, boolean isReopen) {
        // live type 2 is a co-hosted (lianmai) room, where challenges are not offered
        if (!isReplay && getLiveContext().getLiveType() != 2) {
            if (!isFirstEnter) {
                this.mPkImg.setVisibility(0);
            }
            if (this.mAlaLiveChallengeController == null) {
                // A null response or null data leaves the field null; everything below is skipped
                // unless both factories are present.
                CustomResponsedMessage rtnMsg = MessageManager.getInstance().runTask(2913074, IAlaLiveChallengeController.class, getLiveContext().pageContext);
                if (!(rtnMsg == null || rtnMsg.getData() == null)) {
                    this.mAlaLiveChallengeController = (IAlaLiveChallengeController) rtnMsg.getData();
                }
            }
            if (this.mAlaLiveChallengeExtraController == null) {
                CustomResponsedMessage rtnMsg2 = MessageManager.getInstance().runTask(2913114, IAlaLiveChallengeExtraController.class, getLiveContext().pageContext);
                if (!(rtnMsg2 == null || rtnMsg2.getData() == null)) {
                    this.mAlaLiveChallengeExtraController = (IAlaLiveChallengeExtraController) rtnMsg2.getData();
                }
            }
            if (this.mAlaLiveChallengeController != null && this.mAlaLiveChallengeExtraController != null) {
                if (this.mChallengeModelController == null) {
                    this.mChallengeModelController = this.mAlaLiveChallengeController.newModelController(getLiveContext().pageContext);
                    // Challenger counts go to the panel if one exists by the time the callback
                    // fires.
                    this.mChallengeModelController.setChallengerCountCallback(new IAlaLiveChallengeModelController.ChallengeCountCallback() {

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController.ChallengeCountCallback
                        public void onGetCount(int count) {
                            if (LiveGameController.this.mChallengePanel != null) {
                                LiveGameController.this.mChallengePanel.updateChallengerCount(count);
                            }
                        }
                    });
                    // When fetching the AVTS address fails, the model reads back the recorder's
                    // current RTC stream status.
                    this.mChallengeModelController.setGetAvstFailCallback(new IAlaLiveChallengeModelController.GetAvtsFailCallback() {

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController.GetAvtsFailCallback
                        public int onGetAvtsFail() {
                            return LiveGameController.this.getLiveContext().liveRecorder.getRtcStreamStatus();
                        }
                    });
                    // Only the AVTS-failure state is handled here: drop back to common mode and
                    // show the PK image. The other states reach the panel and the live-view
                    // controller, which are registered further down.
                    this.mChallengeModelController.registerChallengeStateCallback(new IAlaLiveChallengeModelController.ChallengeStateCallback() {

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController.ChallengeStateCallback
                        public void onChallengeStart(ChallengeMetaInfo metaInfo, ChallengeWrapData wrapData, ChallengeWrapData lastWrapData) {
                        }

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController.ChallengeStateCallback
                        public void onChallengePunishment(ChallengeMetaInfo metaInfo, ChallengeWrapData wrapData, ChallengeWrapData lastWrapData) {
                        }

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController.ChallengeStateCallback
                        public void onChallengeGameOver(ChallengeMetaInfo metaInfo, ChallengeWrapData wrapData, ChallengeWrapData lastWrapData) {
                        }

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeModelController.ChallengeStateCallback
                        public void onChallengeAvtsFail(ChallengeMetaInfo metaInfo, ChallengeWrapData wrapData, ChallengeWrapData lastWrapData) {
                            LiveGameController.this.swtchToCommonLive();
                            LiveGameController.this.mPkImg.setVisibility(0);
                        }
                    });
                }
                // The panel receives the live owner's id and portrait and the model controller, so
                // this block must follow the model block.
                if (this.mChallengePanel == null) {
                    this.mChallengePanel = this.mAlaLiveChallengeExtraController.newChallengePanel();
                    this.mChallengePanel.setUserId(String.valueOf(getLiveContext().liveModel.getLiveShowData().mUserInfo.userId));
                    this.mChallengePanel.setUserPortrait(getLiveContext().liveModel.getLiveShowData().mUserInfo.portrait);
                    this.mChallengePanel.setChallengeController(this.mChallengeModelController);
                    this.mChallengePanel.setPkEntryCallback(new IAlaLiveChallengePanelCallback() {

                        @Override // com.baidu.live.challenge.IAlaLiveChallengePanelCallback
                        public void onStartChallenge() {
                            LiveGameController.this.mPkImg.setVisibility(0);
                        }

                        @Override // com.baidu.live.challenge.IAlaLiveChallengePanelCallback
                        public void onStartPk() {
                            // The challenge panel is removed first. The PK card is shown (VISIBLE)
                            // and matching starts only if the PK controller and its root view
                            // exist, but the outer callback is told either way.
                            LiveGameController.this.mChallengePanel.removeView();
                            if (!(LiveGameController.this.mAlaLiveRoomPkController == null || LiveGameController.this.mAlaLiveRoomPkController.getRootView() == null)) {
                                LiveGameController.this.mAlaLiveRoomPkController.setVisible(0);
                                LiveGameController.this.mAlaLiveRoomPkController.startPkMatch();
                            }
                            if (LiveGameController.this.mLiveGameCallBack != null) {
                                LiveGameController.this.mLiveGameCallBack.onPkStarted();
                            }
                        }

                        @Override // com.baidu.live.challenge.IAlaLiveChallengePanelCallback
                        public void onChallengeEntryClick() {
                        }

                        @Override // com.baidu.live.challenge.IAlaLiveChallengePanelCallback
                        public void onUpdateMatchInfo(ChallengeMatchInfo challengeMatchInfo) {
                            if (challengeMatchInfo != null) {
                                // Match info with an AVTS address moves the recorder into RTC mode
                                // for the challenge stream.
                                LiveGameController.this.switchToRtc(challengeMatchInfo.avtsAddressInfo, challengeMatchInfo.avtsConfigInfo);
                            }
                        }

                        @Override // com.baidu.live.challenge.IAlaLiveChallengePanelCallback
                        public void onChallengePanelHide() {
                        }
                    });
                }
                // Runs on every call, so the model always has the current live id, user id and
                // host flag, and uses the panel as its handler for requests, lists, target info,
                // qualifying time and state changes.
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
                    // initData receives false, true and isReopen; the view is later targeted at
                    // the context's funcView.
                    this.mChallengeLiveViewController = this.mAlaLiveChallengeController.newLiveViewController(getLiveContext().pageContext);
                    this.mChallengeLiveViewController.initData(false, true, isReopen);
                    this.mChallengeLiveViewController.setChallengeController(this.mChallengeModelController);
                    this.mChallengeLiveViewController.setAlaChallengeLiveChangedCallBack(new IAlaLiveChallengeLiveViewCallBack() {

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeLiveViewCallBack
                        public void needCloseRecommendFloat(boolean isNeedClose) {
                        }

                        // Before the challenge view animates in, the outer callback runs first.
                        // The PK card is then blocked and hidden (GONE), the root gets the
                        // challenge gradient, and the preview is resized for multi-play.
                        @Override // com.baidu.live.challenge.IAlaLiveChallengeLiveViewCallBack
                        public void beforeChallengeLiveShowAnim(ChallengeMetaInfo metaInfo, ChallengeWrapData wrapData, ChallengeWrapData lastWrapData) {
                            if (LiveGameController.this.mLiveGameCallBack != null) {
                                LiveGameController.this.mLiveGameCallBack.beforeChallengeLiveShowAnim(metaInfo, wrapData, lastWrapData);
                            }
                            if (LiveGameController.this.mAlaLiveRoomPkController != null) {
                                LiveGameController.this.mAlaLiveRoomPkController.setCanVisible(false);
                                LiveGameController.this.mAlaLiveRoomPkController.setVisible(8);
                            }
                            LiveGameController.this.getLiveContext().rootView.setBackgroundResource(R.drawable.ala_live_challenge_live_bg_gradient);
                            LiveGameController.this.getLiveContext().resizePreviewForMultiPlay();
                        }

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeLiveViewCallBack
                        public void afterChallengeLiveShowAnim() {
                            // The remote player is added only once the show animation has
                            // finished.
                            LiveGameController.this.getLiveContext().addPlayer();
                            if (LiveGameController.this.mLiveGameCallBack != null) {
                                LiveGameController.this.mLiveGameCallBack.afterChallengeLiveShowAnim();
                            }
                        }

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeLiveViewCallBack
                        public void afterChallengeLiveHided(boolean anim) {
                            // Undoes the show steps: the PK card may appear again, the PK image is
                            // shown, the background goes transparent, and the recorder returns to
                            // common mode, which also removes the player.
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

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeLiveViewCallBack
                        public void prepareChallengeLiveHided() {
                        }

                        @Override // com.baidu.live.challenge.IAlaLiveChallengeLiveViewCallBack
                        public void prepareChallengeLiveShowed() {
                            // Resets the live view's scroll before the challenge view is shown.
                            LiveGameController.this.getLiveContext().liveView.scrollOrigin();
                        }
                    });
                    this.mChallengeLiveViewController.setTargetView(getLiveContext().funcView);
                }
                // The live-view controller also listens for state, surrender and close events,
                // which is why the model must already exist at this point.
                this.mChallengeModelController.registerChallengeStateCallback(this.mChallengeLiveViewController);
                this.mChallengeModelController.setSurrenderCallback(this.mChallengeLiveViewController);
                this.mChallengeModelController.setCloseChallengeCallback(this.mChallengeLiveViewController);
                // In the idle stage the PK entry is offered.
                if (this.mChallengeModelController.getCurrentStatus() == ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_IDEL) {
                    this.mPkImg.setVisibility(0);
                }
                // If the PK card exists, an ongoing PK keeps it VISIBLE along with the entry
                // image; otherwise it is set INVISIBLE (4), so it stays hidden but keeps its
                // layout space.
                if (!(this.mAlaLiveRoomPkController == null || this.mAlaLiveRoomPkController.getRootView() == null)) {
                    if (this.mAlaLiveRoomPkController.isPking()) {
                        this.mAlaLiveRoomPkController.setVisible(0);
                        this.mPkImg.setVisibility(0);
                    } else {
                        this.mAlaLiveRoomPkController.setVisible(4);
                    }
                }
                // On a reopened session the saved challenge is resumed once. If saved AVTS data
                // exists, the recorder rejoins RTC with the saved config. This step reads
                // mInitData.reopenData.
                if (isReopen && !this.isHasResumeChallengeFromCrash) {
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

    /**
     * Only a result of 0 counts as connected; e.g. onRtcConnected(-1) passes false.
     */
    public void onRtcConnected(int result) {
        if (this.mChallengeModelController != null) {
            this.mChallengeModelController.setAvtsConn(result == 0);
        }
    }

    /**
     * True only in the CHALLENGING stage; reads the model created by initChallengeController.
     */
    public boolean isChallengePking() {
        return this.mChallengeModelController.getCurrentStatus() == ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_CHALLENGING;
    }

    /**
     * Same check as isChallengePking, but for the PUNISHMENT stage.
     */
    public boolean isChallengePunishing() {
        return this.mChallengeModelController.getCurrentStatus() == ChallenfeInfoData.ChallengeStatus.CHALLENGE_STAGE_PUNISHMENT;
    }

    /**
     * The usable flag from init is pushed to the panel before each show; nothing happens if the
     * panel was never created.
     */
    public void showChallengePanel() {
        if (this.mChallengePanel != null) {
            this.mChallengePanel.updateCanUseChallenge(this.isCanUseChallenge);
            this.mChallengePanel.show(getLiveContext().funcView, true);
        }
    }

    /**
     * Hides an active panel through its back-key handling.
     */
    public void hideChallengepanel() {
        if (this.mChallengePanel != null && this.mChallengePanel.isActive()) {
            this.mChallengePanel.onBackKeyDown();
        }
    }

    /**
     * Forwards new show data to whichever of the live-view and PK controllers exist.
     */
    public void updateLiveInfo(AlaLiveShowData showData) {
        if (this.mChallengeLiveViewController != null) {
            this.mChallengeLiveViewController.updateLiveInfo(showData);
        }
        if (this.mAlaLiveRoomPkController != null) {
            this.mAlaLiveRoomPkController.onUpdateLiveInfo(showData);
        }
    }

    /**
     * Consumes the event only when an active panel handles back. keyCode and event are not
     * inspected, so any key that reaches here is treated as back.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.mChallengePanel == null || !this.mChallengePanel.isActive() || !this.mChallengePanel.onBackKeyDown()) {
            return false;
        }
        return true;
    }

    /**
     * The model and PK controllers are first told the room is being left and then destroyed; the
     * live view and the panel are handled in onDestroy.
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
     * Passes the player's first-frame event to the live-view controller.
     */
    public void onPKPlayerFirstFrame() {
        if (this.mChallengeLiveViewController != null) {
            this.mChallengeLiveViewController.onMasterPlayerFirstFrame();
        }
    }

    /**
     * Destroys the live-view controller and detaches the panel view; the model and PK controllers
     * are released in liveQuited.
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
     * False before the live-view controller exists.
     */
    public boolean isChallengeActive() {
        return this.mChallengeLiveViewController != null && this.mChallengeLiveViewController.isActive();
    }

    /**
     * Returns 0 before the live-view controller exists; bound is passed through unchanged.
     */
    public int getChallengeContainerBottom(boolean bound) {
        if (this.mChallengeLiveViewController != null) {
            return this.mChallengeLiveViewController.getChallengeContainerBottom(bound);
        }
        return 0;
    }

    /**
     * False when the PK controller was never created.
     */
    public boolean isPkActive() {
        return this.mAlaLiveRoomPkController != null && this.mAlaLiveRoomPkController.isPking();
    }

    /**
     * Forwards the md5 to the model controller; ignored before the model exists.
     */
    public void filterSingleMessage(String md5) {
        if (this.mChallengeModelController != null) {
            this.mChallengeModelController.filterSingleMessage(md5);
        }
    }

    /**
     * Runs only when not a replay, not live type 2, and PK is switched on in AlaSyncSettings. The
     * controller is created once, but initData, the hide callback, room entry and any reopen
     * status are applied on each call.
     */
    public void initPkController(boolean isReplay, boolean isFirstEnter) {
        if (!isReplay && getLiveContext().getLiveType() != 2 && AlaSyncSettings.getInstance().mSyncData.isAlaLivePkOpen) {
            if (this.mAlaLiveRoomPkController == null) {
                CustomResponsedMessage rtnMsg = MessageManager.getInstance().runTask(2913075, IAlaLiveRoomPkController.class, getLiveContext().pageContext);
                // Unlike the challenge factories, the returned data is type-checked before the
                // cast.
                if (rtnMsg != null && rtnMsg.getData() != null && (rtnMsg.getData() instanceof IAlaLiveRoomPkController)) {
                    this.mAlaLiveRoomPkController = (IAlaLiveRoomPkController) rtnMsg.getData();
                }
            }
            if (this.mAlaLiveRoomPkController != null) {
                this.mAlaLiveRoomPkController.initData(getLiveContext().liveModel.getImModel(), true, isFirstEnter);
                this.mAlaLiveRoomPkController.setPKControllerCallBack(new IAlaLiveRoomPkController.PKControllerCallBack() {

                    // When the PK view hides, the entry image comes back and the outer callback is
                    // told.
                    @Override // com.baidu.live.cardpk.IAlaLiveRoomPkController.PKControllerCallBack
                    public void pKViewHideCallBack() {
                        if (LiveGameController.this.mPkImg != null) {
                            LiveGameController.this.mPkImg.setVisibility(0);
                        }
                        if (LiveGameController.this.mLiveGameCallBack != null) {
                            LiveGameController.this.mLiveGameCallBack.onPkHided();
                        }
                    }
                });
                // The root view is attached only if it has no parent, so repeated calls don't add
                // it twice. It is sized to wrap content (-2), aligned to the parent's top (10) and
                // right (11) with sdk_ds240 top and sdk_ds20 right margins, and given the
                // ala_live_room_pk_panel id.
                if (this.mAlaLiveRoomPkController.getRootView() != null && this.mAlaLiveRoomPkController.getRootView().getParent() == null) {
                    RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
                    lp.addRule(10);
                    lp.addRule(11);
                    lp.topMargin = getLiveContext().pageContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds240);
                    lp.rightMargin = getLiveContext().pageContext.getResources().getDimensionPixelSize(R.dimen.sdk_ds20);
                    this.mAlaLiveRoomPkController.getRootView().setId(R.id.ala_live_room_pk_panel);
                    getLiveContext().liveView.addView(this.mAlaLiveRoomPkController.getRootView(), lp);
                }
                // Enters the room with a null first argument and the current show data.
                this.mAlaLiveRoomPkController.onEnterCurrentLiveRoom(null, getLiveContext().liveModel.getLiveShowData());
                // A reopened session restores the saved PK status, if there is one.
                if (this.mInitData != null && this.mInitData.reopenData != null && this.mInitData.reopenData.mPkData != null) {
                    this.mAlaLiveRoomPkController.onUpdateLive(this.mInitData.reopenData.mPkData.pk_status);
                }
            }
        }
    }

    /**
     * Showing means the root view exists, has a parent, and is VISIBLE (0); INVISIBLE and GONE
     * both count as not showing.
     */
    public boolean isPkShowing() {
        return this.mAlaLiveRoomPkController != null && this.mAlaLiveRoomPkController.getRootView() != null && this.mAlaLiveRoomPkController.getRootView().getParent() != null && this.mAlaLiveRoomPkController.getRootView().getVisibility() == 0;
    }

    /**
     * The callback is optional; each use checks it for null.
     */
    public void setLiveGameCallBack(LiveGameCallBack callBack) {
        this.mLiveGameCallBack = callBack;
    }

    /**
     * Sets the root view's visibility directly rather than through setVisible, and reads the PK
     * controller and its root view without a null check.
     */
    public void setPkCardVisible(int visiblty) {
        this.mAlaLiveRoomPkController.getRootView().setVisibility(visiblty);
    }
}
