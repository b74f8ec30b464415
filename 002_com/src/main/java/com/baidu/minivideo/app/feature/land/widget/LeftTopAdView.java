/*
 * Shows a tappable ad icon with a separate close icon over the detail page, filling its parent.
 * Callers first pass the entity and page context through setData, then call setFlowIconView. That
 * method picks the icon pair for the author-center source or for the feed, applies the show limits
 * kept by ModeChecker to the feed pair, loads both images with Fresco and makes the view visible.
 * A tap on the icon opens the entity's scheme and, for the feed pair, records a click; a tap on
 * close only forwards to the registered CloseListener. setCleanMode hides the view and brings it
 * back when clean mode ends.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.app.feature.land.util.DetailEntityUtils;
import com.baidu.minivideo.config.ConfigUtils;
import com.baidu.minivideo.preference.ModeChecker;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

public class LeftTopAdView extends FrameLayout {

    /**
     * Set only by setData; until then it is null, which makes setFlowIconView return without
     * showing anything.
     */
    private BaseEntity mEntity;
    private SimpleDraweeView iconView;
    private SimpleDraweeView closeView;
    private String mPageTab;
    private String mPreTab;
    private String mPreTag;
    /**
     * Compared with "author_center" to choose the icon pair, the scheme and whether clicks are
     * recorded.
     */
    private String source;
    /**
     * Holds the value of the last setCleanMode call; while it is true, setFlowIconView does
     * nothing.
     */
    private boolean cleanMode;
    private Context mContext;
    /**
     * May be null, and the close tap then does nothing, so hiding on close is left to the
     * listener.
     */
    private CloseListener listener;
    private String pageTag;

    public LeftTopAdView(@NonNull Context context) {
        this(context, null);
    }

    public LeftTopAdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(getContext(), R.layout.layout_left_top_ad, this);
        // By default the view fills its parent in both directions.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        iconView = (SimpleDraweeView) findViewById(R.id.flow_icon_view_iv);
        closeView = (SimpleDraweeView) findViewById(R.id.flow_icon_view_close);
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openScheme();
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
    }

    /**
     * Only stores the values; nothing is loaded or shown until setFlowIconView runs.
     */
    public void setData(BaseEntity entity, String pageTab, String pageTag, String preTab,
                        String preTag, String source) {
        mEntity = entity;
        this.mPageTab = pageTab;
        this.pageTag = pageTag;
        this.mPreTab = preTab;
        this.mPreTag = preTag;
        this.source = source;

    }

    /**
     * Each failed check returns before any view change, so the visibility stays as it was. Both
     * the icon URL and the close URL must be non-empty, or nothing is shown.
     */
    public void setFlowIconView() {

        // In lite mode this method never fills or shows the view.
        if (ConfigUtils.isLiteModeSupported() && ConfigUtils.isLiteModeOn()) {
            return;
        }

        if (cleanMode || mEntity == null || mEntity.landDetail == null ||
                mEntity.landDetail.flowIcon == null) {
            return;
        }
        String url = "";
        String url2 = "";
        if (isFromAuthorCenter()) {
            if (mEntity.landDetail.flowIcon.authorIcon == null) {
                return;
            }
            url = mEntity.landDetail.flowIcon.authorIcon.iconUrl;
            url2 = mEntity.landDetail.flowIcon.authorIcon.closeIconUrl;
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url2)) {
                return;
            }
        } else {
            if (mEntity.landDetail.flowIcon.feedIcon == null) {
                return;
            }
            url = mEntity.landDetail.flowIcon.feedIcon.iconUrl;
            url2 = mEntity.landDetail.flowIcon.feedIcon.closeIconUrl;
            if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url2)) {
                return;
            }
            // shown only while both the daily and the overall show counts are under their limits
            int floatToastShowingMaxTimes = ModeChecker.getFloatIconShowMaxTimes();
            int floatToastMaxTimesPerDay = ModeChecker.getFloatIconDailyMaxTimes();
            if (ModeChecker.getFloatIconDailyCount() >= floatToastMaxTimesPerDay ||
                    ModeChecker.getFloatIconShowCount() >= floatToastShowingMaxTimes) {
                return;
            }
            // Both counters grow on each call that passes the limits, not once per entity.
            // Example: with a daily limit of 3 and a daily count of 2 the check passes and the
            // count becomes 3, so the next call returns above.
            ModeChecker.addFloatIconShowCount();
            ModeChecker.addFloatIconDailyCount();

        }
        AbstractDraweeController mfeedBackController = null;
        if (ConfigUtils.isLiteModeSupported() && ConfigUtils.isLiteModeOn()) {
            // Passing the old controller lets Fresco reuse it for the new request. Outside lite
            // mode, animated images play on their own.
            mfeedBackController = Fresco.newDraweeControllerBuilder().
                    setImageRequest(ImageRequest.fromUri(url)).
                    setOldController(iconView.getController()).
                    build();

        } else {
            mfeedBackController = Fresco.newDraweeControllerBuilder().
                    setImageRequest(ImageRequest.fromUri(url)).
                    setOldController(iconView.getController()).
                    setAutoPlayAnimations(true).
                    build();
        }
        iconView.setController(mfeedBackController);
        AbstractDraweeController controller = null;
        if (ConfigUtils.isLiteModeSupported() && ConfigUtils.isLiteModeOn()) {
            controller = Fresco.newDraweeControllerBuilder().
                    setImageRequest(ImageRequest.fromUri(url2)).
                    setOldController(closeView.getController()).
                    build();
        } else {
            controller = Fresco.newDraweeControllerBuilder().
                    setImageRequest(ImageRequest.fromUri(url2)).
                    setOldController(closeView.getController()).
                    setAutoPlayAnimations(true).
                    build();
        }
        closeView.setController(controller);
        // The view is shown only after both controllers are set.
        setVisibility(View.VISIBLE);

    }

    /**
     * Entering clean mode always hides the view. Leaving it shows the view again whenever the
     * entity has a flowIcon, without rechecking the URLs or the show limits.
     */
    public void setCleanMode(boolean cleanMode) {
        this.cleanMode = cleanMode;
        if (cleanMode) {
            startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_in_immersion));
            setVisibility(View.GONE);
        } else {
            if (mEntity != null && mEntity.landDetail != null &&
                    mEntity.landDetail.flowIcon != null) {
                startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_out_immersion));
                setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The scheme is handled before the click is recorded. The click is counted only for the feed
     * pair, and only when the entity and its landDetail exist.
     */
    private void openScheme() {
        boolean fromAuthorCenter = isFromAuthorCenter();

        SchemeHandler schemeHandler = new SchemeHandler(DetailEntityUtils.getScheme(fromAuthorCenter,
                mEntity));
        schemeHandler.handle(mContext);
        if (mEntity != null && mEntity.landDetail != null) {
            if (!fromAuthorCenter) {
                ModeChecker.recordFloatIconClick();
            }
        }
    }

    private boolean isFromAuthorCenter() {
        // True only when source equals "author_center"; a null or empty source gives false.
        return !TextUtils.isEmpty(source) && TextUtils.equals(source, "author_center");
    }

    /**
     * Replaces any earlier listener; passing null stops close taps from reaching anyone.
     */
    public void setmListener(CloseListener listener) {
        this.listener = listener;
    }

    public interface CloseListener {
        void onClose();
    }
}
