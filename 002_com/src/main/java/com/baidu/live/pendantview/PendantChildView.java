/*
 * Adds nothing to FrameLayout beyond its type, which marks a view as one that
 * PendantParentView.addPendantView accepts.
 */
package com.baidu.live.pendantview;

import android.content.Context;
import android.widget.FrameLayout;

/** One pendant of a live room, held by a PendantParentView. */
public class PendantChildView extends FrameLayout {
    public PendantChildView(Context context) {
        super(context);
    }
}
