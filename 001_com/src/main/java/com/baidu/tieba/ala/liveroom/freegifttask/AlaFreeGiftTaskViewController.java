/*
 * Manages the free-gift task pendant in a live room. On entering a room it gets the task view once
 * through a message-manager task, passes the extra parameters into it and attaches it to a
 * PendantParentView container. On quitting or destroy it detaches the view and forwards the
 * matching lifecycle call to it. Live show data and IM JSON updates reach the view only once it
 * exists, so such calls before the first successful enter do nothing. The extra parameters must be
 * set before entering, because they are copied into the view at that point.
 */
package com.baidu.tieba.ala.liveroom.freegifttask;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.baidu.live.adp.framework.MessageManager;
import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.liveroom.callback.AlaLiveAspectCallBack;
import com.baidu.live.pendantview.PendantChildView;
import com.baidu.live.pendantview.PendantParentView;
import com.baidu.live.sdk.R;
import com.baidu.live.service.AlaSyncSettings;
import com.baidu.live.taskview.IAlaFreeGiftTaskView;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.tieba.ala.liveroom.AbsAlaLiveViewController;

import org.json.JSONObject;

public class AlaFreeGiftTaskViewController extends AbsAlaLiveViewController {
    private IAlaFreeGiftTaskView mAlaFreeGiftTaskView;
    private String mOtherParams;
    private ViewGroup mTargetView;

    public AlaFreeGiftTaskViewController(TbPageContext tbPageContext, AlaLiveAspectCallBack alaLiveAspectCallBack) {
        super(tbPageContext);
    }

    public void setCanVisible(boolean canVisible) {
        if (this.mAlaFreeGiftTaskView != null) {
            this.mAlaFreeGiftTaskView.setCanVisible(canVisible);
        }
    }

    public void onScreenSizeChanged(int state, int x, int y) {
    }

    /**
     * Visible means the view exists and its visibility is 0 (View.VISIBLE); a controller that
     * never created the view reports false.
     */
    public boolean isVisible() {
        return this.mAlaFreeGiftTaskView != null && this.mAlaFreeGiftTaskView.getView() != null && this.mAlaFreeGiftTaskView.getView().getVisibility() == 0;
    }

    /**
     * Hides the view at once by setting GONE (8) on it directly, without going through
     * setCanVisible; does nothing before the view exists.
     */
    public void setVisibleGoneImm() {
        if (this.mAlaFreeGiftTaskView != null && this.mAlaFreeGiftTaskView.getView() != null) {
            this.mAlaFreeGiftTaskView.getView().setVisibility(8);
        }
    }

    public void updateTaskView(AlaLiveShowData showData) {
        // A logged-out user gets the view hidden, but the data update below still runs when the
        // view and showData are non-null.
        if (!TbadkCoreApplication.isLogin()) {
            setVisibleGoneImm();
        }
        if (this.mAlaFreeGiftTaskView != null && this.mAlaFreeGiftTaskView.getView() != null && showData != null) {
            this.mAlaFreeGiftTaskView.updateLiveData(showData);
        }
    }

    public void setOtherParams(String otherParams) {
        this.mOtherParams = otherParams;
    }

    public String getOtherParams() {
        return this.mOtherParams;
    }

    @Override
    public void onEnterCurrentLiveRoom(ViewGroup targetView) {
        super.onEnterCurrentLiveRoom(targetView);
        // Entering without explicit layout params lets addViewToContainer fall back to
        // wrap-content LinearLayout params.
        onEnterCurrentLiveRoom(targetView, null);
    }

