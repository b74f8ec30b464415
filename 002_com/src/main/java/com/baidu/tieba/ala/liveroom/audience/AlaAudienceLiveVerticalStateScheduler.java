/*
 * The portrait audience layout. On each enter it calls the base first so the header bar is in the
 * live view, then builds its top bar into that header and fills it with the live's data. It also
 * adds the gift show panel and the broadcast toasts, shows the water mark and sets whether the
 * viewer can scroll to other lives. The top bar's taps lead to sharing, closing the room or
 * switching the stream level. The IM, pendant and follow hooks are left empty or return null or
 * false.
 */
package com.baidu.tieba.ala.liveroom.audience;

import android.view.View;
import android.view.ViewGroup;

import com.baidu.live.data.ALAUserData;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaUserInfoData;
import com.baidu.live.pendantview.PendantParentView;
import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveTopOperationController;
import com.baidu.tieba.ala.liveroom.operation.OnLiveViewOperationBtnClickListener;

/**
 * The portrait audience room: the live's title and the close, share and level buttons at the top,
 * the room's water mark, and the gift page, which may be opened right on entering.
 */
public class AlaAudienceLiveVerticalStateScheduler extends AlaAudienceLiveStateBaseScheduler {
    private AlaLiveTopOperationController mAlaLiveTopOperationController;
    private AlaLastLiveroomInfo mLastLiveInfo;

    private final OnLiveViewOperationBtnClickListener mOperationBtnClickListener = new OnLiveViewOperationBtnClickListener() {
        @Override
        public void onClick(View view, int type) {
            // Type 3 opens the share dialog only for a logged-in viewer; otherwise checkLogin
            // opens the login page and nothing more happens.
            if (type == 3 && checkLogin()) {
                mAlaLiveRoomShareController.showShareDialog(getLiveContext().liveModel.getLiveShowData(), false);
            } else if (type == 8 && mStateCallabck != null) {
                mStateCallabck.onCloseLiveRoom(false);
            } else if (type == 7 && mStateCallabck != null) {
                mStateCallabck.onSwitchStreamLevel();
            }
        }
    };

    public void setLastLiveInfo(AlaLastLiveroomInfo lastLiveInfo) {
        mLastLiveInfo = lastLiveInfo;
    }

    @Override
    public boolean isVertical() {
        return true;
    }

    @Override
    public void onEnterLiveRoom(AlaLiveShowData liveShowData) {
        // The base runs first so that the header bar is already in the live view before the top
        // bar is put into it.
        super.onEnterLiveRoom(liveShowData);
        // The top bar controller is created on the first enter and reused for later lives.
        if (mAlaLiveTopOperationController == null) {
            mAlaLiveTopOperationController = new AlaLiveTopOperationController(getLiveContext().pageContext, this);
        }
        // The top bar is added again on every enter because onQuitCurrentLive takes it out of its
        // container.
        mAlaLiveTopOperationController.initAndAddTopOperationView(mAlaLiveHeaderView, mOperationBtnClickListener);
        mAlaLiveTopOperationController.initData(liveShowData);
        // false marks the portrait layout.
        initAndAddGiftShowPanelUI(false);
        initAndAddBroadcastGiftToastlUI();
        mAlaLiveWaterMarkController.showWaterMark(getLiveContext().currentPage.getLiveContainerView(), liveShowData);
        if (mStateCallabck != null) {
            // Scrolling between lives is allowed unless the context forbids the vertical change.
            mStateCallabck.setIsScrollable(!getLiveContext().isForbidVerticalChange, true);
        }
    }

    @Override
    public void onLiveInfo(AlaLiveShowData liveShowData) {
        super.onLiveInfo(liveShowData);
        // Live info updates the top bar only once it exists, that is, after the first enter.
        if (mAlaLiveTopOperationController != null) {
            mAlaLiveTopOperationController.initData(liveShowData);
        }
    }

    @Override
    public void onUpdateSteamLevelText(String text) {
        if (mAlaLiveTopOperationController != null) {
            mAlaLiveTopOperationController.setLiveStreamLevel(text);
        }
    }

    @Override
    public void onQuitCurrentLive(boolean isSwitchLive) {
        // The base removes the gift page and the bars first; then the top bar leaves its
        // container.
        super.onQuitCurrentLive(isSwitchLive);
        if (mAlaLiveTopOperationController != null) {
            mAlaLiveTopOperationController.removeFromContainer();
        }
    }

    /** Opens (or closes) the gift page over the room's footer. */
    public void showGiftPannel(boolean show) {
        showGiftPage(show);
    }

    @Override
    public boolean onQuickImInputPanelShowing() {
        return false;
    }

    @Override
    protected ViewGroup getLeftTargetView() {
        // The header bar also serves as the place for the left-side pendants.
        return mAlaLiveHeaderView;
    }

    @Override
    protected View getMsgSendView() {
        return null;
    }

    @Override
    protected PendantParentView getPendantView() {
        return null;
    }

    @Override
    protected boolean isLiveUserFollowed() {
        return false;
    }

    @Override
    protected void updateLoginUserInfo() {
    }

    @Override
    protected void onPersonCardAtSomeone(AlaUserInfoData userInfo) {
    }

    @Override
    protected void onImAtSomeone(AlaUserInfoData userInfo) {
    }

    @Override
    protected void onImAtSomeone(ALAUserData user) {
    }

    @Override
    protected void onImAtSomeone(String userId) {
    }
}
