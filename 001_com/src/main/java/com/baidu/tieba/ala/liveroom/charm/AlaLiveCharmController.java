/*
 * Places the charm view under the host header in a live room and keeps its count in step with room
 * data and pushed totals. The constructor registers two message listeners right away, so onDestroy
 * must be called to unregister them. addCharmView creates or moves the view through init, then
 * calls updateCharmView, which stores the room data that the click handler and total listener
 * read. A click sends a message carrying a charm card config built from the host and login user
 * data plus otherParams. otherParams can be replaced by a pushed message or by setOtherParams.
 */
package com.baidu.tieba.ala.liveroom.charm;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.listener.CustomMessageListener;
import com.baidu.live.adp.framework.message.CustomMessage;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaLiveUserInfoData;
import com.baidu.live.liveroom.callback.AlaLiveAspectCallBack;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.AlaCharmCardActivityConfig;
import com.baidu.live.tbadk.core.util.StatisticItem;
import com.baidu.live.tbadk.core.util.TiebaInitialize;

/**
 * 魅力值控制类
 */
public class AlaLiveCharmController {

    protected TbPageContext mTbPageContext;
    protected AlaCharmView mCharmView;
    private ViewGroup mTargetView;
    private AlaLiveAspectCallBack mCallBack;
    private AlaLiveShowData mLiveShowData;
    private boolean isHost;
    /**
     * An extra string passed into the charm card config. It stays null until a message or
     * setOtherParams sets it.
     */
    private String otherParams;

