package com.baidu.tieba.ala.liveroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The live picture's view of a room: the player's video and what lies on the picture (stickers)
 * are laid out in it; its top margin places the picture below the room's top bar.
 */
public class AlaLiveView extends RelativeLayout {
    public AlaLiveView(Context context) {
        super(context);
    }

    public AlaLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Back to where the view lay before it was scrolled aside. */
    public void scrollOrigin() {
        scrollTo(0, 0);
    }
}