    public void onEnterCurrentLiveRoom(ViewGroup targetView, LinearLayout.LayoutParams targetLayoutParamInVerticalState) {
        // Nothing happens unless the synced setting turns the feature on and the target is a
        // PendantParentView; any other ViewGroup is ignored.
        if (AlaSyncSettings.getInstance().mSyncData.isFreeGiftTaskOpen() && (targetView instanceof PendantParentView)) {
            // The view is created lazily and kept across rooms, so entering again reuses the same
            // instance; if the task returns no data the field stays null and the next enter tries
            // again.
            if (this.mAlaFreeGiftTaskView == null) {
                CustomResponsedMessage<?> responseData = MessageManager.getInstance().runTask(2913034, IAlaFreeGiftTaskView.class, getPageContext().getPageActivity());
                if (responseData != null && responseData.getData() != null) {
                    this.mAlaFreeGiftTaskView = (IAlaFreeGiftTaskView) responseData.getData();
                }
            }
            if (this.mAlaFreeGiftTaskView != null) {
                // Parameters are pushed before onEnterLiveRoom so the view already has them when
                // it enters the room.
                this.mAlaFreeGiftTaskView.setOtherParams(getOtherParams());
                this.mAlaFreeGiftTaskView.onEnterLiveRoom();
            }
            addViewToContainer((PendantParentView) targetView, targetLayoutParamInVerticalState);
        }
    }

    public void updateFreeGiftTaskDataByIM(JSONObject data) {
        if (this.mAlaFreeGiftTaskView != null) {
            this.mAlaFreeGiftTaskView.updateIMTaskInfo(data);
        }
    }

    @Override
    public void onQuiteCurrentLiveRoom() {
        super.onQuiteCurrentLiveRoom();
        // The view is detached but the instance is kept, which is why addViewToContainer checks
        // indexOfChild before adding it again on the next enter.
        if (this.mAlaFreeGiftTaskView != null) {
            View view = this.mAlaFreeGiftTaskView.getView();
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            this.mAlaFreeGiftTaskView.onQuitLiveRoom();
        }
    }

    @Override
    public void onDestroy() {
        if (this.mAlaFreeGiftTaskView != null) {
            View view = this.mAlaFreeGiftTaskView.getView();
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            this.mAlaFreeGiftTaskView.onDestroy();
        }
    }

    /**
     * Records the container, then adds the task view only when it is not already a child, so
     * repeated enters never add it twice.
     */
    private void addViewToContainer(PendantParentView targetView, LinearLayout.LayoutParams targetLayoutParamInVerticalState) {
        if (targetView != null) {
            this.mTargetView = targetView;
            if (this.mAlaFreeGiftTaskView != null) {
                PendantChildView itemContainer = this.mAlaFreeGiftTaskView.getView();
                PendantChildView hasChild = null;
                if (itemContainer != null) {
                    // hasChild holds the view only when it is absent from the container
                    // (indexOfChild < 0); a view that is already attached yields null and the add
                    // is skipped.
                    hasChild = this.mTargetView.indexOfChild(itemContainer) < 0 ? itemContainer : null;
                }
                if (hasChild != null && this.mTargetView != null) {
                    if (targetLayoutParamInVerticalState == null) {
                        targetLayoutParamInVerticalState = getLayoutParamInVerticalState();
                    }
                    targetView.addPendantView(hasChild, targetLayoutParamInVerticalState);
                }
            }
        }
    }

    private LinearLayout.LayoutParams getLayoutParamInVerticalState() {
        // -2 is WRAP_CONTENT for both width and height.
        LinearLayout.LayoutParams targetViewLayoutParam = new LinearLayout.LayoutParams(-2, -2);
        return targetViewLayoutParam;
    }

    private ViewGroup.LayoutParams getLayoutParamInHorizontalState() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams.addRule(11);
        layoutParams.rightMargin = getPageContext().getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        layoutParams.addRule(3, R.id.ala_liveroom_active_view);
        if (this.mTargetView.findViewById(R.id.ala_liveroom_active_view) != null) {
            layoutParams.topMargin = getPageContext().getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds20);
        } else {
            layoutParams.topMargin = getPageContext().getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds214);
        }
        return layoutParams;
    }
}
