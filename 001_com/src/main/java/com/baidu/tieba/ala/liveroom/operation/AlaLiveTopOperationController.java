/*
 * Adds the live room's top operation bar to a parent layout and switches its look between portrait
 * and landscape. The bar view is created once; when it is added to a new parent, it is first
 * removed from the previous container. Portrait hides the audience count and level switch and
 * gives the buttons rounded backgrounds. Landscape shows the audience count, shows the level
 * switch only if setCanShowPlayLevelBtn allowed it, and uses transparent button backgrounds on a
 * bar coloured sdk_black_alpha50.
 */
package com.baidu.tieba.ala.liveroom.operation;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.liveroom.callback.AlaLiveAspectCallBack;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.util.StringHelper;
import com.baidu.tieba.ala.liveroom.AbsAlaLiveViewController;

public class AlaLiveTopOperationController extends AbsAlaLiveViewController {
    private ViewGroup mTargetView;
    private AlaLiveTopOperationView mTopOperationView;
    private AlaLiveAspectCallBack mCallBack;
    /**
     * Read only when switching to landscape, so changing it while already in landscape has no
     * effect until the next switch.
     */
    private boolean mIsCanShowPlayLevel = false;

    public AlaLiveTopOperationController(TbPageContext pageContext, AlaLiveAspectCallBack callBack) {
        super(pageContext);
        mCallBack = callBack;
    }

    public void initAndAddTopOperationView(ViewGroup parent, OnLiveViewOperationBtnClickListener listener) {
        if (parent == null) {
            return;
        }
        if (mTopOperationView == null) {
            mTopOperationView = new AlaLiveTopOperationView(getPageContext().getPageActivity());
        }
        mTopOperationView.setOnLiveViewOperationBtnClickListener(listener);
        mTopOperationView.getRootView().setId(R.id.ala_liveroom_top_operation);
        if (parent.indexOfChild(mTopOperationView.getRootView()) < 0) {
            // A view can have only one parent, so it is detached from the previously recorded
            // container first; otherwise addView would throw.
            removeFromContainer();
            mTargetView = parent;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            parent.addView(mTopOperationView.getRootView(), layoutParams);
        }
        // Runs on every call, so adding or re-adding always leaves the bar in its portrait look
        // until onScreenSizeChanged reports landscape.
        setPortraitVisibleView();
    }

    public void setLiveStreamLevel(String level) {
        if (mTopOperationView != null) {
            mTopOperationView.setStreamLevel(level);
        }
    }

    private void setPortraitVisibleView() {
        // The level switch stays hidden in portrait regardless of mIsCanShowPlayLevel.
        mTopOperationView.alaLiveAudienceCountLayout.setVisibility(View.GONE);
        mTopOperationView.alaLiveRoomLevelSwitchBtnLayout.setVisibility(View.GONE);
        mTopOperationView.alaLiveRoomShareBtnLayout.setBackgroundResource(R.drawable.sdk_round_host_header_bg);
        mTopOperationView.alaLiveRoomLevelSwitchBtnLayout.setBackgroundResource(R.drawable.sdk_round_host_header_bg);
        mTopOperationView.alaLiveRoomCloseBtnLayout.setBackgroundResource(R.drawable.sdk_round_host_header_bg);
        mTopOperationView.rlTopBgLayout.setBackgroundResource(R.drawable.ala_live_room_top_operation_por_bg_shape);
    }

    private void setLandScapeVisibleView() {
        mTopOperationView.alaLiveAudienceCountLayout.setVisibility(View.VISIBLE);
        mTopOperationView.alaLiveRoomLevelSwitchBtnLayout.setVisibility(mIsCanShowPlayLevel ? View.VISIBLE : View.GONE);
        mTopOperationView.alaLiveRoomShareBtnLayout.setBackgroundResource(R.drawable.sdk_transparent_bg);
        mTopOperationView.alaLiveRoomLevelSwitchBtnLayout.setBackgroundResource(R.drawable.sdk_transparent_bg);
        mTopOperationView.alaLiveRoomCloseBtnLayout.setBackgroundResource(R.drawable.sdk_transparent_bg);
        mTopOperationView.rlTopBgLayout.setBackgroundResource(R.color.sdk_black_alpha50);
    }

    /**
     * Like updateAudienceCount and initData, this assumes initAndAddTopOperationView has already
     * created the view.
     */
    public void setVisibility(int visibility) {
        mTopOperationView.getRootView().setVisibility(visibility);
    }

    public void removeFromContainer() {
        if (mTargetView != null && mTopOperationView != null) {
            if (mTargetView.indexOfChild(mTopOperationView.getRootView()) >= 0) {
                mTargetView.removeView(mTopOperationView.getRootView());
            }
        }
    }

    /**
     * Only the orientation is used; width and height are ignored, and values other than portrait
     * and landscape leave the bar unchanged.
     */
    public void onScreenSizeChanged(int width, int height, int screenOrientation) {
        if (mTopOperationView == null) {
            return;
        }
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandScapeVisibleView();
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitVisibleView();
        }
    }

    public void updateAudienceCount(AlaLiveShowData liveShowData) {
        if (liveShowData != null && liveShowData.mLiveInfo != null) {
            // The raw count goes through StringHelper.numberUniform before it is displayed.
            String audienceCount = StringHelper.numberUniform(liveShowData.mLiveInfo.audience_count);
            mTopOperationView.alaLiveAudienceCount.setText(audienceCount);
        }
    }

    public void setCanShowPlayLevelBtn(boolean isCanShow) {
        mIsCanShowPlayLevel = isCanShow;
    }

    public void initData(AlaLiveShowData data) {
        if (data != null && data.mLiveInfo != null) {
            mTopOperationView.setLiveTitle(data.mLiveInfo.getLiveTitle());
        }
    }
}
