/*
 * Places the live room's right-hand operation column into a parent layout and resizes it on
 * orientation changes. The view is created once and reused, and initAndAddRightOperationView must
 * run before the other methods, which use it directly. The portrait height lives in defaultHeight:
 * set when the column is first added, replaced by topHeight in onScreenSizeChanged. Landscape
 * hides the column's horizontal layout and stretches it to full parent height; portrait shows it
 * again at defaultHeight.
 */
package com.baidu.tieba.ala.liveroom.operation;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.tieba.ala.liveroom.AbsAlaLiveViewController;

public class AlaLiveRightOperationController extends AbsAlaLiveViewController {
    private AlaLiveRightOperationView mRightOperationView;
    private ViewGroup mTargetView;
    private int defaultHeight = 0;

    public AlaLiveRightOperationController(TbPageContext pageContext) {
        super(pageContext);
    }

    /**
     * Listener and view id are refreshed on every call, but the view is added only when it is not
     * already a child of this parent. mTargetView and defaultHeight are recorded only on that add.
     */
    public void initAndAddRightOperationView(ViewGroup parent, int height, OnLiveViewOperationBtnClickListener listener) {
        if (parent == null) {
            return;
        }
        if (mRightOperationView == null) {
            mRightOperationView = new AlaLiveRightOperationView(getPageContext().getPageActivity());
        }
        mRightOperationView.setOnLiveViewOperationBtnClickListener(listener);
        mRightOperationView.getRootView().setId(R.id.ala_liveroom_right_operation);
        if (parent.indexOfChild(mRightOperationView.getRootView()) < 0) {
            mTargetView = parent;
            defaultHeight = height;
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, height);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Top margin is 0 when immersive sticky mode is available and the sdk_ds24 dimension
            // otherwise.
            layoutParams.topMargin = UtilHelper.canUseStyleImmersiveSticky() ? 0
                    : getPageContext().getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
            // Index 0 puts the column first among the parent's children, so later siblings draw
            // above it.
            parent.addView(mRightOperationView.getRootView(), 0, layoutParams);
        }
    }

    public void setPortraitVisibleViewInHorizontal() {
        mRightOperationView.setHorizontalLayoutVisibility(View.VISIBLE);
        // The cast relies on the RelativeLayout parameters set when the view was added.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightOperationView.getRootView().getLayoutParams();
        layoutParams.height = defaultHeight;
        mRightOperationView.getRootView().setLayoutParams(layoutParams);
    }

    private void setLandScapeVisibleViewInHorizontal() {
        mRightOperationView.setHorizontalLayoutVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mRightOperationView.getRootView().getLayoutParams();
        layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
        mRightOperationView.getRootView().setLayoutParams(layoutParams);
    }

    public void setVisibility(int visibility) {
        if (mRightOperationView.getRootView() != null) {
            mRightOperationView.getRootView().setVisibility(visibility);
        }
    }

    /**
     * Removes the view only from the container recorded when it was added, and only if it is still
     * a child there.
     */
    public void removeViewFromContainer() {
        if (mTargetView != null && mRightOperationView != null) {
            if (mTargetView.indexOfChild(mRightOperationView.getRootView()) >= 0) {
                mTargetView.removeView(mRightOperationView.getRootView());
            }
        }
    }

    /**
     * 如果mRightOperationView没创建无法动态调整
     */
    public void onScreenSizeChanged(int topHeight, int bottomHeight, int screenWidth, int screenOrientation) {
        if (mRightOperationView == null) {
            return;
        }
        // topHeight becomes the portrait height even during a landscape change, so a later switch
        // back to portrait uses it.
        defaultHeight = topHeight;
        if (screenOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandScapeVisibleViewInHorizontal();
        } else if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            setPortraitVisibleViewInHorizontal();
        }
    }

    public void updateAdminStatus(AlaLiveShowData liveShowData) {
        if (liveShowData != null && liveShowData.mLoginUserInfo != null) {
            // Only the value 1 counts as admin; any other value hides the resign button.
            boolean isAdmin = liveShowData.mLoginUserInfo.isAdmin == 1;
            mRightOperationView.updateAdminStatus(isAdmin);
        }
    }

    public ViewGroup getView() {
        return mRightOperationView.getRootView();
    }

}
