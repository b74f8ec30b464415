/*
 * Lays out the seat (wheat) item views of a voice room: host items centred near the top, and up to
 * eight other seats in two rows of four beneath them. notifyData posts its work to the UI queue
 * and rebuilds the WheatItemView children only when the seat counts change. It then binds each
 * item to its data through the inherited getAlaWheatInfoData. Item size, the view lists and the
 * click listener come from BaseWheatLayout, and updateWheatItemWidth runs before any position is
 * computed. getWheatHeight reports the height that the three rows take up.
 */
package com.baidu.tieba.yuyinala.liveroom.wheat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.live.data.AlaLiveShowData;
import com.baidu.live.data.AlaWheatInfoData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.util.ListUtils;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.core.util.ViewCommonUtil;
import com.baidu.tieba.yuyinala.liveroom.wheat.utils.UiUtils;

import java.util.List;

public class WheatCommonLayout extends BaseWheatLayout {

    private View mView;

    private RelativeLayout mWheatViewContainer;

    /**
     * The field initialiser runs after the super constructor, so getContext is already set here.
     * This 100dp value is the top edge of the host row.
     */
    int marginTop = UiUtils.dp2px(100, getContext());

    public WheatCommonLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public WheatCommonLayout(@NonNull Context context) {
        this(context, null);
    }

    public WheatCommonLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView() {
        // Inflating with this as the root attaches the layout and returns this view itself, so
        // mView is the layout.
        mView = LayoutInflater.from(getContext()).inflate(R.layout.yuyinala_liveroom_wheat_common_layout, this);
        mWheatViewContainer = (RelativeLayout) mView.findViewById(R.id.wheat_view_container);
        this.mMask = mView.findViewById(R.id.mask);
    }

    /**
     * synchronized only guards the post. The body runs later on the UI thread, in post order, and
     * uses the lists that were passed to that call.
     */
    public synchronized void notifyData(final List<AlaWheatInfoData> hostList, final List<AlaWheatInfoData> anchorList, final AlaLiveShowData alaLiveShowData) {
        mView.post(new Runnable() {
            @Override
            public void run() {
                try {
                    mHostList = hostList;
                    mAnchorList = anchorList;

                    // 只在麦位数量变化时才重建WheatItemView
                    if (ListUtils.getCount(mHostWheatViewList) == 0
                            || ListUtils.getCount(mHostWheatViewList) != ListUtils.getCount(hostList)
                            || ListUtils.getCount(mAnchorWheatViewList) == 0
                            || ListUtils.getCount(mAnchorWheatViewList) != ListUtils.getCount(anchorList)) {

                        // This branch runs when either view list is empty or its size differs from
                        // the new list. For example, going from 5 to 6 anchors drops all views and
                        // re-adds one slot per host and six anchor slots. An empty anchorList
                        // keeps the anchor views empty, so such calls take this branch every time.
                        updateWheatItemWidth();
                        mWheatViewContainer.removeAllViews();
                        mHostWheatViewList.clear();
                        mAnchorWheatViewList.clear();

                        if (!ListUtils.isEmpty(hostList)) {
                            // 主持位
                            for (int i = 0; i < hostList.size(); i++) {
                                // Every host item gets index 0, so all host items share one
                                // position, centred horizontally on the screen at marginTop.
                                int[] position = getWheatPosition(0, true);
                                addWheatView(position, true);
                            }
                        }

                        if (!ListUtils.isEmpty(anchorList)) {
                            // 副主持位
                            for (int i = 0; i < ListUtils.getCount(anchorList); i++) {
                                // Indices 0 to 7 map onto the two lower rows; an index of 8 or
                                // more lands at (0, 0).
                                int[] position = getWheatPosition(i, false);
                                addWheatView(position, false);
                            }
                        }
                    }

                    if (!ListUtils.isEmpty(mHostWheatViewList)) {
                        // 设置主持位数据
                        for (int i = 0; i < mHostWheatViewList.size(); i++) {
                            // Views are bound in the order addWheatView appended them, so list
                            // index i is both the seat index and the data index.
                            mHostWheatViewList.get(i).setData(getAlaWheatInfoData(i, true), i, true, alaLiveShowData);
                        }
                    }

                    if (!ListUtils.isEmpty(mAnchorWheatViewList)) {
                        // 设置副主持位数据
                        for (int i = 0; i < mAnchorWheatViewList.size(); i++) {
                            mAnchorWheatViewList.get(i).setData(getAlaWheatInfoData(i, false), i, false, alaLiveShowData);
                        }
                    }

                } catch (Exception ex) {
                    // Any exception during the rebuild or the binding is only printed, which can
                    // leave the seats partly updated.
                    ex.printStackTrace();
                }

            }
        });

    }

