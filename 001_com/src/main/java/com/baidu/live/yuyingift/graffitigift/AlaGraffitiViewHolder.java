/*
 * Plays one graffiti gift at a time on the show view. onStartView marks the holder busy and
 * rescales the gift's points from the drawing's point size to a 32 dp brush. It then either places
 * thumbnails one per 80 ms (animaType 0) or places them all at once with an endless rotation
 * wobble. A single Handler schedules each step and the final stop. doStopGraffitiGift cancels
 * pending posts, clears the views, resets the index and readiness, and fires the end listener so
 * the manager can pull the next gift.
 */
package com.baidu.live.yuyingift.graffitigift;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import com.baidu.live.adp.lib.util.BdUtilHelper;
import com.baidu.live.gift.AlaGiftItem;
import com.baidu.live.gift.AlaGraffitiData;
import com.baidu.live.gift.AlaGraffitiPointDesData;
import com.baidu.live.sdk.R;
import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.util.UtilHelper;
import com.baidu.live.tbadk.widget.TbImageView;
import com.baidu.live.yuyingift.data.AlaShowGiftData;

import java.util.ArrayList;
import java.util.List;

public class AlaGraffitiViewHolder {
    private AlaShowGiftData giftData;

    private Context mContext;
    /**
     * Next point to place in linear mode; it is reset on stop or when there is no data.
     */
    private int giftItemLinearIndex = 0;
    /**
     * Set false by onStartView and back to true only in doStopGraffitiGift.
     */
    private boolean mIsReady = true;
    private OnGraffitiShowEndListener mEndListener;
    /**
     * Milliseconds: delay between linear points, hold after the last linear point, and hold for
     * the shake.
     */
    private static final int ANIMATION_LINEAR_DURATION = 80;
    private static final int ANIMATION_LINEAR_HOLD_TIME = 2000;
    private static final int ANIMATION_SHAKE_HOLD_TIME = 5000;
    /**
     * Vertical offset for the info view, set in convertShowData and applied by onStartView.
     */
    private int mInfoViewOffsetY = 0;
    private AlaGiftGraffitiShowView mShowView;
    /**
     * Scaled point with the smallest y. It is passed to addGiftView as the vertical anchor.
     */
    private PointF giftTopPoint;

    public AlaGraffitiViewHolder(AlaGiftGraffitiShowView view, Context context) {
        mShowView = view;
        mContext = context;
    }

