/*
 * A plain ImageView subclass that adds no behaviour; the AttributeSet constructor is the one
 * layout inflation calls.
 */
package common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The app's image view. */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
