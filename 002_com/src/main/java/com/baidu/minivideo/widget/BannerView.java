/*
 * setBannerEntity installs a new adapter and rebuilds one dot per picture. Page changes and the
 * indicator setters all go through updateIndicator, which resizes every dot from the pager's
 * current item. The adapter reads the shared entity field on every call, so it always reflects the
 * last entity set. onMeasure derives the height from the width when a ratio is set, and corner
 * rounding clips the whole frame, dots included.
 */
package com.baidu.minivideo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.minivideo.R;
import com.baidu.minivideo.app.entity.BannerEntity;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.utils.ImageLoader2;

/**
 * A banner carousel: the entity's pictures in a pager, a tap opening the picture's scheme, and a
 * row of dots below them (the current one large). With an aspect ratio (height over width) its
 * height follows its width.
 */
public class BannerView extends FrameLayout {
    /**
     * Fills the frame; the indicator is added after it so the dots draw on top of the pictures.
     */
    private final ViewPager pager;
    private final LinearLayout indicator;
    private float aspectRatio;
    /**
     * Sizes and gap are raw pixels, not dp: the current dot is largeIndicatorSize wide, and every
     * dot is smallIndicatorSize tall.
     */
    private int largeIndicatorSize = 16;
    private int smallIndicatorSize = 4;
    private int indicatorInterval = 4;
    /**
     * Read by the adapter on every call; null means no pages.
     */
    private BannerEntity entity;

    public BannerView(Context context) {
        super(context);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Keeps the dots in step with swipes and with any change of the current item.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
        });
    }

    /** Rounds the corners by radius pixels. */
    public void setShowRoundPicture(boolean round, final int radius) {
        // Clipping to the outline cuts the children too, so both the pictures and the dots are
        // rounded.
        setClipToOutline(round);
        // When not round, the outline falls back to the background drawable's shape.
        setOutlineProvider(!round ? ViewOutlineProvider.BACKGROUND : new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
            }
        });
    }

    public void setIndicatorGravity(int gravity) {
        ((LayoutParams) indicator.getLayoutParams()).gravity = gravity;
        indicator.requestLayout();
    }

    public void setIndicatorMargin(int left, int top, int right, int bottom) {
        ((LayoutParams) indicator.getLayoutParams()).setMargins(left, top, right, bottom);
        indicator.requestLayout();
    }

    public void setLargeIndicatorItemSize(int size) {
        largeIndicatorSize = size;
        // Applies to the existing dots at once, and dots made later get it through updateIndicator
        // too.
        updateIndicator();
    }

    public void setSmallIndicatorItemSize(int size) {
        smallIndicatorSize = size;
        updateIndicator();
    }

    public void setIndicatorInterval(int interval) {
        indicatorInterval = interval;
        updateIndicator();
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    /** null: no pictures. */
    public void setBannerEntity(BannerEntity entity) {
        this.entity = entity;
        // A fresh adapter drops the pages built for the old entity and starts the pager again from
        // its first item.
        pager.setAdapter(new Pictures());
        indicator.removeAllViews();
        // A null entity gives zero pages and no dots.
        int count = entity == null ? 0 : entity.mItems.size();
        // One picture needs no dots.
        for (int i = 0; count > 1 && i < count; i++) {
            View dot = new View(getContext());
            // Every dot has the same colour; the current one stands out only by its width and full
            // alpha.
            dot.setBackgroundResource(R.color.home_tab_text_selected);
            indicator.addView(dot);
        }
        // Gives the new dots their sizes and gaps; until then they carry only default layout
        // params.
        updateIndicator();
    }

    private void updateIndicator() {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            // With 4 dots and item 2 current at the default sizes, dot 2 is 16 by 4 pixels at full
            // alpha and the rest are 4 by 4 at half alpha.
            boolean current = i == pager.getCurrentItem();
            // New params on every pass, so a dot that stops being current shrinks back.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    current ? largeIndicatorSize : smallIndicatorSize, smallIndicatorSize);
            // Margins only go between dots: 4 default dots span 16 plus 3 times 4, plus 3 gaps of
            // 4, which is 40 pixels.
            lp.leftMargin = i == 0 ? 0 : indicatorInterval;
            View dot = indicator.getChildAt(i);
            dot.setLayoutParams(lp);
            dot.setAlpha(current ? 1f : 0.5f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ratio of zero or below leaves the parent's height spec untouched.
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 1080 and ratio 0.5 give an exact height of 540; any fraction is cut
            // off by the cast.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * aspectRatio), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private class Pictures extends PagerAdapter {
        @Override
        public int getCount() {
            // Counts from the entity at call time; setBannerEntity installs a new adapter whenever
            // the entity changes.
            return entity == null ? 0 : entity.mItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own ImageView.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager only asks for positions below getCount, so entity is not null here.
            final BannerEntity.Item item = entity.mItems.get(position);
            final ImageView picture = new ImageView(getContext());
            picture.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The background colour shows until the picture arrives, and stays if loading fails,
            // since the failure callback does nothing.
            picture.setBackgroundResource(R.color.home_bottom_bar);
            ImageLoader2.loadImage(item.mImageUrl, new ImageLoader2.ImageLoadCallback<Bitmap>() {
                @Override
                public void onLoadingComplete(Bitmap image) {
                    picture.setImageBitmap(image);
                }

                @Override
                public void onLoadingFailed(String message) {
                }
            });
            picture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the tapped picture's own scheme through SchemeBuilder, using the
                    // banner's context.
                    new SchemeBuilder(item.mScheme).open(getContext());
                }
            });
            container.addView(picture);
            return picture;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view that instantiateItem added and returned as the key.
            container.removeView((View) object);
        }
    }
}
