/*
 * Shows a horizontal chip with an optional icon and a text taken from an entity's market data, and
 * opens that data's scheme when tapped. setData decides whether the chip shows at all: the config
 * switch must be on and the entity must carry market text, otherwise the view is hidden. The click
 * handler reads the entity stored by the last setData call.
 */
package com.baidu.minivideo.app.feature.index.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BaseEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeHandler;
import com.baidu.minivideo.config.ConfigUtils;
import com.baidu.minivideo.utils.DisplayUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class IndexMarketShowView extends LinearLayout implements View.OnClickListener {
    /**
     * Entity from the last setData call, read again by onClick; it may be null.
     */
    private BaseEntity mEntity;
    private SimpleDraweeView iconView;
    private TextView textView;

    public IndexMarketShowView(Context context) {
        super(context);
        init();
    }

    public IndexMarketShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndexMarketShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
        setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_index_market_show));
        // 8 dp padding on the left and right sides only; vertical size comes from the layout.
        setPadding(DisplayUtils.dip2px(getContext(), 8f), 0, DisplayUtils.dip2px(getContext(), 8f), 0);
        inflate(getContext(), R.layout.view_index_market_show, this);
        iconView = findViewById(R.id.icon);
        textView = findViewById(R.id.text);
        setOnClickListener(this);
    }

    public void setData(BaseEntity entity, String source, String from, String extList, String caller) {
        mEntity = entity;
        // Hides the view when the config switch is off, the entity or its market data is null, or
        // the text is null or empty; the entity is still stored, and onClick applies its own
        // checks.
        if (!ConfigUtils.isMarketShowEnabled() || mEntity == null || mEntity.marketEntity == null || TextUtils.isEmpty(mEntity.marketEntity.text)) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The flag lives on the entity, so it stays set across later binds of the same entity.
        if (!mEntity.marketEntity.logShowed) {
            mEntity.marketEntity.logShowed = true;
        }
        // The icon is optional; without a URL its view is removed from the layout, so the text
        // sits against the padding.
        if (!TextUtils.isEmpty(mEntity.marketEntity.icon)) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageURI(mEntity.marketEntity.icon);
        } else {
            iconView.setVisibility(GONE);
        }
        textView.setText(mEntity.marketEntity.text);
    }

    @Override
    public void onClick(View v) {
        // A tap does nothing unless a non-empty scheme is present.
        if (mEntity != null && mEntity.marketEntity != null && !TextUtils.isEmpty(mEntity.marketEntity.scheme)) {
            SchemeHandler schemeHandler = new SchemeHandler(mEntity.marketEntity.scheme);
            schemeHandler.handle(getContext());
        }
    }
}
