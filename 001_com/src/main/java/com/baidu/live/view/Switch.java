/*
 * Extends android.widget.Switch and remembers its listener, so setChecked can run with the
 * listener detached and then reattached.
 */
package com.baidu.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch that can also be set without telling its listener.
 */
public class Switch extends android.widget.Switch {
    private CompoundButton.OnCheckedChangeListener mListener;

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Stored here because CompoundButton offers no getter for its listener, and setChecked
        // needs it to reattach.
        mListener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /**
     * Sets the state; the listener hears of it only when notify is true.
     */
    public void setChecked(boolean checked, boolean notify) {
        if (notify) {
            setChecked(checked);
            return;
        }
        // The super setter is called so that mListener stays set for the reattach; calling this
        // class's setter with null would erase it.
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(mListener);
    }
}
