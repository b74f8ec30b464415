/*
 * Drives an activity's requested orientation from tilt angles and from explicit toggle calls. The
 * constructor wires an OrientationSensorListener and a ScreenRotationControlObserver to one shared
 * handler. The observer keeps mSystemScreenRotationEnabled in step with the system auto-rotate
 * setting, and start and stop attach and detach the sensor. Nothing reacts to tilt until
 * setAppScreenRotationEnabled(true) is called. The toggle methods set manual flags that hold their
 * choice against opposing tilt until the device reaches the matching band.
 */
package com.baidu.live.tieba.play;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.baidu.live.adp.lib.util.BdUtilHelper;

public class ScreenOrientationSwitchUtil {
    private static final int ANGLE_135 = 135;
    private static final int ANGLE_225 = 225;
    private static final int ANGLE_315 = 315;
    private static final int ANGLE_360 = 360;
    private static final int ANGLE_45 = 45;
    private static final int ANGLE_DELTA = 10;
    private Activity mActivity;
    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * this object; it also delivers the settings observer's callbacks.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg != null && ScreenOrientationSwitchUtil.this.mActivity != null && ScreenOrientationSwitchUtil.this.mAppScreenRotationEnabled) {
                switch (msg.what) {
                    case 1:
                        int currentOrientation = ScreenOrientationSwitchUtil.this.mActivity.getRequestedOrientation();
                        int angle = msg.arg1;
                        // With system auto-rotate on, angles in (235, 305) request landscape (0)
                        // and angles in (55, 125) request reverse landscape (8). Angles in (325,
                        // 360) or [0, 35) request portrait (1), and all other angles change
                        // nothing.
                        if (ScreenOrientationSwitchUtil.this.mSystemScreenRotationEnabled) {
                            if ((angle <= 235 || angle >= 305) && (angle <= 55 || angle >= 125)) {
                                // Reaching here means the angle is outside both landscape bands;
                                // an angle such as 45 or 300 is outside the portrait band as well
                                // and returns with both flags unchanged.
                                if ((angle <= 325 || angle >= 360) && (angle < 0 || angle >= 35)) {
                                    return;
                                }
                                // A manual landscape choice keeps portrait from being forced,
                                // while reaching the portrait band always clears a manual portrait
                                // choice.
                                if (!ScreenOrientationSwitchUtil.this.mManualLandscape && currentOrientation != 1) {
                                    BdUtilHelper.hideSoftKeyPad(ScreenOrientationSwitchUtil.this.mActivity, ScreenOrientationSwitchUtil.this.mActivity.getWindow().getDecorView());
                                    ScreenOrientationSwitchUtil.this.mActivity.setRequestedOrientation(1);
                                }
                                ScreenOrientationSwitchUtil.this.mManualPortrait = false;
                                return;
                            } else if (!ScreenOrientationSwitchUtil.this.mManualPortrait) {
                                // Here the angle lies in (235, 305), so 270, as traced in the
                                // sensor listener, selects plain landscape.
                                if (angle <= 55 || angle >= 125)
                                {
                                    if (currentOrientation != 0) {
                                        BdUtilHelper.hideSoftKeyPad(ScreenOrientationSwitchUtil.this.mActivity, ScreenOrientationSwitchUtil.this.mActivity.getWindow().getDecorView());
                                        ScreenOrientationSwitchUtil.this.mActivity.setRequestedOrientation(0);
                                    }
                                } else if (currentOrientation != 8) {
                                    BdUtilHelper.hideSoftKeyPad(ScreenOrientationSwitchUtil.this.mActivity, ScreenOrientationSwitchUtil.this.mActivity.getWindow().getDecorView());
                                    ScreenOrientationSwitchUtil.this.mActivity.setRequestedOrientation(8);
                                }
                            }
                            // Tilting into either landscape band ends a manual landscape choice,
                            // so later portrait-band readings may rotate back.
                            ScreenOrientationSwitchUtil.this.mManualLandscape = false;
                        } else if (angle > 225 && angle < 315) {
                            if (currentOrientation == 8) {
                                BdUtilHelper.hideSoftKeyPad(ScreenOrientationSwitchUtil.this.mActivity, ScreenOrientationSwitchUtil.this.mActivity.getWindow().getDecorView());
                                ScreenOrientationSwitchUtil.this.mActivity.setRequestedOrientation(0);
                            }
                        } else if (angle > 45 && angle < 135 && currentOrientation == 0) {
                            BdUtilHelper.hideSoftKeyPad(ScreenOrientationSwitchUtil.this.mActivity, ScreenOrientationSwitchUtil.this.mActivity.getWindow().getDecorView());
                            ScreenOrientationSwitchUtil.this.mActivity.setRequestedOrientation(8);
                        }
                        return;
                    default:
                        return;
                }
            }
        }
    };
    /**
     * Defaults to false, so sensor angles are ignored until a caller enables rotation.
     */
    private boolean mAppScreenRotationEnabled = false;
    private ScreenRotationControlObserver.OnRotationControlChangeListener mOnRotationControlChangeListener = new ScreenRotationControlObserver.OnRotationControlChangeListener() {
        @Override
        public void onChange(boolean isRotationEnabled) {
            ScreenOrientationSwitchUtil.this.mSystemScreenRotationEnabled = isRotationEnabled;
        }
    };
    /**
     * Set by toggleScreenLandscape or toggleScreenOrientation, and cleared when tilt reaches a
     * landscape band.
     */
    private boolean mManualLandscape = false;
    /**
     * Set by the portrait toggles, and cleared when tilt reaches the portrait band.
     */
    private boolean mManualPortrait = false;
    private ScreenRotationControlObserver mRotationControlObserver;
    private Sensor mSensor;
    private OrientationSensorListener mSensorListener;
    private SensorManager mSensorManager;
    private boolean mSystemScreenRotationEnabled = false;

    /**
     * With a null activity, every field stays null and start, stop and the toggles do nothing
     * apart from clearing handler messages.
     */
    public ScreenOrientationSwitchUtil(Activity activity) {
        if (activity != null) {
            this.mActivity = activity;
            this.mSensorManager = (SensorManager) activity.getSystemService("sensor");
            // Sensor type 1 is the accelerometer.
            this.mSensor = this.mSensorManager.getDefaultSensor(1);
            this.mSensorListener = new OrientationSensorListener(this.mHandler);
            this.mRotationControlObserver = new ScreenRotationControlObserver(this.mActivity, this.mHandler);
            // Setting the listener reads the setting at once, so mSystemScreenRotationEnabled
            // starts out correct rather than false.
            this.mRotationControlObserver.setOnRotationControlChangeListener(this.mOnRotationControlChangeListener);
            Uri rotationControlUri = Settings.System.getUriFor("accelerometer_rotation");
            this.mActivity.getContentResolver().registerContentObserver(rotationControlUri, false, this.mRotationControlObserver);
        }
    }

    public void setAppScreenRotationEnabled(boolean appScreenRotationEnabled) {
        this.mAppScreenRotationEnabled = appScreenRotationEnabled;
    }

    /**
     * Registers only the sensor listener, at the UI delay rate (2); the settings observer is
     * registered once, by the constructor.
     */
    public void start() {
        if (this.mSensorManager != null) {
            this.mSensorManager.registerListener(this.mSensorListener, this.mSensor, 2);
        }
    }

    public void stop() {
        if (this.mSensorManager != null) {
            this.mSensorManager.unregisterListener(this.mSensorListener);
        }
        // Passing null drops every pending angle message, so none is handled after stopping.
        this.mHandler.removeCallbacksAndMessages(null);
        if (this.mActivity != null) {
            this.mActivity.getContentResolver().unregisterContentObserver(this.mRotationControlObserver);
        }
    }

    public void toggleScreenLandscape() {
        if (this.mActivity != null) {
            BdUtilHelper.hideSoftKeyPad(this.mActivity, this.mActivity.getWindow().getDecorView());
            this.mActivity.setRequestedOrientation(0);
            this.mManualLandscape = true;
        }
    }

    /**
     * Only a current request of exactly 0 switches to portrait; any other value, including reverse
     * landscape 8, switches to landscape 0.
     */
    public void toggleScreenOrientation() {
        if (this.mActivity != null) {
            BdUtilHelper.hideSoftKeyPad(this.mActivity, this.mActivity.getWindow().getDecorView());
            if (this.mActivity.getRequestedOrientation() == 0) {
                this.mActivity.setRequestedOrientation(1);
                this.mManualPortrait = true;
                return;
            }
            this.mActivity.setRequestedOrientation(0);
            this.mManualLandscape = true;
        }
    }

    public void toggleScreenPortrait() {
        if (this.mActivity != null) {
            BdUtilHelper.hideSoftKeyPad(this.mActivity, this.mActivity.getWindow().getDecorView());
            this.mActivity.setRequestedOrientation(1);
            this.mManualPortrait = true;
        }
    }
}
