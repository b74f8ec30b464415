/*
 * Loads a picture from an http url on a shared two-thread pool and hands the decoded bitmap back
 * to the main thread. The bitmap replaces the default image only if the view still wants that url.
 * startLoad records the url, shows the default image, and then either fails at once or queues the
 * download. onLoaded is the one place results land: it sets the loaded size, shows the bitmap or
 * the error image, and tells the ImageViewEvent. onDraw clips to a circle and strokes a border
 * from flags that the setters store, and each setter invalidates so the next draw uses the new
 * value.
 */
package com.baidu.live.tbadk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Image view of the live pages that loads its picture from a url. Until the picture is there it
 * shows the default image on the default background; a load that fails shows the error image.
 * It can be drawn round and with a border.
 */
public class TbImageView extends ImageView {
    /**
     * Shared by every instance, so at most two downloads run at once and the rest wait in the
     * pool's queue in the order they were submitted.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    /**
     * Results are posted here so that view methods and the listener run only on the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Told when a load ends; tag is the url that was loaded.
     */
    public interface ImageViewEvent {
        void onCancel();

        void onComplete(String tag, boolean success);
    }

    /**
     * The url of the latest startLoad, or null after stopLoad; a result is shown only when its url
     * equals this value.
     */
    private String mUrl;
    private int mDefaultResource;
    private int mDefaultErrorResource;
    private boolean mIsRound;
    private boolean mDrawBorder;
    private int mBorderColor;
    private int mBorderWidth;
    /**
     * Size in pixels of the last bitmap shown; it is 0 while loading, after a failure, or for a
     * non-http url.
     */
    private int mLoadedWidth;
    private int mLoadedHeight;
    private ImageViewEvent mEvent;
    private final Path mClipPath = new Path();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TbImageView(Context context) {
        super(context);
    }

    public TbImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TbImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void startLoad(String url, int type, boolean needCache) {
        startLoad(url, type, needCache, false);
    }

    /**
     * Shows the default image, then the picture at url once it has been read; type and the cache
     * flags are the caller's hints for the loader and change nothing here.
     */
    public void startLoad(final String url, int type, boolean needCache, boolean fromCdn) {
        // Recorded before anything else, so a result from an earlier load that arrives later fails
        // the url check in onLoaded.
        mUrl = url;
        mLoadedWidth = 0;
        mLoadedHeight = 0;
        if (mDefaultResource != 0) {
            setImageResource(mDefaultResource);
        }
        // Null, empty or non-http urls never reach the pool: onLoaded runs at once on the calling
        // thread with no bitmap, so the error image and onComplete(url, false) both happen before
        // startLoad returns.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            onLoaded(url, null);
            return;
        }
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    // Each wait is capped at ten seconds; a timeout throws and ends as a failed
                    // load.
                    connection.setConnectTimeout(10000);
                    connection.setReadTimeout(10000);
                    InputStream in = connection.getInputStream();
                    try {
                        // decodeStream gives null for data it cannot decode, and onLoaded treats
                        // that the same as a network failure.
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    bitmap = null;
                }
                final Bitmap result = bitmap;
                // The download and decode run off the main thread; only the handover of the bitmap
                // runs on the main thread.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        onLoaded(url, result);
                    }
                });
            }
        });
    }

    private void onLoaded(String url, Bitmap bitmap) {
        // Drops stale results: after startLoad("a") then startLoad("b"), the bitmap for "a"
        // arrives with url "a", which does not equal mUrl "b", so it is ignored and the listener
        // is not told.
        if (!TextUtils.equals(url, mUrl)) {
            return;
        }
        if (bitmap != null) {
            mLoadedWidth = bitmap.getWidth();
            mLoadedHeight = bitmap.getHeight();
            setImageBitmap(bitmap);
        } else if (mDefaultErrorResource != 0) {
            setImageResource(mDefaultErrorResource);
        }
        if (mEvent != null) {
            mEvent.onComplete(url, bitmap != null);
        }
    }

    /**
     * Drops the load under way: a picture that arrives later is not shown.
     */
    public void stopLoad() {
        // mUrl is not cleared when a load ends, so onCancel is also sent when stopLoad follows a
        // finished load.
        if (mUrl != null && mEvent != null) {
            mEvent.onCancel();
        }
        // With mUrl null, every pending download result is rejected, since each carries the
        // non-null http url it loaded.
        mUrl = null;
    }

    public int getLoadedWidth() {
        return mLoadedWidth;
    }

    public int getLoadedHeight() {
        return mLoadedHeight;
    }

    public void setEvent(ImageViewEvent event) {
        mEvent = event;
    }

    public void setDefaultResource(int resId) {
        mDefaultResource = resId;
    }

    public void setDefaultErrorResource(int resId) {
        mDefaultErrorResource = resId;
    }

    public void setDefaultBgResource(int resId) {
        setBackgroundResource(resId);
    }

    public void setDefaultScaleType(ScaleType scaleType) {
        setScaleType(scaleType);
    }

    /**
     * Day and night skins are not switched on these pages; the flag is kept for the callers.
     */
    public void setAutoChangeStyle(boolean autoChangeStyle) {
    }

    /** Night mode dims the image; day mode shows it as it is. */
    public void setIsNight(boolean isNight) {
        if (isNight) {
            // SRC_ATOP applies the color only over the image's own pixels, so transparent areas
            // stay transparent.
            setColorFilter(0x80000000, android.graphics.PorterDuff.Mode.SRC_ATOP);
        } else {
            clearColorFilter();
        }
    }

    public void setIsRound(boolean isRound) {
        mIsRound = isRound;
        invalidate();
    }

    public void setDrawBorder(boolean drawBorder) {
        mDrawBorder = drawBorder;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
        invalidate();
    }

    public void setBorderWidth(int width) {
        mBorderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Half the shorter side, so the circle fits inside the view; for example, a 100x80 view
        // gives 40.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        if (mIsRound && radius > 0) {
            mClipPath.reset();
            mClipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
            // The clip is saved and restored so that it applies only to the image, and the border
            // below is drawn unclipped.
            canvas.save();
            canvas.clipPath(mClipPath);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (mDrawBorder && mBorderWidth > 0) {
            mBorderPaint.setStyle(Paint.Style.STROKE);
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            if (mIsRound) {
                // A stroke is centered on its path, so pulling the radius in by half the width
                // keeps it inside the circle: radius 40 with width 4 strokes from 36 to 40.
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius - mBorderWidth / 2f, mBorderPaint);
            } else {
                // Insetting by half the width keeps the whole stroke inside the view's bounds on
                // every side.
                canvas.drawRect(mBorderWidth / 2f, mBorderWidth / 2f, getWidth() - mBorderWidth / 2f, getHeight() - mBorderWidth / 2f, mBorderPaint);
            }
        }
    }
}
