/*
 * Draws each sticker as a TextView sized by its type, with the image as background and, for type
 * 2, one line of centered text. Each view is placed through translation so its center lands at the
 * sticker's fractional centerX and centerY of the container. The vertical span is widened by the
 * top margin of an AlaLiveView parent. This view only adds stickers, and the controller clears
 * them with removeAllViews.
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

    public AudienceStickerContainerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public AudienceStickerContainerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    public void addStickerView(AlaLiveStickerInfo alaLiveStickerInfo) {
        if (alaLiveStickerInfo == null) {
            return;
        }
        // half sizes of type 1 stickers and of the other stickers
        int halfSmallWidth = BdUtilHelper.dip2px(getContext(), 98.0f) / 2;
        int halfSmallHeight = BdUtilHelper.dip2px(getContext(), 64.0f) / 2;
        int halfLargeWidth = BdUtilHelper.dip2px(getContext(), 162.0f) / 2;
        int halfLargeHeight = BdUtilHelper.dip2px(getContext(), 64.0f) / 2;
        TextView textView = new TextView(getContext());
        if (alaLiveStickerInfo.bitmap != null) {
            Bitmap bitmap;
            if (alaLiveStickerInfo.type == 1) {
                // Halving then doubling drops an odd pixel: if dip2px gives 245, the half is 122
                // and the bitmap and view are 244 px wide, so the half used for centering is
                // exactly half the size.
                bitmap = Bitmap.createScaledBitmap(alaLiveStickerInfo.bitmap, halfSmallWidth * 2, halfSmallHeight * 2, true);
            } else {
                bitmap = Bitmap.createScaledBitmap(alaLiveStickerInfo.bitmap, halfLargeWidth * 2, halfLargeHeight * 2, true);
            }
            textView.setBackground(new BitmapDrawable(bitmap));
        }
        textView.setTextColor(getContext().getResources().getColor(R.color.sdk_cp_cont_q));
        if (alaLiveStickerInfo.type == 2) {
            // Unit 0 means pixels, and gravity 17 centers the text both ways; only type 2 stickers
            // get text.
            textView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.sdk_ds26));
            textView.setGravity(17);
            textView.setSingleLine();
            textView.setText(alaLiveStickerInfo.text);
        }
        RelativeLayout.LayoutParams layoutParams;
        if (alaLiveStickerInfo.type == 1) {
            layoutParams = new RelativeLayout.LayoutParams(halfSmallWidth * 2, halfSmallHeight * 2);
        } else {
            layoutParams = new RelativeLayout.LayoutParams(halfLargeWidth * 2, halfLargeHeight * 2);
        }
        int topMargin = 0;
        // The margin counts only when the direct parent is an AlaLiveView, whose layout params
        // must then be margin params.
        if (getParent() != null && (getParent() instanceof AlaLiveView)) {
            topMargin = ((ViewGroup.MarginLayoutParams) ((AlaLiveView) getParent()).getLayoutParams()).topMargin;
        }
        int width = getWidth();
        int height = getHeight() + topMargin;
        int translationX;
        int translationY;
        if (alaLiveStickerInfo.type == 1) {
            // Example: width 1080, centerX 0.5 and a half width of 147 give 540 - 147 = 393 for
            // the left edge.
            translationX = (int) (width * alaLiveStickerInfo.centerX) - halfSmallWidth;
            translationY = (int) (height * alaLiveStickerInfo.centerY) - halfSmallHeight;
        } else {
            translationX = (int) (width * alaLiveStickerInfo.centerX) - halfLargeWidth;
            translationY = (int) (height * alaLiveStickerInfo.centerY) - halfLargeHeight;
        }
        textView.setTranslationX(translationX);
        // Subtracting the margin maps back to container coordinates: height 1800 plus margin 200
        // is 2000, centerY 0.25 gives 500, minus a half height of 96 is 404, so the view moves
        // down 204.
        textView.setTranslationY(translationY - topMargin);
        addView(textView, layoutParams);
    }

    /**
     * Acts only on a view that is attached and VISIBLE (0). It sets the view GONE and detaches it
     * from whatever parent holds it, which need not be this container.
     */
    public void removeStickerView(View view) {
        if (view.getParent() == null || view.getVisibility() != 0) {
            return;
        }
        view.setVisibility(8);
        ((ViewGroup) view.getParent()).removeView(view);
    }
}