    /**
     * Builds a clone with a new AlaGiftItem made from the source, and rewrites its graffiti fields
     * for this screen. It reads sizes from the source graffiti data, so
     * data.giftItem.mGraffitiData must be set and mPoints must be non-empty because get(0) is
     * called.
     */
    private AlaShowGiftData convertShowData(AlaShowGiftData data) {
        if (data == null) {
            return null;
        }
        AlaShowGiftData item = data.clone();
        item.giftItem = new AlaGiftItem(data.giftItem);
        AlaGraffitiData mGraffitiData = data.giftItem.mGraffitiData;
        if (mGraffitiData.mGraffitiPointDesDatas != null
                && mGraffitiData.mGraffitiPointDesDatas.size() > 0
                && item.mGraffitiPointDesDatas != null) {
            // These appended descriptions later drive per-point thumbnails in getGiftThumbnailUrl.
            item.mGraffitiPointDesDatas.addAll(mGraffitiData.mGraffitiPointDesDatas);
        }
        int i = BdUtilHelper.dip2px(mContext, 1);
        //将画笔大小的dp转成px
        int drawPointSize = (int) (32 * i);

        // Example: source point size 48 and brush 96 give a scale of 2.0 for all coordinates.
        float mScale = (float) drawPointSize / (float) mGraffitiData.mPointSize;
        item.giftItem.mGraffitiData.animaType = mGraffitiData.animaType;
        item.giftItem.mGraffitiData.pointCount = mGraffitiData.pointCount;
        int[] screenDimensions = BdUtilHelper.getScreenDimensions(mContext);
        item.giftItem.mGraffitiData.mScreenW = screenDimensions[0];
        item.giftItem.mGraffitiData.mScreenH = screenDimensions[1];
        //居中偏移的值（以板式为基准）
        double curWidth = (double) (mGraffitiData.mScreenW * mScale);
        double curHeight = (double) (mGraffitiData.mScreenH * mScale);
        float offsetX = (float) Math.ceil((item.giftItem.mGraffitiData.mScreenW - curWidth) / 2);
        float offsetY = (float) Math.ceil((item.giftItem.mGraffitiData.mScreenH - curHeight) / 2);
        //创建新的矩形
        float left = mGraffitiData.mDrawRect.left * mScale + offsetX;
        // Holds the scaled top edge plus the vertical centering offset.
        float right = mGraffitiData.mDrawRect.top * mScale + offsetY;
        float width = mGraffitiData.mDrawRect.width() * mScale;
        float height = mGraffitiData.mDrawRect.height() * mScale;
        int gapHeight = 10 * i;
        //修正最小值
        float v = drawPointSize + (float) Math.ceil(drawPointSize / 2) + gapHeight;
        if (right < v) {
            right = v;
        }
        // Only left and top are read later: left as the x base in addGiftView, and top in the info
        // view offset.
        Rect rect = new Rect((int) left, (int) right, (int) width, (int) height);
        item.giftItem.mGraffitiData.mDrawRect = rect;
        //创建新的点坐标
        List<PointF> list = new ArrayList<>();
        // Points are only scaled here; the centering offsets are not added to them.
        PointF firstPoint = mGraffitiData.mPoints.get(0);
        giftTopPoint = new PointF(firstPoint.x * mScale, firstPoint.y * mScale);
        PointF giftBottomPoint = new PointF(giftTopPoint.x, giftTopPoint.y);
        for (PointF srcPoint : mGraffitiData.mPoints) {
            PointF point = new PointF(srcPoint.x * mScale, srcPoint.y * mScale);
            // Keeps the earlier point on ties, ending with the topmost scaled point.
            giftTopPoint = giftTopPoint.y > point.y ? point : giftTopPoint;
            giftBottomPoint = giftBottomPoint.y < point.y ? point : giftBottomPoint;
            list.add(point);
        }
        item.giftItem.mGraffitiData.mPoints = list;
        //设置视图偏移
        int height1 = mShowView.getInfoView().getHeight();
        // Puts the info view above the topmost point. Example: 174 + 30 − 48 − 60 − 30 = 66.
        mInfoViewOffsetY = (int) (rect.top + giftTopPoint.y
                - drawPointSize / 2 - height1 - gapHeight);
        return item;
    }

    /**
     * Every step, shake stop and linear stop is posted here, so removing its callbacks halts a
     * show.
     */
    private Handler mHandler = new Handler();

    /**
     * True when point descriptions exist, which switches thumbnails to the per-range lookup.
     */
    private boolean isMoreGraffiti() {
        return giftData != null && giftData.mGraffitiPointDesDatas != null
                && giftData.mGraffitiPointDesDatas.size() > 0;
    }

