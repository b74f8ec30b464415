/*
 * Places a live-room ID badge in a page's root view below the host header and removes it again.
 * showIDMark first detaches any earlier badge through hideIdView, then builds a new AlaLiveIdView,
 * positions it and fills it with the room's croom_id.
 */
package com.baidu.tieba.yuyinala.liveroom.alaid;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

public class AlaLiveIdController {
    private final boolean mIsHost;
    private TbPageContext mTbPageContext;
    private AlaLiveIdView mAlaLiveIdView;

    public AlaLiveIdController(TbPageContext tbPageContext, boolean isHost) {
        this.mTbPageContext = tbPageContext;
        this.mIsHost = isHost;
    }

    /**
     * Does nothing unless root, page context and show data are all non-null; each call removes the
     * previous ID view and builds a fresh one.
     */
    public void showIDMark(ViewGroup root, AlaLiveShowData aliveInfoData) {
        if (root != null && this.mTbPageContext != null && aliveInfoData != null) {
            hideIdView();
            this.mAlaLiveIdView = new AlaLiveIdView(this.mTbPageContext);
            // -2 is WRAP_CONTENT for both width and height; the RelativeLayout rules below only
            // take effect when root is a RelativeLayout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            // Rule 11 is ALIGN_PARENT_RIGHT, so the badge sits at the right edge, inset by the
            // sdk_ds24 margin.
            layoutParams.addRule(11);
            layoutParams.rightMargin = this.mTbPageContext.getPageActivity().getResources().getDimensionPixelSize(R.dimen.sdk_ds24);
            // Rule 3 is BELOW, which places the badge under the ala_liveroom_hostheader view
            // before the sdk_ds58 top margin pushes it further down.
            layoutParams.addRule(3, R.id.ala_liveroom_hostheader);
            layoutParams.topMargin = this.mTbPageContext.getPageActivity().getResources().getDimensionPixelOffset(R.dimen.sdk_ds58);
            root.addView(this.mAlaLiveIdView.getView(), layoutParams);
            // Without room info the badge is still added but keeps whatever text its layout
            // defines.
            if (!(aliveInfoData.mRoomInfo == null || this.mAlaLiveIdView == null)) {
                this.mAlaLiveIdView.setValues(Long.valueOf(aliveInfoData.mRoomInfo.croom_id));
            }
        }
    }

    public void hideIdView() {
        // Removes the badge from whatever parent currently holds it, which need not be the root
        // given to showIDMark; mAlaLiveIdView still keeps the view object.
        if (!(this.mAlaLiveIdView == null || this.mAlaLiveIdView.getView() == null || this.mAlaLiveIdView.getView().getParent() == null)) {
            ((ViewGroup) this.mAlaLiveIdView.getView().getParent()).removeView(this.mAlaLiveIdView.getView());
        }
    }

    public void onQuit() {
    }
}
