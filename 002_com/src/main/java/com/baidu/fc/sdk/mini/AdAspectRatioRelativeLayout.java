/*
 * A RelativeLayout that, unless told to ignore the ratio, forces its height to its measured width
 * times an aspect ratio. The ratio comes from the aspectRatio attribute, with a default of 1. With
 * ignoreRatio set it measures like a plain RelativeLayout, and both values can also be changed in
 * code.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.fc.nativeads.R;

public class AdAspectRatioRelativeLayout extends RelativeLayout {

    private float mAspectRatio = 1;

    private boolean ignoreRatio = false;

    public AdAspectRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public AdAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdAspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable
                .AdAspectRatioRelativeLayout);
        mAspectRatio = attributes.getFloat(R.styleable.AdAspectRatioRelativeLayout_aspectRatio,
                1);
        ignoreRatio = attributes.getBoolean(R.styleable.AdAspectRatioRelativeLayout_ignoreRatio,
                false);
        attributes.recycle();
    }

    public float getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Applies from the next measure pass; this setter does not request a layout itself.
     */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    public void setIgnoreRatio(boolean ignore) {
        ignoreRatio = ignore;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ignoreRatio) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height becomes width times ratio, truncated and made EXACTLY: a width of 300
            // with ratio 0.5625 gives height 168. The width spec's mode is not checked, so a width
            // size of 0 gives height 0.
            int newHeightSpec = MeasureSpec.makeMeasureSpec((int) (width * mAspectRatio),
                    MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, newHeightSpec);
        }
    }
}
