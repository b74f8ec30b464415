/*
 * Builds a horizontal, wrap-content row from its layout and starts an animated badge image as soon
 * as the view is created. The class has no other state and no methods beyond its constructors.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;

public class LiveTipsView extends LinearLayout {

    public LiveTipsView(@NonNull Context context) {
        this(context, null);
    }

    public LiveTipsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(getContext(), R.layout.layout_live_tips, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        SimpleDraweeView living = (SimpleDraweeView) findViewById(R.id.live_page_living_icon);
        // Each new instance sets up its own request for the same fixed image address, and the
        // image plays automatically once loaded.
        living.setController(Fresco.newDraweeControllerBuilder().setUri("https://images.example/qmpic_0Sw065_1571062557.webp").setAutoPlayAnimations(true).build());
        setOrientation(LinearLayout.HORIZONTAL);
    }
}
