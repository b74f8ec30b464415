/*
 * The audience room's base scheduler. init creates the header and footer bars and the like,
 * water-mark and share controllers once. onEnterLiveRoom lays the bars over the live view, and
 * onQuitCurrentLive and onDestroy take them off again. The gift page is a view inside the footer
 * whose flag, giftPageShow, refuses the room's close and makes the back key close the page first.
 * The broadcast-gift toast controller is fetched through a message task on first use. Subclasses
 * supply the layout-specific parts. setLiveContext must come before init, since nearly every
 * method reads the context.
 */
package com.baidu.tieba.ala.liveroom.audience;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.ALAUserData;
import com.baidu.live.data.AlaLiveAudienceListData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaUserInfoData;
import com.baidu.live.data.LiveTaskData;
import com.baidu.live.gift.AlaBroadcastGiftInitConfig;
import com.baidu.live.gift.IAlaBroadcastGiftToastController;
import com.baidu.live.gift.IAlaGiftPanelController;
import com.baidu.live.im.data.ChatMessage;
import com.baidu.live.livegoods.ILiveGoodsController;
import com.baidu.live.liveroom.callback.AlaLiveAspectCallBack;
import com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler;
import com.baidu.live.pendantview.PendantParentView;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.core.util.ViewHelper;
import com.baidu.tieba.ala.liveroom.data.AlaAudienceLiveContext;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveBottomOperationController;
import com.baidu.tieba.ala.liveroom.share.AlaLiveRoomShareController;
import com.baidu.tieba.ala.liveroom.watermark.AlaLiveWaterMarkController;
import com.baidu.tieba.ala.liveroom.zan.AlaLiveZanViewController;

/**
 * The audience room's own scheduler, shared by its portrait and landscape layouts: it lays the
 * room's header (top) and footer (bottom) bars over the live view on entering a live and takes
 * them off on leaving, keeps the screen orientation, and has the room's likes, water mark, share
 * and gift page; an open gift page holds the room open until the back key closes it. The gift
 * show panel, the broadcast-gift toasts and the goods tip come from outside the room (none of them
 * is in this project, so they stay unset here).
 */
public abstract class AlaAudienceLiveStateBaseScheduler extends AbstractAudienceLiveStateCommonScheduler implements AlaLiveAspectCallBack {
    /**
     * Mirrors the latest showGiftPage call; onCloseLiveRoom and onKeyDown both read it.
     */
    public boolean giftPageShow;
    /**
     * While true, onBeforeShow refuses every show; preEnterLive sets it back to false.
     */
    public boolean hasClosed;
    /**
     * Read from the activity in init and replaced on every onScreenSizeChanged.
     */
    protected int mOrientation;
    protected boolean mIsFromPush;
    protected LiveTaskData mLiveTaskData;
    protected String mOtherParams;
    protected RelativeLayout mAlaLiveHeaderView;
    protected RelativeLayout mAlaLiveFooterView;
    protected AlaLiveBottomOperationController mAlaLiveBottomOperationController;
    protected IAlaGiftPanelController mGiftViewPanelController;
    protected IAlaBroadcastGiftToastController mBroadcastGiftToastController;
    protected ILiveGoodsController liveGoodsController;
    protected AlaLiveZanViewController mAlaLiveZanViewController;
    protected AlaLiveWaterMarkController mAlaLiveWaterMarkController;
    protected AlaLiveRoomShareController mAlaLiveRoomShareController;
    private AlaAudienceLiveContext mLiveContext;
    private TextView mGiftPageView;

    public void setLiveContext(AlaAudienceLiveContext liveContext) {
        mLiveContext = liveContext;
    }

    public AlaAudienceLiveContext getLiveContext() {
        return mLiveContext;
    }

    public void setOtherParams(String otherParams) {
        mOtherParams = otherParams;
    }

    public void setIsFromPush(boolean isFromPush) {
        mIsFromPush = isFromPush;
    }

    public void setLiveTaskData(LiveTaskData liveTaskData) {
        mLiveTaskData = liveTaskData;
    }

    /** Whether this layout is the portrait one. */
    public abstract boolean isVertical();

    /** Closes the quick IM input panel if it shows; whether it did. */
    public abstract boolean onQuickImInputPanelShowing();

    /** Where the layout puts the pendants on the left (null: none). */
    protected abstract ViewGroup getLeftTargetView();

    /** The layout's message input (null: none). */
    protected abstract View getMsgSendView();

