/*
 * Shows a market item as a text with an optional image on the left. setData sets the text, hides
 * the image when the URL is empty, and loads ".webp" URLs through a Fresco controller with
 * animation autoplay and CENTER_INSIDE scaling. Other URLs are passed straight to setImageURI.
 * MarketItem is an immutable holder whose private fields are read by the enclosing view.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.baidu.minivideo.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;

public class ImmersionMarketShowView extends LinearLayout {
    private SimpleDraweeView leftImage;
    private TextView rightText;
    private DraweeController controller;

    public static class MarketItem {
        private String url;
        private String text;


        public MarketItem(String url, String text) {
            this.url = url;
            this.text = text;
        }
    }

    public ImmersionMarketShowView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        leftImage = findViewById(R.id.img_left);
        rightText = findViewById(R.id.txt_right);
    }

    public void setData(MarketItem item) {
        // A null item returns early and leaves the previous text and image on screen.
        if (item == null) {
            return;
        }
        rightText.setText(item.text);
        if (TextUtils.isEmpty(item.url)) {
            leftImage.setVisibility(GONE);
        } else {
            leftImage.setVisibility(VISIBLE);
            // endsWith is case-sensitive, so ".WEBP" takes the plain setImageURI path.
            if (item.url.endsWith(".webp")) {
                // Passing the old controller lets Fresco reuse the view's current one, and
                // autoplay starts animated images as soon as they load.
                controller = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(ImageRequest.fromUri(item.url))
                        .setOldController(leftImage.getController())
                        .setAutoPlayAnimations(true)
                        .build();
                GenericDraweeHierarchy hierarchy = leftImage.getHierarchy();
                // The hierarchy belongs to the view, so CENTER_INSIDE also stays in effect for
                // later non-webp items shown by this view.
                hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE);
                leftImage.setHierarchy(hierarchy);
                leftImage.setController(controller);
            } else {
                leftImage.setImageURI(item.url);
            }
        }
    }


    private int getLayoutId() {
        return R.layout.view_market_show;
    }

    public ImmersionMarketShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
}