    /**
     * 根据顺序得到wheat位置
     */
    private int[] getWheatPosition(int wheatPosition, boolean isHostWheat) {
        // Returns {left, top} in px. x is measured from the screen centre dim[0]/2 in whole item
        // widths, with columns starting at -2w, -w, 0 and +w, so four items span the middle 4w.
        // With a 1080 px screen and w = 200, the host sits at x 440 and anchor seats 0 to 3 sit at
        // 140, 340, 540 and 740. Rows are at marginTop, marginTop + h and marginTop + 2h.
        int result[] = new int[2];
        int[] dim = ViewCommonUtil.getScreenFullSize(mTbPageContext.getPageActivity());
        if (isHostWheat) {
            // 主持位位置相同
            result[0] = dim[0] / 2 - mWheatItemWidth / 2;
            result[1] = marginTop ;
        } else {
            // 副主持位
            if (wheatPosition == 0) {
                // 第二排第1个麦位
                result[0] = dim[0] / 2 - mWheatItemWidth - mWheatItemWidth;
                result[1] = marginTop + mWheatItemHeight;
            } else if (wheatPosition == 1) {
                // 第二排第2个麦位
                result[0] = dim[0] / 2 - mWheatItemWidth;
                result[1] = marginTop + mWheatItemHeight;
            } else if (wheatPosition == 2) {
                // 第二排第3个麦位
                result[0] = dim[0] / 2;
                result[1] = marginTop + mWheatItemHeight;
            } else if (wheatPosition == 3) {
                // 第二排第4个麦位
                result[0] = dim[0] / 2 + mWheatItemWidth;
                result[1] = marginTop + mWheatItemHeight;
            } else if (wheatPosition == 4) {
                // 第三排第1个麦位
                result[0] = dim[0] / 2 - mWheatItemWidth - mWheatItemWidth;
                result[1] = marginTop + mWheatItemHeight + mWheatItemHeight;
            } else if (wheatPosition == 5) {
                // 第三排第2个麦位
                result[0] = dim[0] / 2 - mWheatItemWidth ;
                result[1] = marginTop + mWheatItemHeight + mWheatItemHeight;
            } else if (wheatPosition == 6) {
                // 第三排第3个麦位
                result[0] = dim[0] / 2;
                result[1] = marginTop + mWheatItemHeight + mWheatItemHeight;
            } else if (wheatPosition == 7) {
                // 第三排第4个麦位
                result[0] = dim[0] / 2  + mWheatItemWidth;
                result[1] = marginTop + mWheatItemHeight + mWheatItemHeight;
            } else {
                result[1] = 0;
                result[0] = 0;
            }
        }
        return result;
    }

    private void addWheatView(int[] position, boolean isHostWheat) {
        WheatItemView view = new WheatItemView(getContext());
        // Each item is sized to the inherited item width and height, and its position is applied
        // as left and top margins inside the container.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWheatItemWidth, mWheatItemHeight);
        params.leftMargin = position[0];
        params.topMargin = position[1];
        view.setLayoutParams(params);
        mWheatViewContainer.addView(view);
        // The listener reference is captured when the view is created, so a later reassignment of
        // mListener reaches only views built after it.
        view.setOnItemClickListener(mListener);
        if (isHostWheat) {
            mHostWheatViewList.add(view);
        } else {
            mAnchorWheatViewList.add(view);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        UtilHelper.getStatusBarHeight();

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public int getWheatHeight() {
        // Adds three item heights to marginTop: one for the host row and one for each of the two
        // anchor rows. For example, marginTop 300 and h 250 give 1050.
        return marginTop + mWheatItemHeight + mWheatItemHeight + mWheatItemHeight;
    }
}
