/*
 * Keeps one audience live-room state scheduler and a shared AlaAudienceLiveContext, and forwards
 * page, app, player, data and input events to that scheduler. init must run first, because both
 * scheduler setup methods read pageContext and liveView from the context. A scheduler comes either
 * from LiveStateSchedulerManager's builder or is built here as the horizontal or vertical class;
 * replacing one destroys the old one and resets mState to 0. mState makes enterLiveRoom,
 * quitCurrentLive, showEnd and closeLiveRoom ignore repeated calls until another transition
 * changes it. Values such as isFromPush, liveTaskData, otherParams and the mix invoke ability are
 * cached, so a scheduler created later still receives them.
 */
package com.baidu.tieba.ala.liveroom.audience;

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
import com.baidu.tieba.ala.liveroom.data.AlaAudienceLiveContext;
import com.baidu.tieba.ala.liveroom.livepager.AlaLoopViewPager;
import com.baidu.tieba.ala.liveroom.models.AlaLiveRoomModel;
import com.baidu.tieba.ala.liveroom.views.AlaLiveRoomBlurPageLayout;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;
import com.baidu.tieba.ala.player.IMixInvokeAbility;

import java.util.ArrayList;

public class AlaAudienceLiveStateController {
    /**
     * Type values matched as the literals 1 and 2 in setInnerAudienceLiveStateScheduler.
     */
    public static final short AUDIENCE_LIVE_STATE_TYPE_HORIZONTAL = 1;
    public static final short AUDIENCE_LIVE_STATE_TYPE_VERTICAL = 2;
    /**
     * Values of mState; the methods compare against them as literals: 1 in enterLiveRoom, 3 in
     * quitCurrentLive, 4 in showEnd, 5 in closeLiveRoom, and 0 is restored whenever a new
     * scheduler is created.
     */
    private static final short STATE_CLOSE_LIVE = 5;
    private static final short STATE_ENTER_LIVE = 1;
    private static final short STATE_INIT = 0;
    private static final short STATE_PLAYING = 2;
    private static final short STATE_QUIT_LIVE = 3;
    private static final short STATE_SHOW_END = 4;
    private boolean isFromPush;
    private LiveTaskData liveTaskData;
    private AlaLastLiveroomInfo mAlaLastLiveroomInfo;
    private IAlaAudienceLiveStateCallback mCallback;
    private AlaAudienceLiveContext mLiveContext;
    private IMixInvokeAbility mMixInvokeAbility;
    private AbstractAudienceLiveStateCommonScheduler mStateScheduler;
    private String otherParams;
    private short mState = 0;

