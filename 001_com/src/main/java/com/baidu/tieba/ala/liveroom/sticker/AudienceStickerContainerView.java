/*
 * Draws each sticker as a TextView inside a RelativeLayout, sized by the sticker's type and placed
 * by its relative center. addStickerView scales the bitmap to the view size and adds text for type
 * 2. It turns centerX and centerY into translations using the container's current width and
 * height, so it places stickers sensibly only after layout. removeStickerView detaches a single
 * child.
 */
package com.baidu.tieba.ala.liveroom.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.data.AlaLiveStickerInfo;
import com.baidu.live.sdk.R;
import com.baidu.tieba.ala.liveroom.views.AlaLiveView;

public class AudienceStickerContainerView extends RelativeLayout {
    public AudienceStickerContainerView(Context context) {
        super(context);
    }

    public AudienceStickerContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AudienceStickerContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addStickerView(AlaLiveStickerInfo sticker) {
        if (sticker == null) {
            return;
        }
        // Half sizes are kept so the view can be centered. Type 1 is 98 by 64 dp and every other
        // type is 162 by 64 dp; at density 2, oneWidth is 98 px and oneHeight is 64 px.
        int oneWidth = BdUtilHelper.dip2px(getContext(), 98.0f) / 2;
        int oneHeight = BdUtilHelper.dip2px(getContext(), 64.0f) / 2;
        int towWidth = BdUtilHelper.dip2px(getContext(), 162.0f) / 2;
        int towHeight = BdUtilHelper.dip2px(getContext(), 64.0f) / 2;
        TextView stickerView = new TextView(getContext());
        // The bitmap is scaled to exactly the layout size; without a bitmap the view has no
        // background.
        if (sticker.bitmap != null) {
            Bitmap temp = null;
            if (sticker.type == 1) {
                temp = Bitmap.createScaledBitmap(sticker.bitmap, oneWidth * 2, oneHeight * 2, true);
            } else {
                temp = Bitmap.createScaledBitmap(sticker.bitmap, towWidth * 2, towHeight * 2, true);
            }
            stickerView.setBackground(new BitmapDrawable(temp));
        }
        stickerView.setTextColor(getContext().getResources().getColor(R.color.sdk_cp_cont_q));
        // Only type 2 shows text, centered (gravity 17) on a single line at a pixel size taken
        // from the dimension resource.
        if (sticker.type == 2) {
            stickerView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.sdk_ds26));
            stickerView.setGravity(17);
            stickerView.setSingleLine();
            stickerView.setText(sticker.text);
        }
        RelativeLayout.LayoutParams params = sticker.type == 1 ? new RelativeLayout.LayoutParams(oneWidth * 2, oneHeight * 2) : new RelativeLayout.LayoutParams(towWidth * 2, towHeight * 2);
        int topMargin = 0;
        // When the parent is an AlaLiveView, its top margin is added to the height that centerY
        // scales and later subtracted from the translation.
        if (getParent() != null && (getParent() instanceof AlaLiveView)) {
            topMargin = ((ViewGroup.MarginLayoutParams) ((AlaLiveView) getParent()).getLayoutParams()).topMargin;
        }
        int y = getHeight() + topMargin;
        int x = getWidth();
        int translateY = 0;
        int translateX = 0;
        // Center the sticker on its relative position
        if (sticker.type == 1) {
            // Example: height 1000 px, topMargin 100, centerY 0.5 and oneHeight 64 give 550 - 64 =
            // 486, then 386 after the margin is removed.
            translateY = ((int) (sticker.centerY * y)) - oneHeight;
            translateX = ((int) (sticker.centerX * x)) - oneWidth;
        } else {
            translateX = ((int) (sticker.centerX * x)) - towWidth;
            translateY = ((int) (sticker.centerY * y)) - towHeight;
        }
        int translateY2 = translateY - topMargin;
        stickerView.setTranslationX(translateX);
        stickerView.setTranslationY(translateY2);
        addView(stickerView, params);
    }

    public void removeStickerView(View view) {
        // Only a visible view that has a parent is hidden and detached; any other view is left
        // unchanged.
        if (view.getParent() != null && view.getVisibility() == 0) {
            view.setVisibility(8);
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