    /** The layout's pendant column (null: none). */
    protected abstract PendantParentView getPendantView();

    protected abstract boolean isLiveUserFollowed();

    /** The logged-in viewer changed: the layout shows it. */
    protected abstract void updateLoginUserInfo();

    /** "@" from a person card: the layout fills its input with the user. */
    protected abstract void onPersonCardAtSomeone(AlaUserInfoData userInfo);

    protected abstract void onImAtSomeone(AlaUserInfoData userInfo);

    protected abstract void onImAtSomeone(ALAUserData user);

    protected abstract void onImAtSomeone(String userId);

    @Override
    public void init() {
        mOrientation = UtilHelper.getRealScreenOrientation(getLiveContext().pageContext.getPageActivity());
        // The bars and controllers are created only on the first init and reused after that; only
        // the orientation is read again.
        if (mAlaLiveHeaderView == null) {
            mAlaLiveHeaderView = new RelativeLayout(getLiveContext().pageContext.getPageActivity());
            mAlaLiveHeaderView.setId(R.id.ala_liveroom_audience_header);
            mAlaLiveFooterView = new RelativeLayout(getLiveContext().pageContext.getPageActivity());
            mAlaLiveFooterView.setId(R.id.ala_liveroom_audience_footer);
            mAlaLiveZanViewController = new AlaLiveZanViewController(getLiveContext().pageContext);
            mAlaLiveWaterMarkController = new AlaLiveWaterMarkController(getLiveContext().pageContext);
            mAlaLiveRoomShareController = new AlaLiveRoomShareController(getLiveContext().pageContext);
        }
    }

    /** Readies the room's view for the next live, before it is entered. */
    public void preEnterLive() {
        hasClosed = false;
        // Closing the gift page here also clears giftPageShow, so that a page left open does not
        // block the next live's close.
        showGiftPage(false);
    }

