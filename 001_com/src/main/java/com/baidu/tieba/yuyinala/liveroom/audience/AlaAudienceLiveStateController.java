/*
 * Drives the audience side of a live room through one replaceable state scheduler. That scheduler
 * is either the built-in vertical scheduler or one that LiveStateSchedulerManager builds for a
 * given state type. init fills a shared AlaAudienceLiveContext that both scheduler setters read,
 * so init must run before either of them. Entering, quitting and showing the end are guarded by
 * mState, so a repeated call for the current state is ignored; each of them forwards to the
 * scheduler and updates context flags such as isLiveInEndState. The remaining methods pass Android
 * and player events to whichever scheduler is installed and do nothing when none is.
 */
package com.baidu.tieba.yuyinala.liveroom.audience;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.baidu.live.data.AlaLiveAudienceListData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.LiveTaskData;
import com.baidu.live.liveroom.callback.IAlaAudienceLiveStateCallback;
import com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler;
import com.baidu.live.liveroom.scheduler.LiveStateSchedulerManager;
import com.baidu.live.player.ISdkLiveContainer;
import com.baidu.live.player.ISdkLivePlayer;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.data.AlaBroadcastGiftToastData;
import com.baidu.tieba.yuyinala.liveroom.data.AlaAudienceLiveContext;
import com.baidu.tieba.yuyinala.liveroom.models.AlaLiveRoomModel;
import com.baidu.tieba.yuyinala.liveroom.views.AlaLiveRoomBlurPageLayout;
import com.baidu.tieba.yuyinala.liveroom.views.AlaLiveView;

import java.util.ArrayList;

public class AlaAudienceLiveStateController {
    public static final short AUDIENCE_LIVE_STATE_TYPE_VERTICAL = (short) 2;
    /**
     * The guards in enterLiveRoom, quitCurrentLive, showEnd and closeLiveRoom compare mState
     * against the literal values 1, 3, 4 and 5, which match these constants.
     */
    private static final short STATE_CLOSE_LIVE = (short) 5;
    private static final short STATE_ENTER_LIVE = (short) 1;
    private static final short STATE_INIT = (short) 0;
    private static final short STATE_PLAYING = (short) 2;
    private static final short STATE_QUIT_LIVE = (short) 3;
    private static final short STATE_SHOW_END = (short) 4;
    private IAlaAudienceLiveStateCallback mCallback;
    private AlaAudienceLiveContext mLiveContext;
    private short mState = STATE_INIT;
    /**
     * Holds at most one scheduler; both setters destroy an incompatible one with onDestroy(true)
     * before installing a replacement.
     */
    private AbstractAudienceLiveStateCommonScheduler mStateScheduler;
    private String otherParams;

