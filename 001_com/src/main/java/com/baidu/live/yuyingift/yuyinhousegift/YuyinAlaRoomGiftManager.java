package com.baidu.live.yuyingift.yuyinhousegift;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.sdk.R;
import com.baidu.live.yuyingift.YuyinAlaGiftViewPanelController;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

/**
 * Lists the voice room's gifts (small ones, and each big one once) in the room's gift lines,
 * at the left of the gift panel.
 */
public class YuyinAlaRoomGiftManager {
    private final YuyinAlaGiftViewPanelController mController;
    private YuyinAlaRoomGiftView mRoomGiftView;

    public YuyinAlaRoomGiftManager(Context context, YuyinAlaGiftViewPanelController controller) {
        mController = controller;
        mRoomGiftView = new YuyinAlaRoomGiftView(context);
    }

    public void addGiftItem(AlaShowGiftData data) {
        if (data == null || mRoomGiftView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.leftMargin = mRoomGiftView.getResources().getDimensionPixelOffset(R.dimen.sdk_ds20);
        mController.addViewToContainer(mRoomGiftView, lp);
        mRoomGiftView.addGift(data);
    }

    public void onDestory() {
        if (mRoomGiftView != null) {
            mRoomGiftView.release();
            mRoomGiftView = null;
        }
    }
}
