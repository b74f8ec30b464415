/*
 * Creates the watermark label once and, on every showWaterMark, rewrites it with the room's id and
 * moves it into the given container if it sits elsewhere.
 */
package com.baidu.tieba.ala.liveroom.watermark;

import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.TbPageContext;

/**
 * The room's water mark over the whole live: the room's ID in the top right corner.
 */
public class AlaLiveWaterMarkController {
    private final TbPageContext mPageContext;
    private TextView mWaterMarkView;

    public AlaLiveWaterMarkController(TbPageContext pageContext) {
        mPageContext = pageContext;
    }

    public void showWaterMark(ViewGroup container, AlaLiveShowData liveShowData) {
        // When the container or the room info is missing, nothing changes and a label already
        // shown keeps its old text.
        if (container == null || liveShowData == null || liveShowData.mRoomInfo == null) {
            return;
        }
        // The label is created only on the first call that gets past the checks, then reused.
        if (mWaterMarkView == null) {
            mWaterMarkView = new TextView(mPageContext.getPageActivity());
            mWaterMarkView.setId(R.id.ala_liveroom_water_mark);
            mWaterMarkView.setTextColor(Color.WHITE);
        }
        // The text is refreshed on every call, so a new room's id replaces the old one even when
        // the label stays where it is.
        mWaterMarkView.setText(mPageContext.getPageActivity().getString(R.string.yuyin_sdk_live_id, String.valueOf(liveShowData.mRoomInfo.croom_id)));
        // A label that already sits in this container is left alone; one in another container is
        // first removed, because a view may have only one parent.
        if (mWaterMarkView.getParent() != container) {
            if (mWaterMarkView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWaterMarkView.getParent()).removeView(mWaterMarkView);
            }
            // TOP with END puts the label in the top right in a left-to-right layout and in the
            // top left in a right-to-left one.
            container.addView(mWaterMarkView, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        }
    }
}