    /**
     * Swaps in an externally built scheduler for stateType. An existing base scheduler is
     * destroyed, but any other existing scheduler is kept and only re-wired with the current view,
     * root and player.
     */
    public void setOtherAudienceLiveStateScheduler(short stateType) {
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            this.mStateScheduler.onDestroy(true);
            this.mStateScheduler = null;
        }
        if (this.mStateScheduler == null) {
            // The builder may return null, in which case the controller is left with no scheduler
            // and every forwarding method becomes a no-op.
            this.mStateScheduler = LiveStateSchedulerManager.getInstance().getAudienceLiveStateSchedulerBuilder().build(stateType);
            if (this.mStateScheduler != null) {
                this.mStateScheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
                this.mStateScheduler.setStateCallback(this.mCallback);
                this.mStateScheduler.setLiveView(this.mLiveContext.liveView);
                // The root view is only handed over when the live view is already attached to a
                // ViewGroup.
                if (!(this.mLiveContext.liveView.getParent() == null || !(this.mLiveContext.liveView.getParent() instanceof ViewGroup) || this.mStateScheduler == null)) {
                    this.mStateScheduler.setRootView((ViewGroup) this.mLiveContext.liveView.getParent());
                }
                this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
                // Resetting to STATE_INIT lets the next enterLiveRoom get past its guard. For
                // example, if mState was 1 from the previous room, the new scheduler would
                // otherwise never receive onEnterLiveRoom.
                this.mState = STATE_INIT;
                this.mLiveContext.isLiveInEndState = false;
                this.mStateScheduler.init();
                return;
            }
            return;
        }
        this.mStateScheduler.setLiveView(this.mLiveContext.liveView);
        if (!(this.mLiveContext.liveView.getParent() == null || !(this.mLiveContext.liveView.getParent() instanceof ViewGroup) || this.mStateScheduler == null)) {
            this.mStateScheduler.setRootView((ViewGroup) this.mLiveContext.liveView.getParent());
        }
        this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
    }

    /**
     * Ensures the built-in vertical scheduler is installed: any other kind is destroyed and a
     * fresh one is created and initialised. On every call, including when the scheduler is reused,
     * it runs preEnterLive and pushes the stored push flag and task data.
     */
    public void setInnerAudienceLiveStateScheduler() {
        if (!(this.mStateScheduler == null || (this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler))) {
            this.mStateScheduler.onDestroy(true);
            this.mStateScheduler = null;
        }
        if (this.mStateScheduler == null) {
            AlaAudienceLiveVerticalStateScheduler scheduler = new AlaAudienceLiveVerticalStateScheduler();
            this.mState = STATE_INIT;
            scheduler.setLiveContext(this.mLiveContext);
            scheduler.setStateCallback(this.mCallback);
            scheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
            this.mLiveContext.isLiveInEndState = false;
            // otherParams only reaches the scheduler at creation time; calling setOtherParams
            // later does not update a scheduler that already exists.
            scheduler.setOtherParams(this.otherParams);
            scheduler.init();
            this.mStateScheduler = scheduler;
        }
        // At this point the field always holds the vertical scheduler, either the kept one or the
        // one just created.
        AlaAudienceLiveStateBaseScheduler baseScheduler = (AlaAudienceLiveStateBaseScheduler) this.mStateScheduler;
        baseScheduler.preEnterLive();
        baseScheduler.setIsFromPush(this.isFromPush);
        baseScheduler.setLiveTaskData(this.liveTaskData);
    }

    public void enterLiveRoom() {
        enterLiveRoom(false);
    }

    public void enterLiveRoom(boolean isShowVerticalGiftpannel) {
        // Skipped when the room is already entered, so duplicate enter calls do not re-notify the
        // scheduler.
        if (this.mState != (short) 1) {
            if (this.mLiveContext != null) {
                this.mLiveContext.isLiveInEndState = false;
            }
            try {
                if (this.mStateScheduler != null) {
                    if (this.mLiveContext != null) {
                        // The last-room info has to be set before onEnterLiveRoom so the vertical
                        // scheduler has it while entering.
                        if (this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler) {
                            ((AlaAudienceLiveVerticalStateScheduler) this.mStateScheduler).setLastLiveInfo(this.mAlaLastLiveroomInfo);
                        }
                        this.mStateScheduler.onEnterLiveRoom(this.mLiveContext.liveModel.getLiveShowData());
                    }
                    // The gift panel request sits outside the context check, so it still runs when
                    // mLiveContext is null.
                    if ((this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler) && isShowVerticalGiftpannel) {
                        ((AlaAudienceLiveVerticalStateScheduler) this.mStateScheduler).showGiftPannel(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // mState becomes STATE_ENTER_LIVE even when the scheduler threw or was skipped, so the
            // enter is not retried until another state is reached.
            this.mState = STATE_ENTER_LIVE;
        }
    }

    public void markSwitchLive() {
        if (this.mLiveContext != null) {
            // Nothing shown here resets this flag; it stays true for the lifetime of the context.
            this.mLiveContext.hasSwitchedLive = true;
        }
    }

    public void quitCurrentLive(boolean isReenter) {
        // Skipped when already quit. isReenter is passed through unchanged to the scheduler.
        if (this.mState != (short) 3) {
            try {
                if (this.mLiveContext != null) {
                    this.mLiveContext.isLiveInEndState = false;
                }
                if (this.mStateScheduler != null) {
                    this.mStateScheduler.onQuitCurrentLive(isReenter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mState = STATE_QUIT_LIVE;
        }
    }

    /**
     * Returns false only when the gift page is showing or the scheduler itself declines. For
     * example, with the gift page open, nothing is changed and false comes back.
     */
    public boolean closeLiveRoom() {
        // The gift page being open blocks closing the room
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler) && ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).giftPageShow) {
            return false;
        }
        if (this.mState != (short) 5) {
            if (this.mLiveContext != null) {
                this.mLiveContext.isLiveInEndState = false;
            }
            try {
                if (this.mStateScheduler != null) {
                    // When a scheduler exists, its answer is returned at once and mState is not
                    // set to STATE_CLOSE_LIVE, so later calls reach the scheduler again.
                    boolean hasClosed = this.mStateScheduler.onCloseLiveRoom();
                    if (hasClosed && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
                        ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).hasClosed = true;
                    }
                    return hasClosed;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached only when there is no scheduler or the scheduler call threw.
            this.mState = STATE_CLOSE_LIVE;
        }
        // Covers the already-closed and exception paths: a base scheduler not yet flagged is
        // marked closed and the call reports true.
        if (!(this.mStateScheduler == null || !(this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler) || ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).hasClosed)) {
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).hasClosed = true;
        }
        return true;
    }

    /**
     * Answers with onQuickImInputPanelShowing from a base scheduler; external schedulers and the
     * no-scheduler case always yield false.
     */
    public boolean closeQuickImInputPanel() {
        if (this.mStateScheduler == null || !(this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            return false;
        }
        return ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).onQuickImInputPanelShowing();
    }

    public void showEnd() {
        if (this.mState != (short) 4) {
            try {
                if (this.mLiveContext != null) {
                    // The end-state flag is set before onShowEnd so the scheduler sees it during
                    // the callback; quit, enter and close all clear it again.
                    this.mLiveContext.isLiveInEndState = true;
                    if (this.mStateScheduler != null) {
                        this.mStateScheduler.onShowEnd(this.mLiveContext.liveModel.getLiveShowData());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dropping the task data means a later setInnerAudienceLiveStateScheduler hands null
            // to the scheduler unless init supplies new data.
            this.liveTaskData = null;
            this.mState = STATE_SHOW_END;
        }
    }

    public void onFirstFrame(int statusCode) {
        if (this.mLiveContext != null) {
            // The flag is set before forwarding, so the scheduler can read it from the context
            // during onFirstFrame; init resets it to false.
            this.mLiveContext.isFirstFrameShow = true;
        }
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onFirstFrame(statusCode);
        }
    }

    public void onDestroy() {
        if (this.mStateScheduler != null) {
            // Passes false where scheduler replacement passes true; the field keeps its reference
            // afterwards.
            this.mStateScheduler.onDestroy(false);
        }
    }

    public void enterForeground() {
        if (this.mStateScheduler != null) {
            // Page-level resume and pause map to onResume and onPause, while enterAppForeground
            // and enterAppBackground below map to onStart and onStop.
            this.mStateScheduler.onResume();
        }
    }

    public void enterBackground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onPause();
        }
    }

    public void onUpdateSteamLevelText(String speed) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onUpdateSteamLevelText(speed);
        }
    }

    /**
     * The callback is stored as well as forwarded, so schedulers created later by either setter
     * also receive it.
     */
    public void setStateCallback(IAlaAudienceLiveStateCallback callback) {
        this.mCallback = callback;
        if (this.mStateScheduler != null) {
            this.mStateScheduler.setStateCallback(this.mCallback);
        }
    }

    public void updateLiveAudience(AlaLiveAudienceListData audienceData) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onAudienceData(audienceData);
        }
    }

    public void updateLiveInfo(AlaLiveShowData liveShowData) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onLiveInfo(liveShowData);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onKeyboardVisibilityChanged(boolean isShow) {
        if (this.mStateScheduler != null) {
            // The keyboard height comes from the application singleton rather than from the
            // caller.
            this.mStateScheduler.onKeyboardVisibilityChanged(isShow, TbadkCoreApplication.getInst().getKeyboardHeight());
        }
    }

    public void onScreenSizeChanged(int mLayoutOrientation, int mLayoutWidth, int mLayoutHeight) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onScreenSizeChanged(mLayoutOrientation, mLayoutWidth, mLayoutHeight);
        }
    }

    public void updateCurrentPage(AlaLiveRoomBlurPageLayout currentPage) {
        if (this.mLiveContext != null) {
            // Only the context is updated; an external scheduler receives the new page on the next
            // setOtherAudienceLiveStateScheduler call through setLivePlayer.
            this.mLiveContext.currentPage = currentPage;
        }
    }

    public void init(TbPageContext pageContext, AlaLiveView liveView, ISdkLivePlayer livePlayer, ISdkLiveContainer currentPage, AlaLiveRoomModel liveModel, String fromTag, boolean isForbidVerticalChange, long enterTime, ArrayList<AlaBroadcastGiftToastData> broadcastGiftToastQueue, LiveTaskData liveTaskData) {
        // The context object is reused across calls, so a scheduler that already holds it sees the
        // new values. isLiveInEndState and hasSwitchedLive are not reset here.
        if (this.mLiveContext == null) {
            this.mLiveContext = new AlaAudienceLiveContext();
        }
        this.mLiveContext.pageContext = pageContext;
        this.mLiveContext.liveView = liveView;
        this.mLiveContext.livePlayer = livePlayer;
        this.mLiveContext.currentPage = currentPage;
        this.mLiveContext.liveModel = liveModel;
        this.mLiveContext.fromType = fromTag;
        this.mLiveContext.enterTime = enterTime;
        this.mLiveContext.isForbidVerticalChange = isForbidVerticalChange;
        this.mLiveContext.broadcastGiftToastQueue = broadcastGiftToastQueue;
        this.mLiveContext.isFirstFrameShow = false;
        // The task data stays on the controller until setInnerAudienceLiveStateScheduler pushes it
        // to the scheduler or showEnd clears it.
        this.liveTaskData = liveTaskData;
    }

    public AlaAudienceLiveContext getLiveContext() {
        return this.mLiveContext;
    }

    public AbstractAudienceLiveStateCommonScheduler getAudienceLiveStateScheduler() {
        return this.mStateScheduler;
    }

    public String getOtherParams() {
        return this.otherParams;
    }

    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    public void enterAppBackground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onStop();
        }
    }

    public void enterAppForeground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onStart();
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.mStateScheduler != null) {
            // Returns the scheduler's result, or false when none is installed.
            return this.mStateScheduler.onKeyDown(keyCode, event);
        }
        return false;
    }

    public void setLastLiveInfo(AlaLastLiveroomInfo lastLiveInfo) {
        // Stored only; it reaches a vertical scheduler on the next enterLiveRoom.
        this.mAlaLastLiveroomInfo = lastLiveInfo;
    }

    private AlaLastLiveroomInfo mAlaLastLiveroomInfo;
    private boolean isFromPush;
    private LiveTaskData liveTaskData;

    /**
     * The flag is applied to the current base scheduler immediately and re-applied by every
     * setInnerAudienceLiveStateScheduler call.
     */
    public void setIsFromPush(boolean isFromPush) {
        this.isFromPush = isFromPush;
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).setIsFromPush(isFromPush);
        }
    }
}
