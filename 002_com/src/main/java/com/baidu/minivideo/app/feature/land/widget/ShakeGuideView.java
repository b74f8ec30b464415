/*
 * Shows a full-screen dimmed guide overlay with a text, an animated hand image and an optional
 * icon, then takes itself down. setGuideDithering makes the overlay visible, starts the images and
 * the text animation, schedules dismiss after 1840 ms and registers a clear callback with
 * OverlayManager, so a global clear also dismisses it. dismiss hides the overlay, releases the
 * hand image controller and unregisters the callback. Whichever comes first, the timer or the
 * clear, does the work, and the later call finds nothing left to do.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.feature.land.helper.OverlayManager;
import com.baidu.minivideo.config.ConfigUtils;
import com.baidu.minivideo.utils.AnimUtils;
import com.baidu.minivideo.utils.MainHandler;
import common.callback.ClearCallback;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

public class ShakeGuideView extends RelativeLayout {

    private TextView guideText;
    private SimpleDraweeView slideIcon;
    private SimpleDraweeView ditheringIcon;

    private Context mContext;

    /**
     * Set from outside. While it is true, setGuideDithering returns without showing anything; a
     * guide that is already visible is not affected.
     */
    public boolean disabled;

    public ShakeGuideView(Context context) {
        this(context, null);
    }

    public ShakeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        inflate(mContext, R.layout.layout_shake_guide, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The semi-transparent background dims the content underneath.
        setBackgroundColor(getResources().getColor(R.color.color_55000000));
        slideIcon = (SimpleDraweeView) findViewById(R.id.hand_slide_icon);
        guideText = (TextView) findViewById(R.id.land_guide_dithering_text);
        ditheringIcon = (SimpleDraweeView) findViewById(R.id.land_guide_dithering_icon);
    }

    public void setGuideDithering(String guideText, String guideIcon) {
        if (disabled) {
            return;
        }
        setVisibility(View.VISIBLE);
        if (this.guideText != null) {
            this.guideText.setText(guideText);
            Animation anim = AnimUtils.getShowAnimation(mContext);
            this.guideText.startAnimation(anim);
        }
        // The hand image always comes from this fixed address; only the text and guideIcon come
        // from the caller.
        Uri gifUri = Uri.parse("https://images.example/qmpic_Lmaw58_1551354272");
        AbstractDraweeController mfeedBackController = null;
        // In lite mode the animated hand image is not set to auto-play.
        if (ConfigUtils.isLiteModeSupported() && ConfigUtils.isLiteModeOn()) {
            mfeedBackController = Fresco.newDraweeControllerBuilder().
                    setUri(gifUri).
                    setOldController(slideIcon.getController()).
                    build();
        } else {
            mfeedBackController = Fresco.newDraweeControllerBuilder().
                    setUri(gifUri).
                    setAutoPlayAnimations(true).
                    setOldController(slideIcon.getController()).
                    build();
        }
        slideIcon.setController(mfeedBackController);
        // An empty guideIcon leaves the icon view with whatever image it already had.
        if (!TextUtils.isEmpty(guideIcon)) {
            ditheringIcon.setImageURI(guideIcon);
        }
        // Dismisses the guide after 1840 ms even if the user has done nothing.
        MainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 1840);
        hideListener = new ClearCallback() {
            @Override
            public void onClear() {
                dismiss();
            }
        };
        OverlayManager.getInstance().register(hideListener);
    }

    private ClearCallback hideListener;

    /**
     * A repeat call does nothing: the visibility check and the nulled listener stop the work from
     * running twice.
     */
    public void dismiss() {
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            if (guideText != null) {
                Animation anim = AnimUtils.getHideAnimation(mContext);
                guideText.startAnimation(anim);
            }
            if (slideIcon != null) {
                // Clearing the controller releases the hand image once the guide is gone.
                slideIcon.setController(null);
            }
        }
        if (hideListener != null) {
            OverlayManager.getInstance().unregister(hideListener);
            hideListener = null;
        }
    }

}
