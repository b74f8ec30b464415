/*
 * A vertical LinearLayout whose addPendantView passes the child and its layout params straight to
 * addView, so the order of adding is the order on screen.
 */
package com.baidu.live.pendantview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The container of a live room's pendants: they stack top to bottom in the order added. */
public class PendantParentView extends LinearLayout {
    public PendantParentView(Context context) {
        // The one-argument constructor delegates here, so the orientation is set in a single
        // place.
        this(context, null);
    }

    public PendantParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void addPendantView(PendantChildView child, LinearLayout.LayoutParams params) {
        addView(child, params);
    }
}
