/*
 * A plain RelativeLayout subclass, so the scheduler's ALIGN_PARENT_TOP and ALIGN_PARENT_BOTTOM
 * rules apply. Its constructors cover building it in code and inflating it with XML attributes.
 */
package com.baidu.tieba.yuyinala.liveroom.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The voice room's live view: the room's bars, marks and panels are laid out in it.
 */
public class AlaLiveView extends RelativeLayout {
    public AlaLiveView(Context context) {
        super(context);
    }

    public AlaLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