    public AlaLiveCharmController(TbPageContext tbPageContext, boolean isHost, AlaLiveAspectCallBack callBack) {
        this.mTbPageContext = tbPageContext;
        this.mCallBack = callBack;
        this.isHost = isHost;
        MessageManager.getInstance().registerListener(updateCharmTotalListener);
        MessageManager.getInstance().registerListener(updateOtherParamsListener);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks do nothing until updateCharmView has stored data with a user and the view
            // exists.
            if (mLiveShowData == null || mLiveShowData.mUserInfo == null || mCharmView == null) {
                return;
            }
            if (v == mCharmView.getView()) {
                if (mCallBack != null) {
                    // The callback is told before the card opens, but only when one was given.
                    mCallBack.onBeforeShow(6);
                }
                String uid = TbadkCoreApplication.getCurrentAccount();
                TiebaInitialize.log(new StatisticItem("c11877").param("uid", uid));
                AlaLiveUserInfoData userInfoData = mLiveShowData.mUserInfo;
                AlaLiveUserInfoData loginUserInfoData = mLiveShowData.mLoginUserInfo;
                AlaCharmCardActivityConfig config = new AlaCharmCardActivityConfig(getPageContext()
                        .getPageActivity(), userInfoData.userName,
                    Long.toString(userInfoData.userId),
                    Long.toString(userInfoData.charmCount),
                    String.valueOf(mLiveShowData.mLiveInfo.group_id),
                    String.valueOf(mLiveShowData.mLiveInfo.live_id),
                    isHost, String.valueOf(mLiveShowData.mUserInfo.userId),
                    Long.toString(loginUserInfoData.userId),
                    loginUserInfoData.userName,
                    loginUserInfoData.portrait,
                    0L, otherParams);
                // The config is sent as the data of a custom message rather than opening anything
                // directly here.
                MessageManager.getInstance().sendMessage(new CustomMessage(2002001, config));
            }
        }
    };

    private TbPageContext getPageContext() {
        return mTbPageContext;
    }

    CustomMessageListener updateCharmTotalListener = new CustomMessageListener(2913094) {
        @Override
        public void onMessage(CustomResponsedMessage<?> responsedMessage) {
            // Ignored before room data has been stored, or when the payload is not a
            // CharmTotalBean.
            if (mLiveShowData == null || mLiveShowData.mLiveInfo == null
                || responsedMessage.getData() == null
                || !(responsedMessage.getData() instanceof CharmTotalBean)) {
                return;
            }
            CharmTotalBean charmTotalBean = (CharmTotalBean) responsedMessage.getData();
            // Totals for another room are dropped by comparing live ids. refreshCharmCount then
            // only raises the shown count.
            if (mCharmView != null && mLiveShowData.mLiveInfo.live_id == charmTotalBean.liveId) {
                // A total that comes in before addCharmView has made the view is not shown;
                // addCharmView shows the room's starting value.
                mCharmView.refreshCharmCount(charmTotalBean.charmTotal);
            }
        }
    };

    CustomMessageListener updateOtherParamsListener = new CustomMessageListener(2913095) {
        @Override
        public void onMessage(CustomResponsedMessage<?> customResponsedMessage) {
            if (customResponsedMessage.getData() == null
                || !(customResponsedMessage.getData() instanceof String)) {
                return;
            }
            String param = (String) customResponsedMessage.getData();
            if (param == null) {
                param = "";
            }
            // A new value overwrites any earlier one, including a value given through
            // setOtherParams.
            otherParams = param;
        }
    };

    public void onDestroy() {
        MessageManager.getInstance().unRegisterListener(updateCharmTotalListener);
        MessageManager.getInstance().unRegisterListener(updateOtherParamsListener);
    }

    /**
     * A change of screen orientation needs no work here.
     */
    public void onScreenOrientationChanged(int type) {

    }

    /**
     * Returns false for a null container, so addCharmView adds nothing. The view is created once
     * and reused. If it still sits in the previous container, it is removed first so it never has
     * two parents when added to the new one.
     */
    protected boolean init(ViewGroup addTargetView) {
        if (addTargetView == null) {
            return false;
        }
        if (mCharmView == null) {
            mCharmView = new AlaCharmView(getPageContext(), onClickListener);
        }
        if (mTargetView != null) {
            if (mTargetView.indexOfChild(mCharmView.getView()) >= 0) {
                mTargetView.removeView(mCharmView.getView());
            }
        }
        mTargetView = addTargetView;
        // The fixed id lets sibling views in a RelativeLayout be placed relative to this view.
        mCharmView.getView().setId(R.id.ala_liveroom_charmview);
        mCharmView.getView().setVisibility(View.VISIBLE);
        return true;
    }

    public void addCharmView(ViewGroup addViewGroup, AlaLiveShowData data) {
        if (!init(addViewGroup)) {
            return;
        }
        // The height is fixed by a dimension resource and the width wraps the text. The rules put
        // the view left-aligned with the host header and below it, separated by a top margin.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, getPageContext().getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds40));
        lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.ala_liveroom_hostheader);
        lp.addRule(RelativeLayout.BELOW, R.id.ala_liveroom_hostheader);
        lp.topMargin = getPageContext().getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds20);
        addViewGroup.addView(mCharmView.getView(), lp);
        updateCharmView(data);
    }

    public void updateCharmView(AlaLiveShowData data) {
        if (data == null) {
            return;
        }
        // The data is stored even when the view does not exist yet, so later clicks and pushed
        // totals can use it.
        this.mLiveShowData = data;
        if (mCharmView != null && mLiveShowData.mUserInfo != null) {
            // Same rule as pushed totals: a stored user count lower than the shown one leaves the
            // text unchanged.
            mCharmView.refreshCharmCount(mLiveShowData.mUserInfo.charmCount);
        }
    }

    /**
     * Takes a View visibility constant. It has no effect before the view is created.
     */
    public void setVisible(int visible) {
        if (mCharmView != null) {
            mCharmView.getView().setVisibility(visible);
        }
    }

    /**
     * Resets the shown count to zero, after which a refresh can raise it again from any positive
     * value.
     */
    public void clearCharmCount() {
        if (mCharmView != null) {
            mCharmView.clearCharmCount();
        }
    }

    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }

    public String getOtherParams() {
        return otherParams;
    }
}
