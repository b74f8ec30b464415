/*
 * A Fresco drawee view that shows a comment's image. bindImage makes the view visible, sets its
 * aspect ratio from the media's size and starts loading the URL. The caller sets the placeholder
 * colour and the video id separately.
 */
package com.pridatec.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridatec.model.MediaInfo;

/** The image (still or animated) of a comment, kept at the image's aspect ratio. */
public class CommentGIFView extends SimpleDraweeView {

    /**
     * Only stored for callers to read back through getVid; nothing in this class uses it.
     */
    private String mVid;

    public CommentGIFView(Context context) {
        super(context);
    }

    public CommentGIFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The placeholder colour (a colour resource) shown while the image loads. */
    public void setPlaceHolderImageColor(int colorRes) {
        // colorRes must be a colour resource id, not a colour value; it is resolved through the
        // view's resources on each call.
        getHierarchy().setPlaceholderImage(new ColorDrawable(getResources().getColor(colorRes)));
    }

    public void bindImage(MediaInfo image) {
        setVisibility(View.VISIBLE);
        // Unless both sizes are positive, the previous ratio stays, and this also avoids dividing
        // by zero. For example, 400x300 gives 1.333.
        if (image.width > 0 && image.height > 0) {
            setAspectRatio(image.width / (float) image.height);
        }
        setImageURI(Uri.parse(image.url));
    }

    /** The video the comment belongs to. */
    public void setVid(String vid) {
        mVid = vid;
    }

    public String getVid() {
        return mVid;
    }
}