    @Override
    public void onEnterLiveRoom(AlaLiveShowData liveShowData) {
        ViewGroup liveView = getLiveContext().liveView;
        // The bars are added only while detached, so a second enter without a quit in between does
        // not add them twice.
        if (mAlaLiveHeaderView.getParent() == null) {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each bar spans the width at its own
            // height.
            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-1, -2);
            headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            liveView.addView(mAlaLiveHeaderView, headerParams);
        }
        if (mAlaLiveFooterView.getParent() == null) {
            RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-1, -2);
            footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            liveView.addView(mAlaLiveFooterView, footerParams);
        }
        // Runs on every enter, after the bars are in place.
        updateLoginUserInfo();
    }

    /** Lays the gift show panel (when the room has one) over the live view. */
    protected void initAndAddGiftShowPanelUI(boolean isHorizontal) {
        // Nothing is added when there is no controller, when it has no panel view, or when the
        // panel is already attached.
        if (mGiftViewPanelController != null && mGiftViewPanelController.getGiftShowPanelView() != null && mGiftViewPanelController.getGiftShowPanelView().getParent() == null) {
            getLiveContext().liveView.addView(mGiftViewPanelController.getGiftShowPanelView(), new RelativeLayout.LayoutParams(-1, -1));
        }
    }

    /** Asks for the broadcast-gift toasts (task 2913071) and lays them over the live view's top. */
    protected void initAndAddBroadcastGiftToastlUI() {
        // The controller is asked for only once and then kept. A null reply or null data leaves it
        // null; nothing is added then, and the next call asks again.
        if (mBroadcastGiftToastController == null) {
            AlaBroadcastGiftInitConfig config = new AlaBroadcastGiftInitConfig();
            config.context = getLiveContext().pageContext.getPageActivity();
            config.fromType = getLiveContext().fromType;
            config.toastQueue = getLiveContext().broadcastGiftToastQueue;
            CustomResponsedMessage responsedMessage = MessageManager.getInstance().runTask(2913071, IAlaBroadcastGiftToastController.class, config);
            if (responsedMessage != null && responsedMessage.getData() != null) {
                mBroadcastGiftToastController = (IAlaBroadcastGiftToastController) responsedMessage.getData();
            }
        }
        View toastView = mBroadcastGiftToastController != null ? mBroadcastGiftToastController.getBroadcastGiftToastContainer() : null;
        // The toast container goes into the page's live container at wrap-content size, and only
        // while it is detached.
        if (toastView != null && toastView.getParent() == null) {
            getLiveContext().currentPage.getLiveContainerView().addView(toastView, new FrameLayout.LayoutParams(-2, -2));
        }
    }

    /** The audience's PK panel: the PK game (LiveGameController) runs on the anchor's side only. */
    protected void initLivePkPanelController() {
    }

    protected void showGiftAnimationView() {
        setGiftAnimationVisibility(View.VISIBLE);
    }

    protected void hideGiftAnimationView() {
        setGiftAnimationVisibility(View.GONE);
    }

    private void setGiftAnimationVisibility(int visibility) {
        if (mGiftViewPanelController != null && mGiftViewPanelController.getGiftShowPanelView() != null) {
            mGiftViewPanelController.getGiftShowPanelView().setVisibility(visibility);
        }
    }

    /** Opens the gift page (its tab, gift and count are not chosen: -1). */
    protected void showGiftListSelector(int tabIndex, int giftId, int count) {
        showGiftPage(true);
    }

    /** Whether a viewer is logged in; if not, the host is asked for its login page. */
    protected boolean checkLogin() {
        // A logged-in viewer returns true right away; otherwise the login page is opened and false
        // is returned, so the caller should stop.
        if (TbadkCoreApplication.isLogin()) {
            return true;
        }
        ViewHelper.skipToLoginActivity(getLiveContext().pageContext.getPageActivity());
        return false;
    }

    /** A message of the live's IM reached the room. */
    public void liveSingleMessageReceived(ChatMessage message) {
    }

    @Override
    public void onLiveInfo(AlaLiveShowData liveShowData) {
    }

    @Override
    public void onAudienceData(AlaLiveAudienceListData audienceListData) {
    }

    @Override
    public void onFirstFrame(int frameInfo) {
    }

    @Override
    public void onShowEnd(AlaLiveShowData liveShowData) {
        // When the show ends, an open gift page is closed.
        showGiftPage(false);
    }

    @Override
    public boolean onCloseLiveRoom() {
        return !giftPageShow;
    }

    @Override
    public void onQuitCurrentLive(boolean isSwitchLive) {
        // The gift page comes off the footer first, and clearing giftPageShow means the quit room
        // no longer refuses a close.
        showGiftPage(false);
        removeFromParent(mAlaLiveHeaderView);
        removeFromParent(mAlaLiveFooterView);
    }

    @Override
    public void onDestroy(boolean force) {
        // Destroy takes the same path as quitting, with force passed as isSwitchLive.
        onQuitCurrentLive(force);
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onScreenSizeChanged(int width, int height, int orientation) {
        mOrientation = orientation;
    }

    /** The back key closes an open gift page first. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Only the back key is handled, and only while the gift page shows; every other key
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK && giftPageShow) {
            showGiftPage(false);
            return true;
        }
        return false;
    }

    @Override
    public void onUpdateSteamLevelText(String text) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean visible, int keyboardHeight) {
        // The keyboard height is dropped here; only the one-argument form gets the change.
        onKeyboardVisibilityChanged(visible);
    }

    public void onKeyboardVisibilityChanged(boolean visible) {
    }

    /** Shows or hides the gift page over the room's footer; while it shows, the room does not close. */
    protected void showGiftPage(boolean show) {
        // The flag follows show even when the page view is not attached.
        giftPageShow = show;
        // The page view is created lazily on the first show and reused afterwards.
        if (show && mGiftPageView == null) {
            mGiftPageView = new TextView(getLiveContext().pageContext.getPageActivity());
            mGiftPageView.setId(R.id.ala_liveroom_audience_gift_page);
            mGiftPageView.setText(R.string.ala_liveroom_audience_gift_page);
            mGiftPageView.setBackgroundResource(R.color.sdk_black_alpha50);
        }
        // It is added only while detached, so showing twice does not add it twice. The footer
        // comes from init, which must run first.
        if (show && mGiftPageView.getParent() == null) {
            mAlaLiveFooterView.addView(mGiftPageView, new RelativeLayout.LayoutParams(-1, -2));
        } else if (!show) {
            removeFromParent(mGiftPageView);
        }
    }

    @Override
    public boolean onBeforeShow(int type) {
        // The show type is not looked at: every show is refused while hasClosed is true.
        return !hasClosed;
    }

    @Override
    public void onAfterShow(int type) {
    }

    @Override
    public void onBeforeHide(int type) {
    }

    @Override
    public void onAfterHide(int type) {
    }

    protected static void removeFromParent(View view) {
        // Null views, and views whose parent is not a ViewGroup, are left untouched.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
