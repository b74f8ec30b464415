/*
 * A Fresco drawee view that reads an optional placeholder, failure image and rounding from its
 * layout attributes, and installs a custom hierarchy only when at least one of them is set. Every
 * constructor ends in the three-argument one, which runs applyAttributes. ensureBuilder lazily
 * creates the one builder that the attribute steps share, so a view with none of these attributes
 * keeps its default hierarchy.
 */
package com.baidu.fc.sdk.adimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.fc.nativeads.R;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

public class AdImageView extends SimpleDraweeView {

    /**
     * Stays null until some attribute needs it; whether it is still null at the end of
     * applyAttributes decides if setHierarchy is called at all.
     */
    private GenericDraweeHierarchyBuilder hierarchyBuilder = null;

    public AdImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public AdImageView(@NonNull Context context) {
        this(context, null);
    }

    public AdImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs == null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable
                .AdImageView);
        int holder = array.getResourceId(R.styleable.AdImageView_holder, 0);
        if (holder != 0) {
            ensureBuilder();
            hierarchyBuilder = hierarchyBuilder.setPlaceholderImage(holder);
        }
        int errorHolder = array.getResourceId(R.styleable.AdImageView_errorHolder, 0);
        if (errorHolder != 0) {
            ensureBuilder();
            hierarchyBuilder = hierarchyBuilder.setFailureImage(errorHolder);
        }
        // The circle flag wins: when circleType is true, adCornerRadius is never read. A radius of
        // 12 gives all four corners 12f, while zero or a negative value leaves rounding unset.
        RoundingParams roundingParams = null;
        boolean circleType = array.getBoolean(R.styleable.AdImageView_circleType, false);
        if (circleType) {
            roundingParams = RoundingParams.asCircle();
        } else {
            // Read with getInt and passed on as the corner radius without any conversion.
            int cornerRadius = array.getInt(R.styleable.AdImageView_adCornerRadius, 0);
            if (cornerRadius > 0) {
                float radius = Integer.valueOf(cornerRadius).floatValue();
                roundingParams = RoundingParams.fromCornersRadii(radius, radius, radius,
                        radius);
            }
        }
        if (roundingParams != null) {
            ensureBuilder();
            hierarchyBuilder = hierarchyBuilder.setRoundingParams(roundingParams);
        }
        // Recycled once every value has been read, since the builder keeps only resource ids and
        // rounding params, not the array.
        array.recycle();
        if (hierarchyBuilder != null) {
            setHierarchy(hierarchyBuilder.build());
        }
    }

    private void ensureBuilder() {
        if (hierarchyBuilder == null) {
            hierarchyBuilder = new GenericDraweeHierarchyBuilder(getResources());
        }
    }
}
