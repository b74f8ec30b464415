/*
 * Watches the system auto-rotate setting and reports whether it equals 1 to one listener. The
 * listener is told once when it is set and again on every content change the observer receives.
 */
package com.baidu.live.tieba.play;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;

import com.baidu.live.tbadk.core.TbadkCoreApplication;

public class ScreenRotationControlObserver extends ContentObserver {
    public static final int SCREEN_ROTATION_ENABLED = 1;
    private OnRotationControlChangeListener mOnRotationControlChangeListener;

    public interface OnRotationControlChangeListener {
        void onChange(boolean z);
    }

    public ScreenRotationControlObserver(Context context, Handler handler) {
        super(handler);
    }

    /**
     * The setting is read through the application's content resolver. If the setting is missing,
     * the exception is printed and the listener is not called, so the caller keeps its previous
     * value.
     */
    private void checkRotationEnabled() {
        try {
            int control = Settings.System.getInt(TbadkCoreApplication.getInst().getContentResolver(), "accelerometer_rotation");
            if (this.mOnRotationControlChangeListener != null) {
                this.mOnRotationControlChangeListener.onChange(control == 1);
            }
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        checkRotationEnabled();
    }

    /**
     * The immediate check pushes the current setting to the new listener without waiting for a
     * change.
     */
    public void setOnRotationControlChangeListener(OnRotationControlChangeListener listener) {
        this.mOnRotationControlChangeListener = listener;
        checkRotationEnabled();
    }
}
