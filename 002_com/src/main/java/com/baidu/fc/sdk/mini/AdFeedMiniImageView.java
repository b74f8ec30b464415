/*
 * A small feed image card that inflates a two-image layout and clips its drawing to a rounded
 * rectangle with a 2dp radius. It hides its dislike button when it is detached or when the window
 * monitor reports the window hidden. On attach it registers a WeakViewListener with the shared
 * AdWindowMonitor, and on detach it removes that same listener. The listener holds the view only
 * weakly, so a registration does not keep the view alive.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.baidu.fc.devkit.DisplayUtils;
import com.baidu.fc.nativeads.R;
import com.baidu.fc.sdk.AdImpressionMonitor;
import com.baidu.fc.sdk.AdWindowMonitor;
import com.baidu.fc.sdk.adimage.AdImageView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.lang.ref.WeakReference;

public class AdFeedMiniImageView extends AdFeedMiniBaseView  {
    protected SimpleDraweeView coverImage;

    protected AdImageView blurBgImage;

    private View dislikeView;

    private View dislikeButton;

    private final AdImpressionMonitor impressionMonitor = AdImpressionMonitor.SINGLETON.get();

    private final AdWindowMonitor windowMonitor = AdWindowMonitor.SINGLETON.get();

    private WeakViewListener callback;

    private Path mPath;

    private RectF mRectF;
    /**
     * Evaluated after the superclass constructor returns, when getContext() is already available;
     * on a 3x screen 2dp is 6px.
     */
    private final int mRadius = DisplayUtils.dip2px(getContext(),2);

    public AdFeedMiniImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdFeedMiniImageView(Context context) {
        this(context, null);
    }

    public AdFeedMiniImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.ad_feed_mini_image_two, this);
    }

    @Override
    protected void initViews(Context context) {
        super.initViews(context);
        coverImage = findViewById(R.id.ad_show_area_image);
        blurBgImage = findViewById(R.id.ad_blur_bg_image);
        dislikeView = findViewById(R.id.ad_feed_dislike);
        dislikeButton = findViewById(R.id.ad_feed_dislike_btn);
    }

    /*   裁剪圆角  */
    @Override
    protected void onDraw(Canvas canvas) {
        // Created once on the first draw and reused afterwards.
        if(mPath == null){
            mPath = new Path();
        }
        // The path is rebuilt only when the size changes; for example, going from 300x200 to
        // 300x250 fails the bottom check and builds a new rounded rect.
        if(mRectF == null || mRectF.right != getWidth() || mRectF.bottom != getHeight()){
            mRectF = new RectF(0, 0 , getWidth(), getHeight());
            mPath.reset();
            mPath.addRoundRect(mRectF, mRadius, mRadius, Path.Direction.CW);
        }
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }


    private void hideDislikeButton() {
        dislikeButton.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A fresh listener on each attach; onDetachedFromWindow removes this same instance.
        callback = new WeakViewListener(this);
        windowMonitor.addListener(callback);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Hidden on detach, so a card that is attached again starts with the dislike button gone.
        hideDislikeButton();
        windowMonitor.removeListener(callback);
    }

    private static class WeakViewListener implements AdWindowMonitor.VisibilityListener {
        private WeakReference<AdFeedMiniImageView> viewRef;

        public WeakViewListener(AdFeedMiniImageView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void onWindowShown() {
        }

        @Override
        public void onWindowHidden() {
            // Null once the view has been garbage-collected; the callback then does nothing.
            AdFeedMiniImageView view = viewRef.get();
            if (view != null) {
                view.hideDislikeButton();
            }
        }
    }

}
