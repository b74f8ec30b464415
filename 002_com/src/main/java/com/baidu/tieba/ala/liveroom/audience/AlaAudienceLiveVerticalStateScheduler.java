package com.baidu.tieba.ala.liveroom.audience;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.tieba.ala.liveroom.operation.AlaLiveTopOperationController;
import com.baidu.tieba.ala.liveroom.operation.OnLiveViewOperationBtnClickListener;

/**
 * The portrait audience room: the live's title and the close, share and level buttons at the top,
 * and the gift page, which may be opened right on entering.
 */
public class AlaAudienceLiveVerticalStateScheduler extends AlaAudienceLiveStateBaseScheduler {
    private AlaLiveTopOperationController mAlaLiveTopOperationController;
    private AlaLastLiveroomInfo mLastLiveInfo;
    private TextView mGiftPageView;

    private final OnLiveViewOperationBtnClickListener mOperationBtnClickListener = new OnLiveViewOperationBtnClickListener() {
        @Override
        public void onClick(View view, int type) {
            if (mStateCallabck == null) {
                return;
            }
            if (type == 8) {
                mStateCallabck.onCloseLiveRoom(false);
            } else if (type == 7) {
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
        super.onEnterLiveRoom(liveShowData);
        if (mAlaLiveTopOperationController == null) {
            mAlaLiveTopOperationController = new AlaLiveTopOperationController(getLiveContext().pageContext, this);
        }
        mAlaLiveTopOperationController.initAndAddTopOperationView(mAlaLiveHeaderView, mOperationBtnClickListener);
        mAlaLiveTopOperationController.initData(liveShowData);
        if (mStateCallabck != null) {
            mStateCallabck.setIsScrollable(!getLiveContext().isForbidVerticalChange, true);
        }
    }

    @Override
    public void onLiveInfo(AlaLiveShowData liveShowData) {
        super.onLiveInfo(liveShowData);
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
    protected void showGiftPage(boolean show) {
        super.showGiftPage(show);
        if (show && mGiftPageView == null) {
            mGiftPageView = new TextView(getLiveContext().pageContext.getPageActivity());
            mGiftPageView.setId(R.id.ala_liveroom_audience_gift_page);
            mGiftPageView.setText(R.string.ala_liveroom_audience_gift_page);
            mGiftPageView.setBackgroundResource(R.color.sdk_black_alpha50);
        }
        if (mGiftPageView != null) {
            if (show && mGiftPageView.getParent() == null) {
                mAlaLiveFooterView.addView(mGiftPageView, new RelativeLayout.LayoutParams(-1, -2));
            } else if (!show) {
                removeFromParent(mGiftPageView);
            }
        }
    }

    @Override
    public boolean onQuickImInputPanelShowing() {
        return false;
    }
}
