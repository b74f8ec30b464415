/*
 * Hosts the DragTextView children that are the on-screen picture stickers. initData must come
 * first, since it sets the border every new view gets and the canvas sizes a fresh sticker's
 * centre is derived from. addStickerDragView computes a centre for a new sticker and writes it
 * into its AlaLiveStickerInfo, while addStickerDragViewFromCache places a view at the centre
 * already stored there. setStickerCanOperate sets every child at once and is remembered for
 * stickers added later.
 */
package com.baidu.tieba.ala.alaar.sticker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.data.AlaLiveStickerInfo;
import com.baidu.live.sdk.R;

/**
 * The canvas of the anchor's picture stickers: an image sticker is 98 by 64 dp, a text sticker
 * 162 by 64 dp with its text on the image; each sticker's centre is kept as fractions of the
 * canvas's size.
 */
public class AlaStickerDragContentView extends RelativeLayout {
    private int mCanvasWidth;
    private int mCanvasHeight;
    /**
     * Starts true and is copied to every sticker added later, so a lock set before adding still
     * applies.
     */
    private boolean mCanOperate = true;

    public AlaStickerDragContentView(Context context) {
        super(context);
    }

    /** The area stickers may be in (the picture less its bottom bar). */
    public void initData(int canvasWidth, int canvasHeight) {
        mCanvasWidth = canvasWidth;
        mCanvasHeight = canvasHeight;
    }

    public void setStickerCanOperate(boolean canOperate) {
        mCanOperate = canOperate;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof DragTextView) {
                ((DragTextView) getChildAt(i)).setCanOperate(canOperate);
            }
        }
    }

    /** A new sticker, put in the middle of the canvas; its centre is written into stickerInfo. */
    public DragTextView addStickerDragView(int type, Bitmap bitmap, int color, OnDragViewEventListener listener, AlaLiveStickerInfo stickerInfo) {
        int width = contentWidth();
        int height = contentHeight();
        // Half the canvas width as a fraction of the content width, rounded to four decimals: a
        // 1080 canvas in a 1080 view gives 0.5, and in a 1200 view 540/1200 = 0.45. A zero width
        // falls back to 0.5.
        stickerInfo.centerX = width > 0 ? Math.round(mCanvasWidth / 2.0 / width * 10000) / 10000.0 : 0.5;
        // The same rule vertically: a 1600 canvas inside a 1920 view gives 800/1920 = 0.41666...,
        // stored as 0.4167.
        stickerInfo.centerY = height > 0 ? Math.round(mCanvasHeight / 2.0 / height * 10000) / 10000.0 : 0.5;
        return addStickerDragViewFromCache(type, bitmap, color, listener, stickerInfo);
    }

    /** A sticker at the centre its stickerInfo keeps. */
    public DragTextView addStickerDragViewFromCache(int type, Bitmap bitmap, int color, OnDragViewEventListener listener, AlaLiveStickerInfo stickerInfo) {
        DragTextView view = new DragTextView(getContext());
        // Any type other than image gets the text sticker's width; dip2px turns the dp sizes into
        // pixels for the layout params.
        int width = BdUtilHelper.dip2px(getContext(), type == AlaLiveStickerViewController.ALA_STICKER_CONTROLLER_TYPE_IMAGE ? 98 : 162);
        int height = BdUtilHelper.dip2px(getContext(), 64);
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(getResources(), bitmap));
        }
        // color is a resource id, not a colour value, and getColor resolves it.
        view.setTextColor(getResources().getColor(color));
        if (type == AlaLiveStickerViewController.ALA_STICKER_CONTROLLER_TYPE_TEXT) {
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the dimension's pixel size is used as it
            // is.
            view.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.sdk_ds26));
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setHint(R.string.ala_live_sticker_text_hint);
            view.setText(stickerInfo.text);
        }
        // The tag carries the sticker's info, so listeners can find the data behind a dragged
        // view.
        view.setTag(stickerInfo);
        view.setOnDragViewEventListener(listener);
        view.setCanOperate(mCanOperate);
        view.setParentBorder(0, 0, mCanvasWidth, mCanvasHeight);
        view.setLayoutParams(new LayoutParams(width, height));
        // Added before placeAtCenter, so the view is already in the hierarchy when it is
        // positioned.
        addView(view);
        view.placeAtCenter(stickerInfo.centerX, stickerInfo.centerY);
        return view;
    }

    /** The size centres are fractions of: the canvas view's, before layout its parent's (it fills it). */
    int contentWidth() {
        View parent = (View) getParent();
        // Takes the first positive width among the view's own, its parent's and the canvas width.
        return getWidth() > 0 ? getWidth() : parent != null && parent.getWidth() > 0 ? parent.getWidth() : mCanvasWidth;
    }

    int contentHeight() {
        View parent = (View) getParent();
        return getHeight() > 0 ? getHeight() : parent != null && parent.getHeight() > 0 ? parent.getHeight() : mCanvasHeight;
    }

    public void removeDragView(View view) {
        removeView(view);
    }

    /** The canvas as it shows (hidden stickers left out); null before it has a size. */
    public Bitmap getVisibleBitmap() {
        // A view without size cannot back a bitmap, and createBitmap throws on a zero dimension.
        if (getWidth() <= 0 || getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // draw renders the view and its visible children into the new bitmap, which the caller
        // then owns.
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
