/*
 * Holds one info view, always the first child, plus any number of gift copies placed by margins.
 * setOffsetY must be called before addGiftView, because each copy's top uses the offset and the
 * info view's height at the moment the copy is added. clearAllGiftView keeps only the info view,
 * so the layer can be reused for the next graffiti.
 */
package com.baidu.live.yuyingift.graffitigift;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.yuyingift.biggift.AlaBigGiftExtraInfoRevisionView;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

/**
 * The layer a graffiti gift is painted on: the sender's line (the info view) sits offsetY from
 * the top; the gift copies sit below it, each at its point of the drawing, the drawing's top point
 * a gap below the line.
 */
public class AlaGiftGraffitiShowView extends RelativeLayout {
    private static final int POINT_SIZE_DP = 32;
    private static final int GAP_DP = 10;
    private final AlaBigGiftExtraInfoRevisionView mInfoView;
    private int mOffsetY;

    public AlaGiftGraffitiShowView(Context context) {
        super(context);
        mInfoView = new AlaBigGiftExtraInfoRevisionView(context, null);
        mInfoView.setVisibility(View.GONE);
        addView(mInfoView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getInfoView() {
        return mInfoView;
    }

    public void setOffsetY(int offsetY) {
        mOffsetY = offsetY;
        // The info view is moved by translation, which leaves its layout position alone. The
        // copies use the stored offset in their margins instead.
        mInfoView.setTranslationY(offsetY);
    }

    /** Shows the sender's line for the gift being painted. */
    public void setGiftItem(AlaShowGiftData data) {
        mInfoView.setData(data);
        mInfoView.showWithAnim();
    }

    /**
     * Adds one copy of the gift centred on point (x, y) of the drawing, which starts at left; topY
     * is the drawing's top point.
     */
    public void addGiftView(View view, int x, int y, int left, int topY) {
        // Each copy is a 32dp square, centred horizontally on x by subtracting half its size.
        int size = BdUtilHelper.dip2px(getContext(), POINT_SIZE_DP);
        int gap = BdUtilHelper.dip2px(getContext(), GAP_DP);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = left + x - size / 2;
        // Example: offset 100, info height 60, gap 30px, y 250 and topY 200 give a topMargin of
        // 240. getHeight is 0 until the info view has been laid out, so copies added before that
        // sit higher.
        lp.topMargin = mOffsetY + mInfoView.getHeight() + gap + (y - topY);
        addView(view, lp);
    }

    /** Removes the painted copies and hides the sender's line. */
    public void clearAllGiftView() {
        // The loop walks backward so that removing a child does not shift the children still to
        // visit.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != mInfoView) {
                removeViewAt(i);
            }
        }
        mInfoView.end();
    }
}
