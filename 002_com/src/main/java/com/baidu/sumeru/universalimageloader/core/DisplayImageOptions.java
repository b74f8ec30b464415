package com.baidu.sumeru.universalimageloader.core;

import android.graphics.Bitmap;

import com.baidu.sumeru.universalimageloader.core.assist.ImageScaleType;

/**
 * How one image is shown: the drawables while loading, for an empty address and on failure,
 * whether it is cached in memory and on disk, the view reset to the loading drawable first, and
 * how it is decoded and fitted.
 */
public class DisplayImageOptions {
    final boolean cacheInMemory;
    final boolean cacheOnDisk;
    final boolean resetViewBeforeLoading;
    final int imageOnLoading;
    final int imageForEmptyUri;
    final int imageOnFail;
    final ImageScaleType imageScaleType;
    final Bitmap.Config bitmapConfig;

    DisplayImageOptions(Builder b) {
        cacheInMemory = b.cacheInMemory;
        cacheOnDisk = b.cacheOnDisk;
        resetViewBeforeLoading = b.resetViewBeforeLoading;
        imageOnLoading = b.imageOnLoading;
        imageForEmptyUri = b.imageForEmptyUri;
        imageOnFail = b.imageOnFail;
        imageScaleType = b.imageScaleType;
        bitmapConfig = b.bitmapConfig;
    }

    public static class Builder {
        private boolean cacheInMemory;
        private boolean cacheOnDisk;
        private boolean resetViewBeforeLoading;
        private int imageOnLoading;
        private int imageForEmptyUri;
        private int imageOnFail;
        private ImageScaleType imageScaleType = ImageScaleType.NONE;
        private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;

        /** Keeps the decoded image in the memory cache. */
        public Builder cR(boolean cache) {
            cacheInMemory = cache;
            return this;
        }

        /** Keeps the downloaded bytes in the disk cache. */
        public Builder cS(boolean cache) {
            cacheOnDisk = cache;
            return this;
        }

        /** Shows the loading drawable in the view before the image comes. */
        public Builder cT(boolean reset) {
            resetViewBeforeLoading = reset;
            return this;
        }

        /** Fits the image when the scale type is EXACTLY (as imageScaleType does). */
        public Builder cQ(boolean fit) {
            if (!fit) {
                imageScaleType = ImageScaleType.NONE;
            }
            return this;
        }

        public Builder eN(int drawableRes) {
            imageOnLoading = drawableRes;
            return this;
        }

        public Builder eO(int drawableRes) {
            imageForEmptyUri = drawableRes;
            return this;
        }

        public Builder eP(int drawableRes) {
            imageOnFail = drawableRes;
            return this;
        }

        public Builder imageScaleType(ImageScaleType type) {
            imageScaleType = type;
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config config) {
            bitmapConfig = config;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
