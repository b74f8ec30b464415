/*
 * Runs the audience side of a live room by holding one live-state scheduler and passing lifecycle,
 * data, input and screen events on to it. Callers run init first to fill the shared
 * AlaAudienceLiveContext. They then pick a scheduler through setInnerAudienceLiveStateScheduler
 * (built-in horizontal or vertical) or setOtherAudienceLiveStateScheduler (built by
 * LiveStateSchedulerManager), both of which read the page context and views from that context.
 * Enter, show-end, quit and close are guarded by a short state code, so a repeated call in the
 * same state is ignored, and they set or clear the context's isLiveInEndState flag. Every
 * forwarding method does nothing while no scheduler is set.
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
import com.baidu.tieba.ala.liveroom.models.AlaLiveRoomModel;
import com.baidu.tieba.ala.liveroom.views.AlaLiveRoomBlurPageLayout;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;

import java.util.ArrayList;

public class AlaAudienceLiveStateController {
    /**
     * Kept so it can be handed to a built-in scheduler created later; setIsFromPush also passes it
     * straight to the current one.
     */
    private boolean isFromPush;
    /**
     * Comes from init and is given to base schedulers in setInnerAudienceLiveStateScheduler;
     * showEnd clears it.
     */
    private LiveTaskData liveTaskData;
    /**
     * Stored by setLastLiveInfo and given only to the vertical or new-horizontal scheduler, at the
     * moment enterLiveRoom runs.
     */
    private AlaLastLiveroomInfo mAlaLastLiveroomInfo;
    /**
     * Kept so that each newly built scheduler receives the same callback.
     */
    private IAlaAudienceLiveStateCallback mCallback;
    /**
     * Created lazily in init and reused on every later init call; built-in schedulers receive it
     * through setLiveContext.
     */
    private AlaAudienceLiveContext mLiveContext;
    private AbstractAudienceLiveStateCommonScheduler mStateScheduler;
    /**
     * Read only when a built-in scheduler is created, so a later change does not reach an existing
     * scheduler.
     */
    private String otherParams;
    /**
     * Type values for setInnerAudienceLiveStateScheduler: 1 builds the horizontal scheduler, 2 the
     * vertical one, and any other value builds nothing.
     */
    public static final short AUDIENCE_LIVE_STATE_TYPE_HORIZONTAL = 1;
    public static final short AUDIENCE_LIVE_STATE_TYPE_VERTICAL = 2;
    /**
     * Values for mState; the guards below compare against the literals 1, 3, 4 and 5, which equal
     * STATE_ENTER_LIVE, STATE_QUIT_LIVE, STATE_SHOW_END and STATE_CLOSE_LIVE.
     */
    private static final short STATE_INIT = 0;
    private static final short STATE_ENTER_LIVE = 1;
    private static final short STATE_PLAYING = 2;
    private static final short STATE_QUIT_LIVE = 3;
    private static final short STATE_SHOW_END = 4;
    private static final short STATE_CLOSE_LIVE = 5;
    /**
     * Reset to STATE_INIT whenever a new scheduler is created, so the next enterLiveRoom runs
     * again on the new scheduler.
     */
    private short mState = 0;

    /**
     * Same as enterLiveRoom(false), so the gift panel is not opened.
     */
    public void enterLiveRoom() {
        enterLiveRoom(false);
    }

    public void enterLiveRoom(boolean showGiftPanel) {
        // 1 is STATE_ENTER_LIVE; a second call does nothing until quit, end, close or a scheduler
        // replacement changes the state.
        if (this.mState != 1) {
            if (this.mLiveContext != null) {
                this.mLiveContext.isLiveInEndState = false;
            }
            try {
                if (this.mStateScheduler != null) {
                    if (this.mLiveContext != null) {
                        // The last-room info is set before onEnterLiveRoom so it is already in
                        // place while the scheduler handles entry.
                        if (this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler) {
                            ((AlaAudienceLiveVerticalStateScheduler) this.mStateScheduler).setLastLiveInfo(this.mAlaLastLiveroomInfo);
                        } else if (this.mStateScheduler instanceof AlaAudienceLiveNewHorizontalStateScheduler) {
                            ((AlaAudienceLiveNewHorizontalStateScheduler) this.mStateScheduler).setLastLiveInfo(this.mAlaLastLiveroomInfo);
                        }
                        // The show data comes from the model set in init; an exception here is
                        // caught below, and the state still advances.
                        this.mStateScheduler.onEnterLiveRoom(this.mLiveContext.liveModel.getLiveShowData());
                    }
                    // Only the vertical scheduler honours showGiftPanel; with a horizontal
                    // scheduler the flag has no effect.
                    if ((this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler) && showGiftPanel) {
                        ((AlaAudienceLiveVerticalStateScheduler) this.mStateScheduler).showGiftPannel(true);
                    }
                }
            } catch (Exception e) {
                // Failures are only logged, and mState still becomes STATE_ENTER_LIVE, so calling
                // again does not retry entry.
                e.printStackTrace();
            }
            this.mState = STATE_ENTER_LIVE;
        }
    }

    /**
     * Forwarded with no state check, so updates reach the scheduler in any state.
     */
    public void updateLiveInfo(AlaLiveShowData alaLiveShowData) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onLiveInfo(alaLiveShowData);
        }
    }

    public void updateLiveAudience(AlaLiveAudienceListData alaLiveAudienceListData) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onAudienceData(alaLiveAudienceListData);
        }
    }

    /**
     * The context flag is set before forwarding, so it is already true when the scheduler handles
     * the frame.
     */
    public void onFirstFrame(int frameInfo) {
        if (this.mLiveContext != null) {
            this.mLiveContext.isFirstFrameShow = true;
        }
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onFirstFrame(frameInfo);
        }
    }

    public void showEnd() {
        // 4 is STATE_SHOW_END.
        if (this.mState != 4) {
            try {
                if (this.mLiveContext != null) {
                    // The end flag is set before onShowEnd so the scheduler sees the room as ended
                    // while it handles the call.
                    this.mLiveContext.isLiveInEndState = true;
                    if (this.mStateScheduler != null) {
                        this.mStateScheduler.onShowEnd(this.mLiveContext.liveModel.getLiveShowData());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // After this, a built-in scheduler created later receives null through
            // setLiveTaskData.
            this.liveTaskData = null;
            this.mState = STATE_SHOW_END;
        }
    }

    /**
     * Returns whether the room may close: false while the gift page is shown or when the
     * scheduler's onCloseLiveRoom refuses, otherwise true.
     */
    public boolean closeLiveRoom() {
        // An open gift page blocks closing the room
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler) && ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).giftPageShow) {
            return false;
        }
        if (this.mState != STATE_CLOSE_LIVE) {
            if (this.mLiveContext != null) {
                this.mLiveContext.isLiveInEndState = false;
            }
            try {
                if (this.mStateScheduler != null) {
                    // With a scheduler present, its answer is returned right away, so mState never
                    // becomes STATE_CLOSE_LIVE on this path. For example, if the scheduler returns
                    // false, the caller gets false and the next call asks the scheduler again.
                    // Only when there is no scheduler, or the call threw, does the state advance
                    // below.
                    boolean onCloseLiveRoom = this.mStateScheduler.onCloseLiveRoom();
                    if (onCloseLiveRoom && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
                        ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).hasClosed = true;
                    }
                    return onCloseLiveRoom;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mState = STATE_CLOSE_LIVE;
        }
        // Reached when the room is already in STATE_CLOSE_LIVE, when there is no scheduler, or
        // after an exception; hasClosed is set only on a base-class scheduler.
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).hasClosed = true;
        }
        return true;
    }

    /**
     * 3 is STATE_QUIT_LIVE; isSwitchLive is passed through so the scheduler can tell a switch from
     * a plain quit.
     */
    public void quitCurrentLive(boolean isSwitchLive) {
        if (this.mState != 3) {
            try {
                if (this.mLiveContext != null) {
                    this.mLiveContext.isLiveInEndState = false;
                }
                if (this.mStateScheduler != null) {
                    this.mStateScheduler.onQuitCurrentLive(isSwitchLive);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.mState = STATE_QUIT_LIVE;
        }
    }

    /**
     * Calls onDestroy(false) and keeps the reference, unlike the scheduler setters, which call
     * onDestroy(true) and then drop the scheduler.
     */
    public void onDestroy() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onDestroy(false);
        }
    }

    /**
     * Page-level resume and pause map to onResume and onPause; the app-level pair below maps to
     * onStart and onStop.
     */
    public void enterForeground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onResume();
        }
    }

    public void enterBackground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onPause();
        }
    }

    /**
     * App-level counterpart of enterForeground.
     */
    public void enterAppForeground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onStart();
        }
    }

    public void enterAppBackground() {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onStop();
        }
    }

    public void onScreenSizeChanged(int width, int height, int orientation) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onScreenSizeChanged(width, height, orientation);
        }
    }

    /**
     * Returns the scheduler's result; false, meaning the key was not consumed, when no scheduler
     * is set.
     */
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (this.mStateScheduler != null) {
            return this.mStateScheduler.onKeyDown(keyCode, keyEvent);
        }
        return false;
    }

    public void onUpdateSteamLevelText(String text) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onUpdateSteamLevelText(text);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The keyboard height is read from the app instance at the time of the call.
     */
    public void onKeyboardVisibilityChanged(boolean visible) {
        if (this.mStateScheduler != null) {
            this.mStateScheduler.onKeyboardVisibilityChanged(visible, TbadkCoreApplication.getInst().getKeyboardHeight());
        }
    }

    /**
     * Returns what the base scheduler's onQuickImInputPanelShowing reports; false when there is no
     * scheduler or it is an external one.
     */
    public boolean closeQuickImInputPanel() {
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            return ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).onQuickImInputPanelShowing();
        }
        return false;
    }

    /**
     * Must run before either scheduler setter. An existing context is reused, so hasSwitchedLive
     * from an earlier markSwitchLive survives, while isFirstFrameShow is reset to false.
     */
    public void init(TbPageContext tbPageContext, AlaLiveView alaLiveView, ISdkLivePlayer iSdkLivePlayer, ISdkLiveContainer iSdkLiveContainer, AlaLiveRoomModel alaLiveRoomModel, String fromType, boolean isForbidVerticalChange, long enterTime, ArrayList<AlaBroadcastGiftToastData> broadcastGiftToastQueue, LiveTaskData liveTaskData) {
        if (this.mLiveContext == null) {
            this.mLiveContext = new AlaAudienceLiveContext();
        }
        this.mLiveContext.pageContext = tbPageContext;
        this.mLiveContext.liveView = alaLiveView;
        this.mLiveContext.livePlayer = iSdkLivePlayer;
        this.mLiveContext.currentPage = iSdkLiveContainer;
        this.mLiveContext.liveModel = alaLiveRoomModel;
        this.mLiveContext.fromType = fromType;
        this.mLiveContext.enterTime = enterTime;
        this.mLiveContext.isForbidVerticalChange = isForbidVerticalChange;
        this.mLiveContext.broadcastGiftToastQueue = broadcastGiftToastQueue;
        this.mLiveContext.isFirstFrameShow = false;
        this.liveTaskData = liveTaskData;
    }

    /**
     * Stored in the context; init does not reset it.
     */
    public void markSwitchLive() {
        if (this.mLiveContext != null) {
            this.mLiveContext.hasSwitchedLive = true;
        }
    }

    /**
     * Only the context changes here; the scheduler gets the new page the next time a setter calls
     * setLivePlayer.
     */
    public void updateCurrentPage(AlaLiveRoomBlurPageLayout alaLiveRoomBlurPageLayout) {
        if (this.mLiveContext != null) {
            this.mLiveContext.currentPage = alaLiveRoomBlurPageLayout;
        }
    }

    /**
     * Stored so that schedulers built later also receive it.
     */
    public void setStateCallback(IAlaAudienceLiveStateCallback iAlaAudienceLiveStateCallback) {
        this.mCallback = iAlaAudienceLiveStateCallback;
        if (this.mStateScheduler != null) {
            this.mStateScheduler.setStateCallback(this.mCallback);
        }
    }

    // Switches to a scheduler built by the shared builder, replacing any built-in scheduler
    public void setOtherAudienceLiveStateScheduler(short type) {
        // Only built-in (base-class) schedulers are destroyed; a scheduler already built by the
        // builder is kept and only re-bound in the else branch.
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            this.mStateScheduler.onDestroy(true);
            this.mStateScheduler = null;
        }
        if (this.mStateScheduler == null) {
            // The builder may return null; the method then returns with no scheduler, and every
            // forwarding method becomes a no-op.
            this.mStateScheduler = LiveStateSchedulerManager.getInstance().getAudienceLiveStateSchedulerBuilder().build(type);
            if (this.mStateScheduler == null) {
                return;
            }
            this.mStateScheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
            this.mStateScheduler.setStateCallback(this.mCallback);
            this.mStateScheduler.setLiveView(this.mLiveContext.liveView);
            // The root view is the live view's parent, set only when that parent is a ViewGroup.
            if (this.mLiveContext.liveView.getParent() != null && (this.mLiveContext.liveView.getParent() instanceof ViewGroup)) {
                this.mStateScheduler.setRootView((ViewGroup) this.mLiveContext.liveView.getParent());
            }
            this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
            // A fresh scheduler starts from STATE_INIT with the end flag cleared, before init
            // runs.
            this.mState = (short) 0;
            this.mLiveContext.isLiveInEndState = false;
            this.mStateScheduler.init();
        } else {
            this.mStateScheduler.setLiveView(this.mLiveContext.liveView);
            if (this.mLiveContext.liveView.getParent() != null && (this.mLiveContext.liveView.getParent() instanceof ViewGroup)) {
                this.mStateScheduler.setRootView((ViewGroup) this.mLiveContext.liveView.getParent());
            }
            this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
        }
    }

    // Switches to the built-in horizontal or vertical scheduler for the given type
    public void setInnerAudienceLiveStateScheduler(short type) {
        // Any current scheduler that is not the new horizontal one, including a builder-made one,
        // is destroyed and replaced.
        if (1 == type) {
            if (this.mStateScheduler != null && !(this.mStateScheduler instanceof AlaAudienceLiveNewHorizontalStateScheduler)) {
                this.mStateScheduler.onDestroy(true);
                this.mStateScheduler = null;
            }
            if (this.mStateScheduler == null) {
                AlaAudienceLiveNewHorizontalStateScheduler alaAudienceLiveNewHorizontalStateScheduler = new AlaAudienceLiveNewHorizontalStateScheduler();
                this.mState = (short) 0;
                alaAudienceLiveNewHorizontalStateScheduler.setLiveContext(this.mLiveContext);
                alaAudienceLiveNewHorizontalStateScheduler.setStateCallback(this.mCallback);
                alaAudienceLiveNewHorizontalStateScheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
                this.mLiveContext.isLiveInEndState = false;
                // Context, callback, activity and otherParams are all set before init, so init can
                // use them.
                alaAudienceLiveNewHorizontalStateScheduler.setOtherParams(this.otherParams);
                alaAudienceLiveNewHorizontalStateScheduler.init();
                this.mStateScheduler = alaAudienceLiveNewHorizontalStateScheduler;
            }
            // The horizontal scheduler is re-bound to the current page and player on every call,
            // whether it is new or reused; the vertical branch makes no such call.
            this.mStateScheduler.setLivePlayer(this.mLiveContext.currentPage, this.mLiveContext.livePlayer);
        } else if (2 == type) {
            // Any current scheduler that is not the vertical one is destroyed and replaced.
            if (this.mStateScheduler != null && !(this.mStateScheduler instanceof AlaAudienceLiveVerticalStateScheduler)) {
                this.mStateScheduler.onDestroy(true);
                this.mStateScheduler = null;
            }
            if (this.mStateScheduler == null) {
                AlaAudienceLiveVerticalStateScheduler alaAudienceLiveVerticalStateScheduler = new AlaAudienceLiveVerticalStateScheduler();
                this.mState = (short) 0;
                alaAudienceLiveVerticalStateScheduler.setLiveContext(this.mLiveContext);
                alaAudienceLiveVerticalStateScheduler.setStateCallback(this.mCallback);
                alaAudienceLiveVerticalStateScheduler.setActivity(this.mLiveContext.pageContext.getPageActivity());
                this.mLiveContext.isLiveInEndState = false;
                alaAudienceLiveVerticalStateScheduler.setOtherParams(this.otherParams);
                alaAudienceLiveVerticalStateScheduler.init();
                this.mStateScheduler = alaAudienceLiveVerticalStateScheduler;
            }
        }
        // Runs on every call, including when the scheduler is reused and when type is neither 1
        // nor 2 but a base scheduler is already set. The order is preEnterLive first, then the
        // push flag and the task data.
        if (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler) {
            AlaAudienceLiveStateBaseScheduler alaAudienceLiveStateBaseScheduler = (AlaAudienceLiveStateBaseScheduler) this.mStateScheduler;
            alaAudienceLiveStateBaseScheduler.preEnterLive();
            alaAudienceLiveStateBaseScheduler.setIsFromPush(this.isFromPush);
            alaAudienceLiveStateBaseScheduler.setLiveTaskData(this.liveTaskData);
        }
    }

    public AbstractAudienceLiveStateCommonScheduler getAudienceLiveStateScheduler() {
        return this.mStateScheduler;
    }

    public void setLastLiveInfo(AlaLastLiveroomInfo alaLastLiveroomInfo) {
        this.mAlaLastLiveroomInfo = alaLastLiveroomInfo;
    }

    /**
     * Stored for later schedulers and also passed at once to a current base-class scheduler.
     */
    public void setIsFromPush(boolean isFromPush) {
        this.isFromPush = isFromPush;
        if (this.mStateScheduler != null && (this.mStateScheduler instanceof AlaAudienceLiveStateBaseScheduler)) {
            ((AlaAudienceLiveStateBaseScheduler) this.mStateScheduler).setIsFromPush(isFromPush);
        }
    }

    /**
     * Affects only built-in schedulers created after this call.
     */
    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    public AlaAudienceLiveContext getLiveContext() {
        return this.mLiveContext;
    }

    public String getOtherParams() {
        return this.otherParams;
    }
}
