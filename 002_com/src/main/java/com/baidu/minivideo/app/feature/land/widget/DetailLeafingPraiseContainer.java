/*
 * Frame layout for the praise button whose selected state mirrors whether the video is praised.
 * setLog must run before setPraised for the click log to carry the page's tab and tag. setPraised
 * sends the log only on a change into the praised state, and resetAnim stops the animations of the
 * praise child views it holds.
 */
package com.baidu.minivideo.app.feature.land.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.minivideo.app.feature.index.log.StatTracker;

/**
 * The praise button of the right column (heart, weak guide and count). It is selected while the
 * video is praised, and a new praise is logged with the page set in setLog.
 */
public class DetailLeafingPraiseContainer extends FrameLayout {
    /**
     * These log fields stay null until setLog is called, and null values go into the log as they
     * are.
     */
    private String tab;
    private String tag;
    private String preTab;
    private String preTag;

    public DetailLeafingPraiseContainer(Context context) {
        this(context, null);
    }

    public DetailLeafingPraiseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLog(String tab, String tag, String preTab, String preTag) {
        this.tab = tab;
        this.tag = tag;
        this.preTab = preTab;
        this.preTag = preTag;
    }

    public void setPraised(boolean praised) {
        // Logging only on the change from unselected to praised means that rebinding an already
        // praised video, or calling setPraised(true) twice, sends no second click event.
        if (praised && !isSelected()) {
            StatTracker.StatParams params = new StatTracker.StatParams();
            params.k = "click";
            params.v = "praise";
            params.tab = tab;
            params.tag = tag;
            params.preTab = preTab;
            params.preTag = preTag;
            StatTracker.send(getContext(), params);
        }
        // Selection is set after the check above because that check reads the old state.
        setSelected(praised);
    }

    /** Stops what the heart plays (a paused video keeps no running praise animation). */
    public void resetAnim() {
        // Walks only the direct children, so a heart nested deeper keeps its animation.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // clearAnimation runs on every child; the two heart wrappers also cancel their own
            // animations, such as the weak guide's ValueAnimator, which clearAnimation does not
            // stop.
            child.clearAnimation();
            if (child instanceof PraiseWrapperLayout) {
                ((PraiseWrapperLayout) child).cancelAnimation();
            } else if (child instanceof WeakPraiseWrapperLayout) {
                ((WeakPraiseWrapperLayout) child).cancelAnimation();
            }
        }
    }
}
