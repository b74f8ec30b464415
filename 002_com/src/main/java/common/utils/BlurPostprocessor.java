/*
 * Blurs a decoded image for the image pipeline by running a RenderScript blur intrinsic a set
 * number of times, each pass reading the previous pass's output. Settings are fixed at
 * construction. process frees its RenderScript objects and local bitmap references in every case.
 * The cache key separates results by settings and URL.
 */
package common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.internal.Preconditions;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.Postprocessor;

public class BlurPostprocessor implements Postprocessor {
    private String mUrl;
    private int mIterations;
    private float mRadius;
    private Context mContext;

    public BlurPostprocessor(Context context, String url, int iterations, float radius) {
        // Both checks throw on zero or negative values, so process always runs at least one pass.
        Preconditions.checkArgument(iterations > 0);
        Preconditions.checkArgument(radius > 0);
        mContext = context;
        mUrl = url;
        mIterations = iterations;
        mRadius = radius;
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        CloseableReference<Bitmap> destBitmapRef = bitmapFactory.createBitmap(width, height);
        CloseableReference<Bitmap> sourceBitmapRef = bitmapFactory.createBitmap(sourceBitmap);
        Allocation input = null;
        Allocation output = null;
        RenderScript rs = null;
        ScriptIntrinsicBlur blurScript = null;
        try {
            rs = RenderScript.create(mContext);
            blurScript = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            blurScript.setRadius(mRadius);
            input = Allocation.createFromBitmap(rs, sourceBitmapRef.get());
            output = Allocation.createFromBitmap(rs, destBitmapRef.get());
            // Input and output swap after each pass. With 2 passes, pass one blurs the source
            // allocation into the destination, and pass two blurs that back into the source
            // allocation, so the result can end up in either buffer.
            for (int i = 0; i < mIterations; i++) {
                blurScript.setInput(input);
                blurScript.forEach(output);
                Allocation temp = input;
                input = output;
                output = temp;
            }
            // after the swap, the latest blur result is in input
            input.copyTo(destBitmapRef.get());
            // A clone is returned because the finally block closes the local reference; the caller
            // owns the clone.
            return CloseableReference.cloneOrNull(destBitmapRef);
        } finally {
            if (input != null) input.destroy();
            if (output != null) output.destroy();
            if (blurScript != null) blurScript.destroy();
            if (rs != null) rs.destroy();
            CloseableReference.closeSafely(destBitmapRef);
            CloseableReference.closeSafely(sourceBitmapRef);
        }
    }

    @Override
    public CacheKey getPostprocessorCacheKey() {
        // Radius is rounded to two decimals, so 3.0 and 3.004 share one key. For example, 2 passes
        // at radius 3 give iter_rs_blur|2|3.00| followed by the URL.
        return new SimpleCacheKey(String.format("%s|%s|%.2f|%s", getName(), mIterations, mRadius, mUrl));
    }

    @Override
    public String getName() {
        return "iter_rs_blur";
    }
}