    /**
     * A current AlaAudienceLiveStateBaseScheduler is destroyed and replaced by the builder's
     * result for type; any other current scheduler is kept whatever the type, and only its view,
     * root and player are rebound.
     */
    public void setOtherAudienceLiveStateScheduler(short type) {
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            this.mStateScheduler.onDestroy(true);
            this.mStateScheduler = null;
        }
        if (this.mStateScheduler == null) {
            this.mStateScheduler = LiveStateSchedulerManager.getInstance().getAudienceLiveStateSchedulerBuilder().build(type);
            // The builder gave nothing for this type, so the controller is left with no scheduler
            // and every forwarding method becomes a no-op.
            if (this.mStateScheduler == null) {
                return;
            }
            this.mStateScheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
            this.mStateScheduler.setStateCallback(this.mCallback);
            this.mStateScheduler.setLiveView(this.mLiveContext.liveView);
            // The root is set only when the live view is attached to a ViewGroup; otherwise this
            // method gives the scheduler no root.
            if (this.mLiveContext.liveView.getParent() != null && (this.mLiveContext.liveView.getParent() instanceof ViewGroup)) {
                this.mStateScheduler.setRootView((ViewGroup) this.mLiveContext.liveView.getParent());
            }
            this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
            // Resetting to 0 lets the next enterLiveRoom call reach the new scheduler even if the
            // old one had already entered.
            this.mState = (short) 0;
            this.mLiveContext.isLiveInEndState = false;
            // init comes after every setter, so the scheduler starts with its activity, callback,
            // view, root and player in place.
            this.mStateScheduler.init();
            return;
        }
        // Reused scheduler, for example after the current page changed: only the view, root and
        // player bindings are refreshed.
        this.mStateScheduler.setLiveView(this.mLiveContext.liveView);
        if (this.mLiveContext.liveView.getParent() != null && (this.mLiveContext.liveView.getParent() instanceof ViewGroup)) {
            this.mStateScheduler.setRootView((ViewGroup) this.mLiveContext.liveView.getParent());
        }
        this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
    }

    /**
     * 1 builds or keeps the horizontal scheduler and 2 the vertical one; any other value leaves
     * the current scheduler as is, but the setup after the branches still runs.
     */
    public void setInnerAudienceLiveStateScheduler(short type) {
        if (1 == type) {
            // Any scheduler of another class, including one from the builder, is destroyed before
            // the horizontal one is made.
            if (this.mStateScheduler != null && !(this.mStateScheduler instanceof AlaAudienceLiveNewHorizontalStateScheduler)) {
                this.mStateScheduler.onDestroy(true);
                this.mStateScheduler = null;
            }
            if (this.mStateScheduler == null) {
                AlaAudienceLiveNewHorizontalStateScheduler scheduler = new AlaAudienceLiveNewHorizontalStateScheduler();
                this.mState = (short) 0;
                scheduler.setLiveContext(this.mLiveContext);
                scheduler.setStateCallback(this.mCallback);
                scheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
                this.mLiveContext.isLiveInEndState = false;
                scheduler.setOtherParams(this.otherParams);
                // The scheduler is stored only after init, so mStateScheduler never refers to an
                // uninitialised instance created here.
                scheduler.init();
                this.mStateScheduler = scheduler;
            }
            // The horizontal branch rebinds the player on every call; the vertical branch makes no
            // setLivePlayer call here.
            this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
        } else if (2 == type) {
            if (this.mStateScheduler != null && !(this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler)) {
                this.mStateScheduler.onDestroy(true);
                this.mStateScheduler = null;
            }
            if (this.mStateScheduler == null) {
                AlaAudienceLiveVerticalStateScheduler scheduler = new AlaAudienceLiveVerticalStateScheduler();
                this.mState = (short) 0;
                scheduler.setLiveContext(this.mLiveContext);
                scheduler.setStateCallback(this.mCallback);
                scheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
                this.mLiveContext.isLiveInEndState = false;
                scheduler.setOtherParams(this.otherParams);
                scheduler.init();
                this.mStateScheduler = scheduler;
            }
        }
        // Runs on every call, whether the scheduler is new or reused: preEnterLive first, then the
        // cached push flag, task data and mix invoke ability are handed over.
        if (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler) {
            AlaAudienceLiveStateBaseScheduler stateScheduler = (AlaAudienceLiveStateBaseScheduler) this.mStateScheduler;
            stateScheduler.preEnterLive();
            stateScheduler.setIsFromPush(this.isFromPush);
            stateScheduler.setLiveTaskData(this.liveTaskData);
            stateScheduler.setMixInvokeAbility(this.mMixInvokeAbility);
        }
    }

    /**
     * An existing context object is reused and its fields overwritten, so schedulers that already
     * hold it see the new page, player and model; isFirstFrameShow is cleared for the new room.
     */
    public void init(TbPageContext pageContext, AlaLiveView liveView, ISdkLivePlayer livePlayer, ISdkLiveContainer currentPage, AlaLiveRoomModel liveModel, String fromType, boolean isForbidVerticalChange, long enterTime, ArrayList<AlaBroadcastGiftToastData> broadcastGiftToastQueue, LiveTaskData liveTaskData, AlaLoopViewPager pageLoopViewPager) {
        if (this.mLiveContext == null) {
            this.mLiveContext = new AlaAudienceLiveContext();
        }
        this.mLiveContext.pageContext = pageContext;
        this.mLiveContext.liveView = liveView;
        this.mLiveContext.pageLoopViewPager = pageLoopViewPager;
        this.mLiveContext.livePlayer = livePlayer;
        this.mLiveContext.currentPage = currentPage;
        this.mLiveContext.liveModel = liveModel;
        this.mLiveContext.fromType = fromType;
        this.mLiveContext.enterTime = enterTime;
        this.mLiveContext.isForbidVerticalChange = isForbidVerticalChange;
        this.mLiveContext.broadcastGiftToastQueue = broadcastGiftToastQueue;
        this.mLiveContext.isFirstFrameShow = false;
        this.liveTaskData = liveTaskData;
    }

    /**
     * Cached for schedulers created later and pushed at once into a current base scheduler.
     */
    public void setIsFromPush(boolean isFromPush) {
        this.isFromPush = isFromPush;
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).setIsFromPush(isFromPush);
        }
    }

    /**
     * Only stored; it reaches a scheduler at the next setInnerAudienceLiveStateScheduler call.
     */
    public void setMixInvokeAbility(IMixInvokeAbility mixInvokeAbility) {
        this.mMixInvokeAbility = mixInvokeAbility;
    }

    /**
     * Stored for schedulers built later and also set on the current one.
     */
    public void setStateCallback(IAlaAudienceLiveStateCallback callback) {
        this.mCallback = callback;
        if (this.mStateScheduler != null) {
            this.mStateScheduler.setStateCallback(this.mCallback);
        }
    }

    /**
     * Changes only the context; a scheduler gets the new page through setLivePlayer at its next
     * setup call.
     */
    public void updateCurrentPage(AlaLiveRoomBlurPageLayout page) {
        if (this.mLiveContext != null) {
            this.mLiveContext.currentPage = page;
        }
    }

    public void enterLiveRoom() {
        enterLiveRoom(false);
    }

    public void enterLiveRoom(boolean isShowGiftPannel) {
        // Returns at once while mState is 1, so a second enter without an intervening quit, end or
        // close does nothing.
        if (this.mState != 1) {
            if (this.mLiveContext != null) {
                this.mLiveContext.isLiveInEndState = false;
            }
            try {
                if (this.mStateScheduler != null) {
                    if (this.mLiveContext != null) {
                        if (this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler) {
                            ((AlaAudienceLiveVerticalStateScheduler) this.mStateScheduler).setLastLiveInfo(this.mAlaLastLiveroomInfo);
                        } else if (this.mStateScheduler instanceof AlaAudienceLiveNewHorizontalStateScheduler) {
                            ((AlaAudienceLiveNewHorizontalStateScheduler) this.mStateScheduler).setLastLiveInfo(this.mAlaLastLiveroomInfo);
                        }
                        // Needs liveModel in the context; if this throws, the catch below prints
                        // the trace and mState still becomes 1, so a retry is ignored.
                        this.mStateScheduler.onEnterLiveRoom(this.mLiveContext.liveModel.getLiveShowData());
                    }
                    // Only the vertical scheduler gets the gift panel request; it is made even
                    // when the context is null.
                    if ((this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler) && isShowGiftPannel) {
                        ((AlaAudienceLiveVerticalStateScheduler) this.mStateScheduler).showGiftPannel(true);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mState = (short) 1;
        }
    }

    public void onFirstFrame(int keyResult) {
        // The flag is set before the scheduler is told, so the scheduler can already read it from
        // the shared context.
        if (this.mLiveContext != null) {
            this.mLiveContext.isFirstFrameShow = true;
        }
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onFirstFrame(keyResult);
        }
    }

    public void markSwitchLive() {
        if (this.mLiveContext != null) {
            // Set here and never cleared in this class; init does not reset it either.
            this.mLiveContext.hasSwitchedLive = true;
        }
    }

    public void updateLiveInfo(AlaLiveShowData liveInfo) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onLiveInfo(liveInfo);
        }
    }

    public void updateLiveAudience(AlaLiveAudienceListData liveAudience) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onAudienceData(liveAudience);
        }
    }

    public void quitCurrentLive(boolean isActivityQuit) {
        // Guarded like enterLiveRoom: mState becomes 3 even when the scheduler call throws, so
        // repeated quits are skipped.
        if (this.mState != 3) {
            try {
                if (this.mLiveContext != null) {
                    this.mLiveContext.isLiveInEndState = false;
                }
                if (this.mStateScheduler != null) {
                    this.mStateScheduler.onQuitCurrentLive(isActivityQuit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mState = (short) 3;
        }
    }

    /**
     * The end flag is set before onShowEnd, and the scheduler is told only when the context
     * exists; task data is dropped, so a later scheduler setup hands over null.
     */
    public void showEnd() {
        if (this.mState != 4) {
            try {
                if (this.mLiveContext != null) {
                    this.mLiveContext.isLiveInEndState = true;
                    if (this.mStateScheduler != null) {
                        this.mStateScheduler.onShowEnd(this.mLiveContext.liveModel.getLiveShowData());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.liveTaskData = null;
            this.mState = (short) 4;
        }
    }

    /**
     * Returns whatever the base scheduler's onQuickImInputPanelShowing reports, and false when
     * there is no base scheduler.
     */
    public boolean closeQuickImInputPanel() {
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            return ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).onQuickImInputPanelShowing();
        }
        return false;
    }

    public boolean closeLiveRoom() {
        // While the gift page is showing, closing is refused with false and neither mState nor
        // hasClosed changes.
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler) && ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).giftPageShow) {
            return false;
        }
        if (this.mState != 5) {
            if (this.mLiveContext != null) {
                this.mLiveContext.isLiveInEndState = false;
            }
            try {
                if (this.mStateScheduler != null) {
                    // With a scheduler present its result is returned at once, so mState becomes 5
                    // only when there is no scheduler or the call threw.
                    boolean isCloseLiveSuc = this.mStateScheduler.onCloseLiveRoom();
                    if (isCloseLiveSuc && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
                        ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).hasClosed = true;
                    }
                    return isCloseLiveSuc;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mState = (short) 5;
        }
        // Reached when mState was already 5, when no scheduler exists, or after an exception; each
        // of these counts as closed and returns true.
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).hasClosed = true;
        }
        return true;
    }

    public void onDestroy() {
        if (this.mStateScheduler != null) {
            // Passes false here, while scheduler replacement passes true; the reference is kept,
            // so later events still reach the destroyed scheduler.
            this.mStateScheduler.onDestroy(false);
        }
    }

    public void onUpdateSteamLevelText(String info) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onUpdateSteamLevelText(info);
        }
    }

    /**
     * Page-level pause and resume map to onPause and onResume.
     */
    public void enterBackground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onPause();
        }
    }

    public void enterForeground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onResume();
        }
    }

    /**
     * App-level background and foreground map to onStop and onStart.
     */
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

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onKeyboardVisibilityChanged(boolean isVisible) {
        if (this.mStateScheduler != null) {
            // The keyboard height is read from the application at call time and passed with the
            // visibility.
            int height = TbadkCoreApplication.getInst().getKeyboardHeight();
            this.mStateScheduler.onKeyboardVisibilityChanged(isVisible, height);
        }
    }

    public void onScreenSizeChanged(int width, int height, int screenStatus) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onScreenSizeChanged(width, height, screenStatus);
        }
    }

    /**
     * Null until init has run.
     */
    public AlaAudienceLiveContext getLiveContext() {
        return this.mLiveContext;
    }

    public String getOtherParams() {
        return this.otherParams;
    }

    /**
     * Used only by schedulers created afterwards in setInnerAudienceLiveStateScheduler; a current
     * scheduler is not updated.
     */
    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    public AbstractAudienceLiveStateCommonScheduler getAudienceLiveStateScheduler() {
        return this.mStateScheduler;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Without a scheduler the key is reported as unhandled.
        if (this.mStateScheduler != null) {
            return this.mStateScheduler.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Only read in enterLiveRoom, and only the vertical and horizontal schedulers receive it.
     */
    public void setLastLiveInfo(AlaLastLiveroomInfo info) {
        this.mAlaLastLiveroomInfo = info;
    }
}
