/*
 * A RelativeLayout that passes each configuration change on to one listener, so gift-showing code
 * can lay itself out again after an orientation or size change.
 */
package com.baidu.live.yuyingift;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The container that a room's gifts are shown in; it tells its listener of configuration changes.
 */
public class AlaGiftShowPanel extends RelativeLayout {
    /**
     * Holds a single listener: setting another replaces it, and null stops notification.
     */
    private ConfigurationChangedListener mConfigurationChangedListener;

    public interface ConfigurationChangedListener {
        void onConfigurationChanged(Configuration newConfig);
    }

    public AlaGiftShowPanel(Context context) {
        super(context);
    }

    public AlaGiftShowPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setConfigurationChangedListener(ConfigurationChangedListener listener) {
        mConfigurationChangedListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The super call is skipped for a null configuration, but the listener is still called,
        // with null, so it must accept null.
        if (newConfig != null) {
            super.onConfigurationChanged(newConfig);
        }
        if (mConfigurationChangedListener != null) {
            mConfigurationChangedListener.onConfigurationChanged(newConfig);
        }
    }
}
