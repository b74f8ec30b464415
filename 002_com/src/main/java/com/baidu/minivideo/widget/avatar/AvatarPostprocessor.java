/*
 * Fresco calls process with a destination bitmap the size of the source. The destination is
 * cleared to transparent, and a circle filled with the source through a shader is drawn on it. The
 * cache key includes the url, so the same picture reuses its cached circle and a different url
 * does not.
 */
package com.baidu.minivideo.widget.avatar;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.imagepipeline.request.BasePostprocessor;

/** Cuts an avatar picture to the circle inside its shorter side; cached per url. */
public class AvatarPostprocessor extends BasePostprocessor {
    private String mUrl;

    public AvatarPostprocessor(String url) {
        mUrl = url;
    }

    /**
     * Changing the url changes the cache key used from then on.
     */
    public void setUrl(String url) {
        mUrl = url;
    }

    @Override
    public void process(Bitmap dest, Bitmap source) {
        dest.eraseColor(Color.TRANSPARENT);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The CLAMP edge mode never shows, because the circle stays inside the source.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Example: a 200 by 120 source gives radius 60 centred at (100, 60), so the strips left
        // and right of the circle stay transparent.
        float radius = Math.min(source.getWidth(), source.getHeight()) / 2f;
        new Canvas(dest).drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, radius, paint);
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return new SimpleCacheKey("avatar-circle:" + mUrl);
    }
}