    private boolean isLandscape(Context context) {
        return context != null && UtilHelper.getRealScreenOrientation(context) ==
                Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isMyselfGraffiti() {
        return giftData != null && giftData.userId != null
                && giftData.userId.equals(TbadkCoreApplication.getCurrentAccount());
    }

    /**
     * Places one point per call and reposts itself after 80 ms, then schedules the stop after the
     * hold. With 10 points, the last is placed at 720 ms, the 800 ms call schedules the stop, and
     * the stop fires at 2800 ms.
     */
    private void startLinear() {
        if (giftData != null && giftData.giftItem.mGraffitiData != null) {
            int size = giftData.giftItem.mGraffitiData.mPoints.size();
            if (giftItemLinearIndex < size) {
                PointF pointF = giftData.giftItem.mGraffitiData.mPoints.get(giftItemLinearIndex++);
                TbImageView giftPoint = new TbImageView(mShowView.getContext());
                // The index was already advanced, so minus one gives this point's position.
                giftPoint.startLoad(getGiftThumbnailUrl(giftItemLinearIndex - 1),
                        10, false);
                giftPoint.setDefaultBgResource(R.color.sdk_transparent);
                giftPoint.setIsNight(false);
                giftPoint.setAutoChangeStyle(false);
                mShowView.addGiftView(giftPoint, (int) pointF.x,
                        (int) pointF.y, giftData.giftItem.mGraffitiData.mDrawRect.left, (int) giftTopPoint.y);
                //横屏且是自己的涂鸦时，不继续画
                if (isLandscape(mContext) && isMyselfGraffiti()) {
                    // For the viewer's own gift in landscape, the chain ends without scheduling a
                    // stop. The holder stays not ready until doStopGraffitiGift is called, for
                    // example via clearAlaGraffiti.
                    mHandler.removeCallbacksAndMessages(null);
                    return;
                }
                mHandler.postDelayed(new Runnable() {
                    public void run() {
                        startLinear();
                    }
                }, ANIMATION_LINEAR_DURATION);
            } else {
                mHandler.postDelayed(mStopAnimateRun, ANIMATION_LINEAR_HOLD_TIME);
            }
        } else {
            // With no data, the index is reset so the next show starts from the first point.
            giftItemLinearIndex = 0;
        }

    }

    /**
     * Shake mode places every point at once, each with its own endlessly repeating animator, and
     * ends on a 5 s stop.
     */
    private void startShake() {
        mShowView.clearAllGiftView();
        // Rotation alternates between +3.8999999 and −3.8999999 degrees at every 5% of the cycle.
        // That is 20 swings per 5000 ms cycle, or one every 250 ms.
        PropertyValuesHolder animation1 = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 3.8999999f), Keyframe.ofFloat(0.05f, -3.8999999f),
                Keyframe.ofFloat(0.1f, 3.8999999f), Keyframe.ofFloat(0.15f, -3.8999999f),
                Keyframe.ofFloat(0.2f, 3.8999999f), Keyframe.ofFloat(0.25f, -3.8999999f),
                Keyframe.ofFloat(0.3f, 3.8999999f), Keyframe.ofFloat(0.35f, -3.8999999f),
                Keyframe.ofFloat(0.4f, 3.8999999f), Keyframe.ofFloat(0.45f, -3.8999999f),
                Keyframe.ofFloat(0.5f, 3.8999999f), Keyframe.ofFloat(0.55f, -3.8999999f),
                Keyframe.ofFloat(0.6f, 3.8999999f), Keyframe.ofFloat(0.65f, -3.8999999f),
                Keyframe.ofFloat(0.7f, 3.8999999f), Keyframe.ofFloat(0.75f, -3.8999999f),
                Keyframe.ofFloat(0.8f, 3.8999999f), Keyframe.ofFloat(0.85f, -3.8999999f),
                Keyframe.ofFloat(0.9f, 3.8999999f), Keyframe.ofFloat(0.95f, -3.8999999f),
                Keyframe.ofFloat(1f, 3.8999999f));
        int size = giftData.giftItem.mGraffitiData.mPoints.size();
        for (int i = 0; i < size; i++) {
            TbImageView giftPoint = new TbImageView(mShowView.getContext());
            giftPoint.setIsNight(false);
            giftPoint.setAutoChangeStyle(false);
            giftPoint.setDefaultBgResource(R.color.sdk_transparent);
            giftPoint.startLoad(getGiftThumbnailUrl(i), 10,
                    false);
            ObjectAnimator ob = ObjectAnimator.ofPropertyValuesHolder(giftPoint, animation1);
            ob.setRepeatMode(ObjectAnimator.RESTART);
            ob.setRepeatCount(ObjectAnimator.INFINITE);
            ob.setDuration(5000);
            ob.start();
            PointF pointF = giftData.giftItem.mGraffitiData.mPoints.get(i);
            mShowView.addGiftView(giftPoint, (int) pointF.x, (int) pointF.y, giftData.giftItem.mGraffitiData.mDrawRect.left, (int) giftTopPoint.y);
        }
        // Any earlier pending stop is removed so only this 5 s stop remains.
        mHandler.removeCallbacks(mStopAnimateRun);
        mHandler.postDelayed(mStopAnimateRun, ANIMATION_SHAKE_HOLD_TIME);
    }

    // 动画播放最后停留一段时间后，将画面干掉
    private Runnable mStopAnimateRun = new Runnable() {
        @Override
        public void run() {
            // The full stop also fires the end listener, which lets the manager dequeue the next
            // gift.
            doStopGraffitiGift();
        }
    };

    /**
     * Other users' gifts are left playing; only the current account's own gift is stopped.
     */
    public void clearAlaGraffiti() {
        if (isMyselfGraffiti()) {
            doStopGraffitiGift();
        }
    }

    /**
     * Description counts split positions into consecutive blocks. With counts 3 and 2, positions
     * 0–2 get the first URL, 3–4 the second, and position 5 and beyond fall back to the gift
     * thumbnail.
     */
    private String getGiftThumbnailUrl(int position) {
        if (!isMoreGraffiti()) {
            return getThumbnailUrl();
        }
        int count = -1;
        if (giftData != null && giftData.mGraffitiPointDesDatas != null) {
            for (int i = 0; i < giftData.mGraffitiPointDesDatas.size(); i++) {
                AlaGraffitiPointDesData pointDesData = giftData.mGraffitiPointDesDatas.get(i);
                if (count < position && position <= (count + pointDesData.getGiftCount())) {
                    return pointDesData.getGiftImgUrl();
                }
                count += pointDesData.getGiftCount();
            }
        }
        return getThumbnailUrl();
    }

    private String getThumbnailUrl() {
        if (giftData != null && giftData.giftItem != null) {
            return giftData.giftItem.getThumbnail_url();
        }
        return null;
    }

    public boolean isReady() {
        return mIsReady;
    }

    /**
     * Pending posts are cancelled before clearing so no queued step re-adds a view afterwards.
     * mIsReady is set true before onEnd so the manager's handleNextGift sees the holder as free.
     */
    public void doStopGraffitiGift() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        giftItemLinearIndex = 0;
        mIsReady = true;
        if (mShowView != null) {
            mShowView.clearAllGiftView();
        }
        if (mEndListener != null) {
            mEndListener.onEnd();
        }
    }

    public void onStartView(AlaShowGiftData data) {
        // Gifts without graffiti data are skipped and readiness is left unchanged; data.giftItem
        // must be non-null.
        if (data == null || data.giftItem.mGraffitiData == null) {
            return;
        }
        mIsReady = false;
        giftData = convertShowData(data);
        // This must follow convertShowData, which computes the offset.
        mShowView.setOffsetY(mInfoViewOffsetY);
        // animaType 0 selects the point-by-point mode; any other value selects shake.
        if (giftData.giftItem.mGraffitiData.animaType == 0) {
            mShowView.clearAllGiftView();
            startLinear();
        } else {
            startShake();
        }
        // The gift item is set after the animation starts, and the first linear point is already
        // placed synchronously.
        mShowView.setGiftItem(giftData);
    }

    public void setOnGraffitiEndListener(OnGraffitiShowEndListener listener) {
        this.mEndListener = listener;
    }

    /**
     * Cancels every pending step and stop and drops the view and listener; unlike
     * doStopGraffitiGift, it does not fire onEnd.
     */
    public void destory() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mShowView != null) {
            mShowView.clearAllGiftView();
            mShowView = null;
        }
        mEndListener = null;
    }

    /**
     * Fired by doStopGraffitiGift after each show ends or is stopped.
     */
    public interface OnGraffitiShowEndListener {
        void onEnd();
    }
}
