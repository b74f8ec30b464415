package com.baidu.tieba.ala.liveroom.audience;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.live.AlaSharedPrefHelper;
import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.bottompanel.AlaAudienceLiveRoomBottomPanelController;
import com.baidu.live.bottompanel.AlaLiveRoomPanelTabHost;
import com.baidu.live.data.ALAUserData;
import com.baidu.live.data.AlaLiveAudienceListData;
import com.baidu.live.data.AlaLiveSdkInfo;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaUserInfoData;
import com.baidu.live.gift.AlaBroadcastGiftInitConfig;
import com.baidu.live.gift.IAlaBroadcastGiftToastController;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.livegoods.OnGoodsTipViewListener;
import com.baidu.live.liveroom.view.OnLiveViewDispatchTouchEventListener;
import com.baidu.live.liveroom.view.OnLiveViewScrollListener;
import com.baidu.live.pendantview.PendantParentView;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.StatisticItem;
import com.baidu.live.tbadk.core.util.TiebaInitialize;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.ubc.UbcStatisticItem;
import com.baidu.live.tbadk.ubc.UbcStatisticManager;
import com.baidu.live.tieba.play.ScreenOrientationSwitchUtil;
import com.baidu.live.utils.AlaLiveScreenHelper;
import com.baidu.tieba.ala.liveroom.activeview.AlaActiveViewController;
import com.baidu.tieba.ala.liveroom.barrage.AlaDanMuController;
import com.baidu.tieba.ala.liveroom.controllers.AlaLiveViewAnimController;
import com.baidu.tieba.ala.liveroom.dynamichotword.AlaDynamicHotWordController;
import com.baidu.tieba.ala.liveroom.feedbackflow.PopupMessageQueueHelper;
import com.baidu.tieba.ala.liveroom.freegifttask.AlaFreeGiftTaskViewController;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveBottomOperationController;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveRightOperationController;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveTopOperationController;
import com.baidu.tieba.ala.liveroom.operation.OnLiveViewOperationBtnClickListener;
import com.baidu.tieba.ala.liveroom.sendmsg.AlaLiveChatTabSendMsgController;
import com.baidu.tieba.ala.liveroom.util.AlaLiveStreamLevelHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class AlaAudienceLiveHorizontalStateScheduler extends AlaAudienceLiveStateBaseScheduler implements OnGoodsTipViewListener {
    private AlaDynamicHotWordController hotWordController;
    private AlaActiveViewController mAlaActiveViewController;
    private AlaLiveChatTabSendMsgController mAlaChatTabSendMsgController;
    private AlaDanMuController mAlaDanMuController;
    private AlaFreeGiftTaskViewController mAlaFreeGiftTaskViewController;
    private AlaLiveRightOperationController mAlaLiveRightOperationController;
    private AlaLiveTopOperationController mAlaLiveTopOperationController;
    private AlaLiveViewAnimController mAlaLiveViewAnimController;
    private AlaAudienceLiveRoomBottomPanelController mBottomPanelController;
    /**
     * Pixel height of the bottom tab panel, set by setupBottomPanelHeight and never negative; it
     * is also the footer's bottom margin and the distance passed to the animation controller.
     */
    private int mBottomPanelHeight;
    /**
     * Index of the selected bottom tab, starting at the int default 0; tab 0 is the one that shows
     * the chat send box and the small gift animation view.
     */
    private int mCurTabIndex;
    private ScreenOrientationSwitchUtil mScreenOrientationSwitchUtil;
    /**
     * On a tab switch it records and persists the index, shows the small gift view only on tab 0,
     * and shows and foregrounds the chat send box on tab 0 while hiding and backgrounding it on
     * any other tab.
     */
    private AlaLiveRoomPanelTabHost.OnPageSelectedListener onPageSelectedListener = new AlaLiveRoomPanelTabHost.OnPageSelectedListener() {
        @Override
        public void onPageSelected(int index) {
            AlaAudienceLiveHorizontalStateScheduler.this.mCurTabIndex = index;
            AlaSharedPrefHelper.getInstance().putInt("ala_live_room_tab_id", index);
            if (AlaAudienceLiveHorizontalStateScheduler.this.mGiftViewPanelController != null && AlaAudienceLiveHorizontalStateScheduler.this.mGiftViewPanelController.getSmallGiftAnimView() != null) {
                // 0 and 8 are View.VISIBLE and View.GONE.
                AlaAudienceLiveHorizontalStateScheduler.this.mGiftViewPanelController.getSmallGiftAnimView().setVisibility(index == 0 ? 0 : 8);
            }
            if (AlaAudienceLiveHorizontalStateScheduler.this.mAlaChatTabSendMsgController != null) {
                if (index == 0) {
                    AlaAudienceLiveHorizontalStateScheduler.this.mAlaChatTabSendMsgController.setVisibility(0);
                    AlaAudienceLiveHorizontalStateScheduler.this.mAlaChatTabSendMsgController.enterForeground();
                    // Returning here skips the hide-and-background steps below, which apply only
                    // when a tab other than 0 is selected.
                    return;
                }
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaChatTabSendMsgController.setVisibility(8);
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaChatTabSendMsgController.enterBackground();
            }
        }
    };
    /**
     * When the live view finishes a scroll, any running operation-view animation is cancelled; if
     * the scroll reached its end and the operation bars are showing, they are hidden.
     */
    private OnLiveViewScrollListener setOnLiveViewScrollEndListener = new OnLiveViewScrollListener() {
        @Override
        public void onScrollEnd(boolean isEnd) {
            AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.clearOperationViewAnim();
            if (isEnd && AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.isOperationShow()) {
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.hideOperationViewAnimation();
            }
        }

        @Override
        public void onScrollStart() {
        }
    };
    /**
     * Observes touches on the live view without consuming them: every branch returns false, so
     * events keep their normal path.
     */
    OnLiveViewDispatchTouchEventListener mAlaLiveViewDispatchTouchListener = new OnLiveViewDispatchTouchEventListener() {
        @Override
        public boolean isBlockSlide() {
            return false;
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // Masking with 255 (MotionEvent.ACTION_MASK) drops the pointer index, so multi-touch
            // events fall into the same cases as single-touch ones.
            int action = event.getAction() & 255;
            switch (action) {
                // ACTION_DOWN: stop any running operation-view animation so the bars hold still
                // while the finger is down.
                case 0:
                    AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.clearOperationViewAnim();
                    return false;
                // ACTION_UP or ACTION_CANCEL: hide the operation bars if they are showing, but not
                // while the bottom send view is open, so the bars stay during text input.
                case 1:
                case 3:
                    if ((AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveBottomOperationController == null || !AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveBottomOperationController.isSendViewVisible()) && AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.isOperationShow()) {
                        AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.hideOperationViewAnimation();
                        return false;
                    }
                    return false;
                // ACTION_MOVE and other actions need no handling.
                case 2:
                default:
                    return false;
            }
        }
    };
    /**
     * Routes clicks from the top, bottom and right operation bars by the type code each bar
     * reports; codes with no branch are ignored.
     */
    OnLiveViewOperationBtnClickListener onLiveViewOperationBtnClickListener = new OnLiveViewOperationBtnClickListener() {
        @Override
        public void onClick(View v, int type) {
            // The share branch runs only when checkLogin() returns true; otherwise type 3 matches
            // none of the later branches and the click does nothing.
            if (type == 3 && AlaAudienceLiveHorizontalStateScheduler.this.checkLogin()) {
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveRoomShareController.showShareDialog(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData(), false);
                UbcStatisticItem statisticItem = new UbcStatisticItem("1396", "click", "liveroom", "share_clk");
                UbcStatisticManager.getInstance().logEvent(statisticItem);
            } else if (type == 8) {
                TiebaInitialize.log("c12552");
                // In landscape this button returns the activity to portrait rather than leaving;
                // only in portrait does it ask the state callback to close the room.
                if (AlaAudienceLiveHorizontalStateScheduler.this.isLandScapeMode()) {
                    AlaAudienceLiveHorizontalStateScheduler.this.switchToPortrait();
                } else if (AlaAudienceLiveHorizontalStateScheduler.this.mStateCallabck != null) {
                    AlaAudienceLiveHorizontalStateScheduler.this.mStateCallabck.onCloseLiveRoom(false);
                }
            } else if (type == 7) {
                if (AlaAudienceLiveHorizontalStateScheduler.this.mStateCallabck != null) {
                    AlaAudienceLiveHorizontalStateScheduler.this.mStateCallabck.onSwitchStreamLevel();
                }
            } else if (type == 2) {
                // -1 is passed for all three arguments of showGiftListSelector.
                AlaAudienceLiveHorizontalStateScheduler.this.showGiftListSelector(-1, -1, -1);
            } else if (type == 4) {
                // mScreenOrientationSwitchUtil is created in onEnterLiveRoom, so this branch needs
                // a room to have been entered.
                AlaAudienceLiveHorizontalStateScheduler.this.mScreenOrientationSwitchUtil.toggleScreenOrientation();
            } else if (type == 6) {
                // Clear-screen off: danmaku returns, gift animations are shown again, a toast
                // confirms, and the operation bars are hidden.
                TiebaInitialize.log(new StatisticItem("c12161").param("obj_type", "2"));
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaDanMuController.setClearOn(false);
                AlaAudienceLiveHorizontalStateScheduler.this.showGiftAnimationView();
                AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().pageContext.showToast(R.string.ala_master_live_clear_screen_off);
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.hideOperationViewAnimation();
            } else if (type == 5) {
                // Clear-screen on, the reverse of the branch above: danmaku cleared and gift
                // animations hidden before the bars are hidden and the toast is shown.
                TiebaInitialize.log(new StatisticItem("c12161").param("obj_type", "1"));
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaDanMuController.setClearOn(true);
                AlaAudienceLiveHorizontalStateScheduler.this.hideGiftAnimationView();
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveViewAnimController.hideOperationViewAnimation();
                AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().pageContext.showToast(R.string.ala_master_live_clear_screen_on);
            } else if (type == 1) {
                AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveBottomOperationController.showSendView();
            } else if (type == 11) {
                // Opening the hot-word panel from this button logs obj_source 2 and passes
                // isUpdate true; the chat-tab path in addSendMsgView logs 1 and passes false.
                StatisticItem item = new StatisticItem("c12746");
                item.param("obj_source", 2);
                TiebaInitialize.log(item);
                AlaAudienceLiveHorizontalStateScheduler.this.showHotWordPanel(true);
            } else if (type == 12) {
                if (AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveZanViewController != null) {
                    // Live id and room id are converted with String.valueOf; the chat cast id is
                    // null when the SDK info or its cast ids are missing.
                    String liveId = String.valueOf(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mLiveInfo.live_id);
                    String roomId = String.valueOf(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mLiveInfo.room_id);
                    AlaLiveSdkInfo mLiveSdkInfo = AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mLiveSdkInfo;
                    String castId = mLiveSdkInfo != null && mLiveSdkInfo.mCastIds != null ? String.valueOf(AlaAudienceLiveHorizontalStateScheduler.this.getLiveContext().liveModel.getLiveShowData().mLiveSdkInfo.mCastIds.chatMCastId) : null;
                    AlaAudienceLiveHorizontalStateScheduler.this.mAlaLiveZanViewController.onClickConfirm(liveId, roomId, castId);
                }
            }
        }
    };

    /**
     * The bottom panel is attached here, before any room is entered; buildBottomPanel calls
     * initBottomPanel again later, which is harmless because the controller is created once and
     * the view is added only while it has no parent.
     */
    @Override
    public void init() {
        super.init();
        initBottomPanel();
    }

    @Override
    protected ViewGroup getLeftTargetView() {
        return null;
    }

    /**
     * Swipe-to-clear is turned off for this layout; clearing the screen is done through the
     * operation buttons instead.
     */
    @Override
    public void preEnterLive() {
        super.preEnterLive();
        getLiveContext().liveView.setSwipeClearEnable(false);
    }

    @Override
    public void onEnterLiveRoom(AlaLiveShowData liveShowData) {
        super.onEnterLiveRoom(liveShowData);
        PopupMessageQueueHelper.clearAllPopMessage();
        // Forces the live view to handle touches itself, so the dispatch listener set below sees
        // them.
        getLiveContext().liveView.setIsForceHandledTouch(true);
        // Created once and kept across rooms; onDestroy stops it.
        if (this.mScreenOrientationSwitchUtil == null) {
            this.mScreenOrientationSwitchUtil = new ScreenOrientationSwitchUtil(getLiveContext().pageContext.getPageActivity());
        }
        // Both listeners are removed again in onQuitCurrentLive.
        getLiveContext().liveView.setLiveViewOnDispatchTouchEventListener(this.mAlaLiveViewDispatchTouchListener);
        getLiveContext().liveView.setOnLiveViewScrollListener(this.setOnLiveViewScrollEndListener);
        // Goods tips are anchored to the footer view, and this scheduler registers as their
        // listener; its callbacks do nothing.
        if (this.liveGoodsController != null) {
            this.liveGoodsController.onEnterRoom(liveShowData, null);
            this.liveGoodsController.setGoodsTipParentView(this.mAlaLiveFooterView);
            this.liveGoodsController.addOnGoodsTipViewListener(this);
        }
        // Order matters: initAnimController and initFreeGiftView read
        // mAlaLiveRightOperationController.getView(), so the right operation view must be set up
        // first, and the bottom panel is built before the send box that sits with it.
        initAndAddGiftShowPanelUI(true);
        initAndAddBroadcastGiftToastlUI();
        initAndAddTopOperationView();
        initAndAddBottomOperationView();
        initAndAddRightOperationView();
        initAndAddDanMuView();
        initAnimController();
        initAndAddActiveViewController();
        initFreeGiftView();
        initAndAddWaterMark();
        initDynamicHotWordController();
        initAndAddZan();
        buildBottomPanel();
        addSendMsgView();
        initLivePkPanelController();
        // Raising the gift panel after every other view has been added keeps it drawn above them;
        // the small gift view follows the same tab rule as the tab listener.
        if (this.mGiftViewPanelController != null && this.mGiftViewPanelController.getGiftShowPanelView() != null) {
            this.mGiftViewPanelController.getGiftShowPanelView().bringToFront();
            this.mGiftViewPanelController.getSmallGiftAnimView().setVisibility(this.mCurTabIndex == 0 ? 0 : 8);
        }
        // If the activity is already landscape on entry (the value onScreenSizeChanged treats as
        // landscape), mOrientation is set to 0 so it differs from 2 and the orientation-change
        // branch runs with the live view's current size.
        if (UtilHelper.getRealScreenOrientation(getLiveContext().pageContext.getPageActivity()) == 2) {
            this.mOrientation = 0;
            onScreenSizeChanged(getLiveContext().liveView.getLayoutParams().width, getLiveContext().liveView.getLayoutParams().height, 2);
        }
        // Dereferenced without a null check; init() creates the controller first.
        this.mBottomPanelController.updateLiveInfo(getLiveContext().liveModel.getLiveShowData());
    }

    /**
     * Created once per scheduler, but data is reloaded on each room entry.
     */
    private void initDynamicHotWordController() {
        if (this.hotWordController == null) {
            this.hotWordController = new AlaDynamicHotWordController(getLiveContext(), this);
        }
        this.hotWordController.loadData();
    }

    /**
     * The height is computed first because the panel's layout params and the footer margin both
     * use it.
     */
    private void initBottomPanel() {
        setupBottomPanelHeight();
        if (this.mBottomPanelController == null) {
            this.mBottomPanelController = new AlaAudienceLiveRoomBottomPanelController(getLiveContext().pageContext.getPageActivity());
            this.mBottomPanelController.setPageSelectedListener(this.onPageSelectedListener);
        }
        if (this.mBottomPanelController.getPanelDeskView() != null && this.mBottomPanelController.getPanelDeskView().getParent() == null) {
            // Full width (-1 is MATCH_PARENT) at the computed height; rule 12 is
            // ALIGN_PARENT_BOTTOM, so the panel fills the space under the player.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, this.mBottomPanelHeight);
            layoutParams.addRule(12);
            getLiveContext().liveView.addView(this.mBottomPanelController.getPanelDeskView(), layoutParams);
            this.mBottomPanelController.onChangeSkinType(0);
        }
        // With the panel's height as its bottom margin the footer sits directly above the panel;
        // for a 1920 px live view and a 608 px player both values are 1312 px.
        setLiveFooterViewMargin(this.mBottomPanelHeight);
    }

    /**
     * Makes sure the panel is created and attached, then fills it with the current show data.
     */
    private void buildBottomPanel() {
        initBottomPanel();
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.build(getLiveContext().liveModel.getLiveShowData());
        }
    }

    /**
     * The controller is kept across rooms, but its hot-word listener is set again and its view is
     * re-initialised against the current live view on each entry.
     */
    private void addSendMsgView() {
        if (this.mAlaChatTabSendMsgController == null) {
            this.mAlaChatTabSendMsgController = new AlaLiveChatTabSendMsgController(getLiveContext().pageContext);
        }
        this.mAlaChatTabSendMsgController.setOnShowHotWordPanelListener(new AlaLiveChatTabSendMsgController.OnShowHotWordPanelListener() {
            @Override
            public void onShowHotWordPanel() {
                StatisticItem item = new StatisticItem("c12746");
                item.param("obj_source", 1);
                TiebaInitialize.log(item);
                AlaAudienceLiveHorizontalStateScheduler.this.showHotWordPanel(false);
            }
        });
        this.mAlaChatTabSendMsgController.initSendMsgView(getLiveContext().liveView, getLiveContext().liveModel.getLiveShowData());
        // The send box shows only when mOrientation is 1 (portrait) and tab 0 is selected; in
        // every other case it starts hidden.
        if (this.mOrientation == 1 && this.mCurTabIndex == 0) {
            this.mAlaChatTabSendMsgController.setVisibility(0);
        } else {
            this.mAlaChatTabSendMsgController.setVisibility(8);
        }
    }

    @Override
    protected View getMsgSendView() {
        return null;
    }

    /**
     * The toast controller is obtained once through a MessageManager task; if the task returns no
     * data the field stays null, no view is added, and the next call tries again.
     */
    @Override
    protected void initAndAddBroadcastGiftToastlUI() {
        if (this.mBroadcastGiftToastController == null) {
            AlaBroadcastGiftInitConfig config = new AlaBroadcastGiftInitConfig();
            config.isFromMaster = false;
            config.context = getLiveContext().pageContext.getPageActivity();
            config.fromType = getLiveContext().fromType;
            config.toastQueue = getLiveContext().broadcastGiftToastQueue;
            CustomResponsedMessage responsedMessage = MessageManager.getInstance().runTask(2913071, IAlaBroadcastGiftToastController.class, config);
            if (responsedMessage != null && responsedMessage.getData() != null) {
                this.mBroadcastGiftToastController = (IAlaBroadcastGiftToastController) responsedMessage.getData();
            }
        }
        View giftToastView = null;
        if (this.mBroadcastGiftToastController != null) {
            giftToastView = this.mBroadcastGiftToastController.getBroadcastGiftToastContainer();
        }
        // The view is added only if the container does not already hold it; it is first detached
        // from any other parent, since addView throws IllegalStateException for a view that still
        // has one.
        if (giftToastView != null && getLiveContext().currentPage.getLiveContainerView().indexOfChild(giftToastView) < 0) {
            if (giftToastView.getParent() instanceof ViewGroup) {
                ((ViewGroup) giftToastView.getParent()).removeView(giftToastView);
            }
            // Wrap-content size; gravity 49 is Gravity.TOP | Gravity.CENTER_HORIZONTAL, pushed
            // down by the sdk_ds140 dimension.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, -2);
            layoutParams.gravity = 49;
            layoutParams.topMargin = getLiveContext().pageContext.getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds140);
            getLiveContext().currentPage.getLiveContainerView().addView(giftToastView, layoutParams);
        }
    }

    /**
     * Does nothing when the watermark controller was not created.
     */
    private void initAndAddWaterMark() {
        if (this.mAlaLiveWaterMarkController != null) {
            this.mAlaLiveWaterMarkController.showWaterMark(getLiveContext().currentPage.getLiveContainerView(), getLiveContext().liveModel.getLiveShowData());
        }
    }

    /**
     * The like view is added to the live view, but its like animation is disabled for this layout.
     */
    private void initAndAddZan() {
        if (this.mAlaLiveZanViewController != null) {
            this.mAlaLiveZanViewController.initAndAddZanView(getLiveContext().liveView, false);
            this.mAlaLiveZanViewController.setCanShowZanAnim(false);
        }
    }

    /**
     * The animation controller needs the header, footer, right operation view and panel height, so
     * it must run after the right operation view is set up; resizeBottomPanel calls initData again
     * when the height changes.
     */
    private void initAnimController() {
        if (this.mAlaLiveViewAnimController == null) {
            this.mAlaLiveViewAnimController = new AlaLiveViewAnimController(getLiveContext().pageContext);
        }
        this.mAlaLiveViewAnimController.initData(this.mAlaLiveHeaderView, this.mAlaLiveFooterView, this.mAlaLiveRightOperationController.getView(), this.mBottomPanelHeight);
        // The operation bars start with the hide animation as soon as the room opens.
        this.mAlaLiveViewAnimController.hideOperationViewAnimation();
    }

    /**
     * In portrait the free-gift view is attached to the right operation view but not allowed to
     * show, and is made gone immediately; dealChangedToLandScape allows it again.
     */
    private void initFreeGiftView() {
        if (this.mAlaFreeGiftTaskViewController == null) {
            this.mAlaFreeGiftTaskViewController = new AlaFreeGiftTaskViewController(getLiveContext().pageContext, this);
        }
        this.mAlaFreeGiftTaskViewController.onEnterCurrentLiveRoom(this.mAlaLiveRightOperationController.getView());
        this.mAlaFreeGiftTaskViewController.updateTaskView(getLiveContext().liveModel.getLiveShowData());
        this.mAlaFreeGiftTaskViewController.setCanVisible(false);
        this.mAlaFreeGiftTaskViewController.setVisibleGoneImm();
    }

    private void initAndAddDanMuView() {
        if (this.mAlaDanMuController == null) {
            this.mAlaDanMuController = new AlaDanMuController(getLiveContext().pageContext, this);
        }
        this.mAlaDanMuController.initDanmakuController(getLiveContext().liveView);
    }

    @Override
    protected boolean isLiveUserFollowed() {
        return false;
    }

    /**
     * The top bar lives in the header view and shares the click router with the other bars.
     */
    private void initAndAddTopOperationView() {
        if (this.mAlaLiveTopOperationController == null) {
            this.mAlaLiveTopOperationController = new AlaLiveTopOperationController(getLiveContext().pageContext, this);
        }
        this.mAlaLiveTopOperationController.initAndAddTopOperationView(this.mAlaLiveHeaderView, this.onLiveViewOperationBtnClickListener);
        this.mAlaLiveTopOperationController.initData(getLiveContext().liveModel.getLiveShowData());
        this.mAlaLiveTopOperationController.updateAudienceCount(getLiveContext().liveModel.getLiveShowData());
    }

    /**
     * The bottom bar lives in the footer view; the false argument and the click router are passed
     * with the live info.
     */
    private void initAndAddBottomOperationView() {
        if (this.mAlaLiveBottomOperationController == null) {
            this.mAlaLiveBottomOperationController = new AlaLiveBottomOperationController(getLiveContext().pageContext);
        }
        this.mAlaLiveBottomOperationController.initAndAddTopOperationView(getLiveContext(), this.mAlaLiveFooterView, getLiveContext().liveModel.getLiveShowData().mLiveInfo, false, this.onLiveViewOperationBtnClickListener);
        this.mAlaLiveBottomOperationController.setPortraitVisibleViewInHorizontal();
        this.mAlaLiveBottomOperationController.updateHostId(getLiveContext().liveModel.getLiveShowData());
        this.mAlaLiveBottomOperationController.updateAudienceCount(getLiveContext().liveModel.getLiveShowData());
    }

    /**
     * The right bar is placed using the player's current height; onScreenSizeChanged passes the
     * same height again when orientation changes.
     */
    private void initAndAddRightOperationView() {
        if (this.mAlaLiveRightOperationController == null) {
            this.mAlaLiveRightOperationController = new AlaLiveRightOperationController(getLiveContext().pageContext);
        }
        this.mAlaLiveRightOperationController.initAndAddRightOperationView(getLiveContext().liveView, getLiveContext().livePlayer.getLivePlayer().getLayoutParams().height, this.onLiveViewOperationBtnClickListener);
        this.mAlaLiveRightOperationController.setPortraitVisibleViewInHorizontal();
        this.mAlaLiveRightOperationController.updateAdminStatus(getLiveContext().liveModel.getLiveShowData());
    }

    /**
     * The active view is set up as non-host and stays gone (8) until landscape makes it visible.
     */
    private void initAndAddActiveViewController() {
        if (this.mAlaActiveViewController == null) {
            this.mAlaActiveViewController = new AlaActiveViewController(getLiveContext().pageContext);
        }
        this.mAlaActiveViewController.updateLiveData(getLiveContext().liveModel.getLiveShowData());
        this.mAlaActiveViewController.setHost(false);
        this.mAlaActiveViewController.addTarget(1, null);
        this.mAlaActiveViewController.setVisible(8);
    }

    private ViewGroup.LayoutParams getActiveViewLayoutParam() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(11);
        layoutParams.rightMargin = getLiveContext().pageContext.getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        layoutParams.topMargin = getLiveContext().pageContext.getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds190);
        return layoutParams;
    }

    @Override
    protected void updateLoginUserInfo() {
    }

    /**
     * Does nothing before initDynamicHotWordController has run.
     */
    private void showHotWordPanel(boolean isUpdate) {
        if (this.hotWordController != null) {
            this.hotWordController.showPanel(isUpdate);
        }
    }

    /**
     * The top, bottom and right controllers are dereferenced without checks, so this needs
     * onEnterLiveRoom to have run; the top bar gets the passed data while the bottom and right
     * bars read the model's current data.
     */
    @Override
    public void onLiveInfo(AlaLiveShowData liveShowData) {
        super.onLiveInfo(liveShowData);
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.updateLiveInfo(liveShowData);
        }
        this.mAlaLiveTopOperationController.updateAudienceCount(liveShowData);
        this.mAlaLiveBottomOperationController.updateHostId(getLiveContext().liveModel.getLiveShowData());
        this.mAlaLiveBottomOperationController.updateAudienceCount(getLiveContext().liveModel.getLiveShowData());
        this.mAlaLiveRightOperationController.updateAdminStatus(getLiveContext().liveModel.getLiveShowData());
        if (this.mAlaFreeGiftTaskViewController != null) {
            this.mAlaFreeGiftTaskViewController.updateTaskView(liveShowData);
        }
    }

    /**
     * Listeners are detached first so a later touch or scroll cannot reach controllers being torn
     * down.
     */
    @Override
    public void onQuitCurrentLive(boolean force) {
        super.onQuitCurrentLive(force);
        if (getLiveContext().liveView != null) {
            getLiveContext().liveView.setLiveViewOnDispatchTouchEventListener(null);
            getLiveContext().liveView.setOnLiveViewScrollListener(null);
        }
        if (this.mBottomPanelController != null && this.mBottomPanelController.getPanelDeskView() != null) {
            // The panel view is removed only on a forced quit; otherwise it stays attached, and
            // initBottomPanel's parent check skips re-adding it on the next entry.
            if (force && this.mBottomPanelController.getPanelDeskView().getParent() != null) {
                getLiveContext().liveView.removeView(this.mBottomPanelController.getPanelDeskView());
            }
            this.mBottomPanelController.quitCurrentLive();
        }
        // The controllers' views are removed but the objects themselves are kept, so the next
        // onEnterLiveRoom reuses them instead of creating new ones.
        if (this.mAlaLiveTopOperationController != null) {
            this.mAlaLiveTopOperationController.removeFromContainer();
        }
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.removeViewFromContainer();
        }
        if (this.mAlaLiveRightOperationController != null) {
            this.mAlaLiveRightOperationController.removeViewFromContainer();
        }
        if (this.mAlaDanMuController != null) {
            this.mAlaDanMuController.onQuiteCurrentLiveRoom();
        }
        if (this.mAlaLiveViewAnimController != null) {
            this.mAlaLiveViewAnimController.resetOperationViewPos(true);
        }
        if (this.mAlaFreeGiftTaskViewController != null) {
            this.mAlaFreeGiftTaskViewController.onQuiteCurrentLiveRoom();
        }
        if (this.mAlaLiveZanViewController != null) {
            this.mAlaLiveZanViewController.release();
        }
    }

    /**
     * Applies only when the footer sits in a RelativeLayout; other layout params are left
     * unchanged. setLayoutParams is called again so the new margin triggers a layout pass.
     */
    public void setLiveFooterViewMargin(int bottomMargin) {
        if (this.mAlaLiveFooterView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mAlaLiveFooterView.getLayoutParams();
            layoutParams.bottomMargin = bottomMargin;
            this.mAlaLiveFooterView.setLayoutParams(layoutParams);
        }
    }

    /**
     * The bottom panel, hot-word and active-view controllers are set to null after release, so
     * their null checks skip them later; the others are destroyed but keep their references.
     */
    @Override
    public void onDestroy(boolean force) {
        super.onDestroy(force);
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.onDestroy();
            this.mBottomPanelController = null;
        }
        if (this.mAlaLiveViewAnimController != null) {
            this.mAlaLiveViewAnimController.clearOperationViewAnim();
        }
        if (this.mScreenOrientationSwitchUtil != null) {
            this.mScreenOrientationSwitchUtil.stop();
        }
        if (this.mAlaDanMuController != null) {
            this.mAlaDanMuController.onDestroy();
        }
        if (this.mAlaFreeGiftTaskViewController != null) {
            this.mAlaFreeGiftTaskViewController.onDestroy();
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.onDestroy();
        }
        if (this.hotWordController != null) {
            this.hotWordController.onDestroy();
            this.hotWordController = null;
        }
        if (this.mAlaActiveViewController != null) {
            this.mAlaActiveViewController.release();
            this.mAlaActiveViewController = null;
        }
        if (this.mAlaLiveZanViewController != null) {
            this.mAlaLiveZanViewController.onDestroy();
        }
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.onDestory();
        }
    }

    /**
     * Moves the operation bars back to their resting position when someone is mentioned from a
     * person card.
     */
    @Override
    protected void onPersonCardAtSomeone(AlaUserInfoData alaUserInfoData) {
        this.mAlaLiveViewAnimController.resetOperationViewPos(false);
    }

    @Override
    protected void onImAtSomeone(AlaUserInfoData alaUserInfoData) {
        if (isLandScapeMode() && this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.showSendView();
            String showName = alaUserInfoData.getNameShow();
            this.mAlaLiveBottomOperationController.setSendViewText(" @" + showName + " ");
        }
    }

    @Override
    protected void onImAtSomeone(ALAUserData user) {
    }

    @Override
    protected void onImAtSomeone(String userId) {
    }

    @Override
    public void onAudienceData(AlaLiveAudienceListData audienceListData) {
    }

    /**
     * Shows the new stream level in the top bar and hides the operation bars if they are showing,
     * so the level choice does not leave them on screen.
     */
    @Override
    public void onUpdateSteamLevelText(String currentStreamLevel) {
        if (this.mAlaLiveTopOperationController != null) {
            this.mAlaLiveTopOperationController.setLiveStreamLevel(currentStreamLevel);
        }
        if (this.mAlaLiveViewAnimController != null && this.mAlaLiveViewAnimController.isOperationShow()) {
            this.mAlaLiveViewAnimController.hideOperationViewAnimation();
        }
    }

    @Override
    public boolean isVertical() {
        return false;
    }

    /**
     * The JSON form of the message is taken from its object content when that is already a
     * JSONObject, otherwise parsed from the text content; a parse failure leaves it null.
     */
    @Override
    public void liveSingleMessageReceived(ChatMessage message) {
        super.liveSingleMessageReceived(message);
        JSONObject jsonObject = null;
        try {
            if (message.getObjContent() instanceof JSONObject) {
                jsonObject = (JSONObject) message.getObjContent();
            } else {
                jsonObject = new JSONObject(message.getContent());
            }
        } catch (JSONException e) {
        }
        // Type 1 messages with non-empty text become danmaku; they do not use the parsed JSON.
        if (message.getMsgType() == 1) {
            if (!TextUtils.isEmpty(message.getContent())) {
                this.mAlaDanMuController.addDanmakuText(message.getContent());
            }
        } else if (message.getMsgType() == 12 || message.getMsgType() == 13) {
            if (jsonObject == null) {
                return;
            }
            if ("task".equals(jsonObject.optString("content_type")) && this.mAlaFreeGiftTaskViewController != null) {
                this.mAlaFreeGiftTaskViewController.updateFreeGiftTaskDataByIM(jsonObject);
            }
        }
    }

    /**
     * The bottom panel goes to the background, and a running operation-view animation is cancelled
     * while the page is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.enterBackground();
        }
        if (this.mAlaLiveViewAnimController != null && this.mAlaLiveViewAnimController.isOperationShow()) {
            this.mAlaLiveViewAnimController.clearOperationViewAnim();
        }
    }

    /**
     * The panel and send box return to the foreground, and operation bars left showing are hidden.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.enterForeground();
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.enterForeground();
        }
        if (this.mAlaLiveViewAnimController != null && this.mAlaLiveViewAnimController.isOperationShow()) {
            this.mAlaLiveViewAnimController.hideOperationViewAnimation();
        }
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.onEnterForeground();
        }
    }

    /**
     * Keyboard visibility is passed to the four controllers that place views relative to the
     * keyboard.
     */
    @Override
    public void onKeyboardVisibilityChanged(boolean visible) {
        super.onKeyboardVisibilityChanged(visible);
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.onKeyboardVisibilityChanged(visible);
        }
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.onKeyboardVisibilityChanged(visible);
        }
        if (this.mAlaLiveViewAnimController != null) {
            this.mAlaLiveViewAnimController.onKeyboardVisibilityChanged(visible);
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.onKeyboardVisibilityChanged(visible);
        }
    }

    /**
     * The layout is rebuilt only when orientation differs from mOrientation, which is compared
     * before super is called at the end.
     */
    @Override
    public void onScreenSizeChanged(int screenWidth, int newScreenHeight, int orientation) {
        if (this.mOrientation != orientation) {
            if (this.mAlaLiveTopOperationController != null) {
                // The play-level button is shown only for streams that support switching levels;
                // each such switch is also logged.
                if (AlaLiveStreamLevelHelper.isSupportSwitchStream(getLiveContext().liveModel.getLiveShowData().mLiveInfo)) {
                    TiebaInitialize.log("c12417");
                    this.mAlaLiveTopOperationController.setCanShowPlayLevelBtn(true);
                } else {
                    this.mAlaLiveTopOperationController.setCanShowPlayLevelBtn(false);
                }
                this.mAlaLiveTopOperationController.onScreenSizeChanged(screenWidth, newScreenHeight, orientation);
            }
            if (this.mAlaLiveRightOperationController != null) {
                this.mAlaLiveRightOperationController.onScreenSizeChanged(getLiveContext().livePlayer.getLivePlayer().getLayoutParams().height, screenWidth, newScreenHeight, orientation);
            }
            if (this.hotWordController != null) {
                this.hotWordController.hidePanel();
            }
            // 2 goes to the landscape handler and 1 to the portrait handler; any other value
            // changes only the top and right bars and the hot-word panel above.
            if (orientation != 2) {
                if (orientation == 1) {
                    dealChangedToPortrait(screenWidth, newScreenHeight, orientation);
                }
            } else {
                dealChangedToLandScape(screenWidth, newScreenHeight, orientation);
            }
        }
        // In portrait the bottom panel is resized even when orientation is unchanged, so a size
        // change within portrait still updates its height.
        if (orientation == 1) {
            resizeBottomPanel();
        }
        super.onScreenSizeChanged(screenWidth, newScreenHeight, orientation);
    }

    /**
     * The panel height is the live view's height minus the player's height; when either view or
     * its params are missing, a helper supplies the value.
     */
    private void setupBottomPanelHeight() {
        if (getLiveContext().liveView != null && getLiveContext().liveView.getLayoutParams() != null && getLiveContext().livePlayer.getLivePlayer() != null && getLiveContext().livePlayer.getLivePlayer().getLayoutParams() != null) {
            this.mBottomPanelHeight = getLiveContext().liveView.getLayoutParams().height - getLiveContext().livePlayer.getLivePlayer().getLayoutParams().height;
        } else {
            this.mBottomPanelHeight = AlaLiveScreenHelper.getHorizontalBottomPanelHeight(getLiveContext().pageContext.getPageActivity());
        }
        // A negative result is clamped: a 600 px live view over a 720 px player gives -120, stored
        // as 0.
        if (this.mBottomPanelHeight < 0) {
            this.mBottomPanelHeight = 0;
        }
    }

    /**
     * Recomputes the height, then updates the footer margin, the animation controller's data and
     * the panel view's own height, so all three agree.
     */
    private void resizeBottomPanel() {
        if (this.mBottomPanelController == null) {
            return;
        }
        setupBottomPanelHeight();
        setLiveFooterViewMargin(this.mBottomPanelHeight);
        if (this.mAlaLiveViewAnimController != null && this.mAlaLiveRightOperationController != null) {
            this.mAlaLiveViewAnimController.initData(this.mAlaLiveHeaderView, this.mAlaLiveFooterView, this.mAlaLiveRightOperationController.getView(), this.mBottomPanelHeight);
        }
        ViewGroup.LayoutParams layoutParams = this.mBottomPanelController.getPanelDeskView().getLayoutParams();
        layoutParams.height = this.mBottomPanelHeight;
        this.mBottomPanelController.getPanelDeskView().setLayoutParams(layoutParams);
    }

    /**
     * Portrait: the top bar, bottom panel and tab-dependent chat box and small gift view show;
     * active view, free-gift view and danmaku hide; gift animations show; the bars flash briefly;
     * small-gift mode is on.
     */
    private void dealChangedToPortrait(int screenWidth, int newScreenHeight, int orientation) {
        if (this.mAlaLiveTopOperationController != null) {
            this.mAlaLiveTopOperationController.setVisibility(0);
        }
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.onScreenSizeChanged(screenWidth, newScreenHeight, orientation);
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.setVisibility(this.mCurTabIndex == 0 ? 0 : 8);
        }
        if (this.mGiftViewPanelController != null && this.mGiftViewPanelController.getGiftShowPanelView() != null) {
            this.mGiftViewPanelController.getSmallGiftAnimView().setVisibility(this.mCurTabIndex == 0 ? 0 : 8);
        }
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.getPanelDeskView().setVisibility(0);
        }
        if (this.mAlaActiveViewController != null) {
            this.mAlaActiveViewController.setVisible(8);
        }
        if (this.mAlaFreeGiftTaskViewController != null) {
            this.mAlaFreeGiftTaskViewController.setCanVisible(false);
            this.mAlaFreeGiftTaskViewController.setVisibleGoneImm();
            this.mAlaFreeGiftTaskViewController.onScreenSizeChanged(screenWidth, newScreenHeight, orientation);
        }
        if (this.mAlaDanMuController != null) {
            this.mAlaDanMuController.hideDanmaku();
        }
        showGiftAnimationView();
        if (this.mAlaLiveViewAnimController != null) {
            this.mAlaLiveViewAnimController.resetOperationViewPos(false);
            this.mAlaLiveViewAnimController.showOperationViewShortTime();
        }
        if (this.mGiftViewPanelController != null) {
            this.mGiftViewPanelController.setSmallGiftMode(true);
        }
        if (this.mStateCallabck != null) {
            // Vertical scrolling between rooms is allowed unless the live context forbids vertical
            // change.
            this.mStateCallabck.setIsScrollable(getLiveContext().isForbidVerticalChange ? false : true, true);
        }
    }

    /**
     * Landscape: the bottom panel and chat box hide; the small gift view, danmaku, active view and
     * free-gift view show; gift animations follow the bottom bar's clear-screen state; small-gift
     * mode is off; scrolling between rooms is disabled.
     */
    private void dealChangedToLandScape(int screenWidth, int newScreenHeight, int orientation) {
        if (this.mAlaLiveBottomOperationController != null) {
            this.mAlaLiveBottomOperationController.onScreenSizeChanged(screenWidth, newScreenHeight, orientation);
        }
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.getPanelDeskView().setVisibility(8);
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.setVisibility(8);
        }
        if (this.mGiftViewPanelController != null && this.mGiftViewPanelController.getGiftShowPanelView() != null) {
            this.mGiftViewPanelController.getSmallGiftAnimView().setVisibility(0);
        }
        if (this.mAlaLiveViewAnimController != null) {
            this.mAlaLiveViewAnimController.resetOperationViewPos(false);
            this.mAlaLiveViewAnimController.showOperationViewShortTime();
        }
        if (this.mAlaLiveBottomOperationController != null && this.mAlaLiveBottomOperationController.isClearScreenOn()) {
            hideGiftAnimationView();
        } else {
            showGiftAnimationView();
        }
        if (this.mAlaDanMuController != null) {
            this.mAlaDanMuController.showDanmaku();
        }
        if (this.mAlaActiveViewController != null) {
            this.mAlaActiveViewController.setVisible(0);
        }
        if (this.mAlaFreeGiftTaskViewController != null) {
            this.mAlaFreeGiftTaskViewController.setCanVisible(true);
            this.mAlaFreeGiftTaskViewController.onScreenSizeChanged(screenWidth, newScreenHeight, orientation);
        }
        if (this.mGiftViewPanelController != null) {
            this.mGiftViewPanelController.setSmallGiftMode(false);
        }
        if (this.mStateCallabck != null) {
            this.mStateCallabck.setIsScrollable(false, true);
        }
    }

    /**
     * 1 is ActivityInfo.SCREEN_ORIENTATION_PORTRAIT.
     */
    private void switchToPortrait() {
        getLiveContext().pageContext.getPageActivity().setRequestedOrientation(1);
    }

    /**
     * Checks the requested orientation, not the measured one; only SCREEN_ORIENTATION_LANDSCAPE
     * (0) counts, so any other requested value returns false.
     */
    private boolean isLandScapeMode() {
        return getLiveContext().pageContext.getPageActivity().getRequestedOrientation() == 0;
    }

    /**
     * Returns false when super does not handle the card. When it does: card type 1 cancels the
     * operation-view animation and returns true, and type 2 returns false. Any other type combines
     * the bottom panel's answer with a second call to super using the non-short-circuit |, so both
     * calls run.
     */
    @Override
    public boolean onBeforeShow(int cardType) {
        boolean handle = super.onBeforeShow(cardType);
        if (handle) {
            if (1 == cardType) {
                this.mAlaLiveViewAnimController.clearOperationViewAnim();
                return true;
            } else if (2 == cardType) {
                return false;
            } else {
                if (this.mBottomPanelController == null) {
                    return handle;
                }
                boolean handle2 = this.mBottomPanelController.onBeforeShow(cardType) | super.onBeforeShow(cardType);
                return handle2;
            }
        }
        return handle;
    }

    /**
     * Card type 10 pauses the operation-view animation; type 7 in landscape hides danmaku and the
     * bottom bar and cancels that animation. onAfterHide undoes both.
     */
    @Override
    public void onAfterShow(int cardType) {
        super.onAfterShow(cardType);
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.onAfterShow(cardType);
        }
        if (10 == cardType) {
            this.mAlaLiveViewAnimController.pauseOperationViewAnimation();
        } else if (7 == cardType && isLandScapeMode()) {
            this.mAlaDanMuController.setDanMuVisible(8);
            this.mAlaLiveBottomOperationController.setVisibility(8);
            this.mAlaLiveViewAnimController.clearOperationViewAnim();
        }
    }

    @Override
    public void onBeforeHide(int cardType) {
        super.onBeforeHide(cardType);
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.onBeforeHide(cardType);
        }
    }

    /**
     * Mirrors onAfterShow: type 7 in landscape restores danmaku and the bottom bar, type 1 hides
     * bars left showing, and type 10 restarts the paused animation; the panel and send box are
     * notified afterwards.
     */
    @Override
    public void onAfterHide(int cardType) {
        super.onAfterHide(cardType);
        if (7 == cardType) {
            if (isLandScapeMode()) {
                this.mAlaDanMuController.setDanMuVisible(0);
                this.mAlaLiveBottomOperationController.setVisibility(0);
            }
        } else if (1 == cardType) {
            if (this.mAlaLiveViewAnimController.isOperationShow()) {
                this.mAlaLiveViewAnimController.hideOperationViewAnimation();
            }
        } else if (10 == cardType) {
            this.mAlaLiveViewAnimController.restartOperationViewAnimation();
        }
        if (this.mBottomPanelController != null) {
            this.mBottomPanelController.onAfterHide(cardType);
        }
        if (this.mAlaChatTabSendMsgController != null) {
            this.mAlaChatTabSendMsgController.onAfterHide(cardType);
        }
    }

    @Override
    protected PendantParentView getPendantView() {
        return null;
    }

    @Override
    public boolean onQuickImInputPanelShowing() {
        return false;
    }

    @Override
    public void onGoodsTipViewShow(View tip) {
    }

    @Override
    public void onGoodsTipViewHide(View tip) {
    }
}
