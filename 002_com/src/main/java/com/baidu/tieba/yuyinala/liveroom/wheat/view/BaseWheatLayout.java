/*
 * Base view for the seat layouts. Subclasses fill the data and view lists, then call
 * updateWheatItemWidth to size the seats once a page context is set. They look up seat data by
 * index and side through getAlaWheatInfoData. The page context must be set before sizing, because
 * sizing reads the page activity's screen size.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.live.data.AlaWheatInfoData;
import com.baidu.live.tbadk.TbPageContext;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.live.tbadk.core.util.ViewCommonUtil;
import com.baidu.tieba.yuyinala.liveroom.wheat.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * What the mic-seat layouts share: the seat data (host seats and the other seats), the seat views
 * made for them, the seat size (a quarter of the screen's width, four seats a row) and the page
 * and click listener that the seats are handed.
 */
public class BaseWheatLayout extends RelativeLayout {
    protected TbPageContext mTbPageContext;
    protected List<AlaWheatInfoData> mHostList;
    protected List<AlaWheatInfoData> mAnchorList;
    /**
     * Views created by subclasses, one list per side, kept apart from the data lists they show.
     */
    protected final List<WheatItemView> mHostWheatViewList = new ArrayList<>();
    protected final List<WheatItemView> mAnchorWheatViewList = new ArrayList<>();
    protected WheatItemView.OnItemClickListener mListener;
    protected View mMask;
    protected int mWheatItemWidth;
    protected int mWheatItemHeight;

    public BaseWheatLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTbPageContext(TbPageContext tbPageContext) {
        mTbPageContext = tbPageContext;
    }

    public void setOnItemClickListener(WheatItemView.OnItemClickListener listener) {
        mListener = listener;
    }

    protected void updateWheatItemWidth() {
        // Precondition: setTbPageContext must have been called, since this reads mTbPageContext's
        // activity.
        int[] dim = ViewCommonUtil.getScreenFullSize(mTbPageContext.getPageActivity());
        // Integer division drops the remainder: a 1080 px wide screen gives 270 px seats, and 1081
        // px gives the same.
        mWheatItemWidth = dim[0] / 4;
        // the seat's name line sits below its avatar
        mWheatItemHeight = mWheatItemWidth + UiUtils.dp2px(20, getContext());
    }

    protected AlaWheatInfoData getAlaWheatInfoData(int position, boolean isHostWheat) {
        // isHostWheat picks the list and position indexes into it, so host seats and the other
        // seats each count from 0.
        return ListUtils.getItem(isHostWheat ? mHostList : mAnchorList, position);
    }
}
