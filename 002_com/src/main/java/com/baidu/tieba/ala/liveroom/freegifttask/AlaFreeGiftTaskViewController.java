/*
 * Ties the live room's enter, quit and destroy lifecycle to a free-gift task view that is obtained
 * at runtime through the message manager, and places that view into a pendant container. The view
 * is created lazily on a room entry, and only when the synced settings turn the feature on and the
 * target is a PendantParentView; after that the same instance is reused for later entries. The
 * other methods forward to the held view and do nothing while it is null, so IM updates, live data
 * and visibility calls made before a successful entry are dropped. The other-params string is
 * pushed to the view only at entry.
 */
package com.baidu.tieba.ala.liveroom.freegifttask;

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
    private ViewGroup mTargetView;


    private String otherParams;

    public AlaFreeGiftTaskViewController(TbPageContext pageContext, AlaLiveAspectCallBack aspectCallBack) {
        super(pageContext);
    }

    @Override
    public void onEnterCurrentLiveRoom(ViewGroup targetView) {
        super.onEnterCurrentLiveRoom(targetView);
        // Delegates with null layout params, so the view is added with the wrap-content linear
        // params from getLayoutParamInVerticalState.
        onEnterCurrentLiveRoom(targetView, null);
    }

    public void onEnterCurrentLiveRoom(ViewGroup targetView, LinearLayout.LayoutParams layoutParams) {
        // Both guards return before any view is created, so with the feature off or a non-pendant
        // container the field stays null and every forwarding method becomes a no-op.
        if (!AlaSyncSettings.getInstance().mSyncData.isFreeGiftTaskOpen()) {
            return;
        }
        if (!(targetView instanceof PendantParentView)) {
            return;
        }
        if (mAlaFreeGiftTaskView == null) {
            // Runs task 2913034 with the page activity and casts the response data to the task
            // view; a null response or null data leaves the field null, so the next entry tries
            // again.
            CustomResponsedMessage customResponsedMessage = MessageManager.getInstance().runTask(2913034,
                    IAlaFreeGiftTaskView.class, getPageContext().getPageActivity());
            if (customResponsedMessage != null && customResponsedMessage.getData() != null) {
                mAlaFreeGiftTaskView = (IAlaFreeGiftTaskView) customResponsedMessage.getData();
            }
        }
        if (mAlaFreeGiftTaskView != null) {
            // Params and the enter notification are pushed on every entry, including re-entries
            // that reuse the existing view.
            mAlaFreeGiftTaskView.setOtherParams(getOtherParams());
            mAlaFreeGiftTaskView.onEnterLiveRoom();
        }
        // Reached even when no view was obtained; addViewToContainer then only records the
        // container.
        addViewToContainer((PendantParentView) targetView, layoutParams);
    }

    private void addViewToContainer(PendantParentView targetView, LinearLayout.LayoutParams layoutParams) {
        if (targetView == null) {
            return;
        }
        // Kept for getLayoutParamInHorizontalState, which searches this container for the active
        // view.
        this.mTargetView = targetView;
        if (mAlaFreeGiftTaskView != null) {
            PendantChildView alaFreeGiftTaskView = mAlaFreeGiftTaskView.getView();
            if (alaFreeGiftTaskView != null) {
                // indexOfChild returns -1 only when the view is not a direct child, so re-entering
                // with the same container does not add the pendant twice.
                if (targetView.indexOfChild(alaFreeGiftTaskView) < 0) {
                    targetView.addPendantView(alaFreeGiftTaskView, layoutParams == null ? getLayoutParamInVerticalState() : layoutParams);
                }
            }
        }
    }

    /**
     * Right-aligns the view below the active view; the top margin is the small sdk_ds20 gap when
     * that view exists inside mTargetView and the larger sdk_ds214 offset when it does not.
     * mTargetView must already be set by addViewToContainer.
     */
    private ViewGroup.LayoutParams getLayoutParamInHorizontalState() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.rightMargin = getPageContext().getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
        params.addRule(RelativeLayout.BELOW, R.id.ala_liveroom_active_view);
        if (mTargetView.findViewById(R.id.ala_liveroom_active_view) != null) {
            params.topMargin = getPageContext().getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds20);
        } else {
            params.topMargin = getPageContext().getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds214);
        }
        return params;
    }

    private LinearLayout.LayoutParams getLayoutParamInVerticalState() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    @Override
    public void onQuiteCurrentLiveRoom() {
        super.onQuiteCurrentLiveRoom();
        // Detaches the view from whatever parent holds it before notifying quit, but keeps the
        // instance so the next entry reuses it.
        if (mAlaFreeGiftTaskView != null) {
            View view = mAlaFreeGiftTaskView.getView();
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mAlaFreeGiftTaskView.onQuitLiveRoom();
        }
    }

    @Override
    public void onDestroy() {
        // Same detach as on quit, followed by the view's destroy call instead of its quit call.
        if (mAlaFreeGiftTaskView != null) {
            View view = mAlaFreeGiftTaskView.getView();
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mAlaFreeGiftTaskView.onDestroy();
        }
    }

    public void updateFreeGiftTaskDataByIM(JSONObject obj) {
        if (mAlaFreeGiftTaskView != null) {
            mAlaFreeGiftTaskView.updateIMTaskInfo(obj);
        }
    }


    /**
     * A logged-out user has the view hidden at once, yet the live data is still forwarded when
     * both the view and the data are non-null.
     */
    public void updateTaskView(AlaLiveShowData mAlaLiveShowData) {
        //需要传递AlaLiveShowData数据
        if (!TbadkCoreApplication.isLogin()) {
            setVisibleGoneImm();
        }
        if (mAlaFreeGiftTaskView != null && mAlaFreeGiftTaskView.getView() != null && mAlaLiveShowData != null) {
            mAlaFreeGiftTaskView.updateLiveData(mAlaLiveShowData);
        }
    }

    public void setCanVisible(boolean canVisible){
        if (mAlaFreeGiftTaskView!=null){
            mAlaFreeGiftTaskView.setCanVisible(canVisible);
        }
    }

    public void setVisibleGoneImm() {
        if (mAlaFreeGiftTaskView != null && mAlaFreeGiftTaskView.getView() != null) {
            mAlaFreeGiftTaskView.getView().setVisibility(View.GONE);
        }
    }

    /**
     * False when no view exists; INVISIBLE and GONE both count as not visible.
     */
    public boolean isVisible() {
        if (mAlaFreeGiftTaskView != null && mAlaFreeGiftTaskView.getView() != null) {
            return mAlaFreeGiftTaskView.getView().getVisibility() == View.VISIBLE;
        }
        return false;
    }

    public void onScreenSizeChanged(int width, int height, int rotation) {

    }

    public String getOtherParams() {
        return otherParams;
    }

    public void setOtherParams(String otherParams) {
        this.otherParams = otherParams;
    }
}
