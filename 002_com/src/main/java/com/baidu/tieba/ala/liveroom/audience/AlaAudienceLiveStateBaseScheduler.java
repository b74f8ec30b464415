package com.baidu.tieba.ala.liveroom.audience;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.data.AlaLiveAudienceListData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.LiveTaskData;
import com.baidu.live.liveroom.callback.AlaLiveAspectCallBack;
import com.baidu.live.liveroom.scheduler.AbstractAudienceLiveStateCommonScheduler;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.tieba.ala.liveroom.data.AlaAudienceLiveContext;

/**
 * The audience room's own scheduler, shared by its portrait and landscape layouts: it lays the
 * room's header (top) and footer (bottom) bars over the live view on entering a live and takes
 * them off on leaving, keeps the screen orientation, and keeps the gift page's state, which holds
 * the room open until the back key closes it.
 */
public abstract class AlaAudienceLiveStateBaseScheduler extends AbstractAudienceLiveStateCommonScheduler implements AlaLiveAspectCallBack {
    public boolean giftPageShow;
    public boolean hasClosed;
    protected int mOrientation;
    protected boolean mIsFromPush;
    protected LiveTaskData mLiveTaskData;
    protected String mOtherParams;
    protected RelativeLayout mAlaLiveHeaderView;
    protected RelativeLayout mAlaLiveFooterView;
    private AlaAudienceLiveContext mLiveContext;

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

    @Override
    public void init() {
        mOrientation = UtilHelper.getRealScreenOrientation(getLiveContext().pageContext.getPageActivity());
        if (mAlaLiveHeaderView == null) {
            mAlaLiveHeaderView = new RelativeLayout(getLiveContext().pageContext.getPageActivity());
            mAlaLiveHeaderView.setId(R.id.ala_liveroom_audience_header);
            mAlaLiveFooterView = new RelativeLayout(getLiveContext().pageContext.getPageActivity());
            mAlaLiveFooterView.setId(R.id.ala_liveroom_audience_footer);
        }
    }

    /** Readies the room's view for the next live, before it is entered. */
    public void preEnterLive() {
        hasClosed = false;
        showGiftPage(false);
    }

    @Override
    public void onEnterLiveRoom(AlaLiveShowData liveShowData) {
        ViewGroup liveView = getLiveContext().liveView;
        if (mAlaLiveHeaderView.getParent() == null) {
            RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(-1, -2);
            headerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            liveView.addView(mAlaLiveHeaderView, headerParams);
        }
        if (mAlaLiveFooterView.getParent() == null) {
            RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(-1, -2);
            footerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            liveView.addView(mAlaLiveFooterView, footerParams);
        }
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
        showGiftPage(false);
    }

    @Override
    public boolean onCloseLiveRoom() {
        return !giftPageShow;
    }

    @Override
    public void onQuitCurrentLive(boolean isSwitchLive) {
        showGiftPage(false);
        removeFromParent(mAlaLiveHeaderView);
        removeFromParent(mAlaLiveFooterView);
    }

    @Override
    public void onDestroy(boolean force) {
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
        onKeyboardVisibilityChanged(visible);
    }

    public void onKeyboardVisibilityChanged(boolean visible) {
    }

    /** Shows or hides this layout's gift page; while it shows, the room does not close. */
    protected void showGiftPage(boolean show) {
        giftPageShow = show;
    }

    @Override
    public boolean onBeforeShow(int type) {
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
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
