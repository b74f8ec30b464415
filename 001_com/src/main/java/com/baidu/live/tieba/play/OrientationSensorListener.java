/*
 * Converts accelerometer readings into a screen rotation angle and posts it to a handler. For each
 * event, the values are negated, the reading is dropped if the device lies nearer flat than
 * upright, and the angle is wrapped into [0, 360). The angle is then sent as message 1, with the
 * angle in arg1. The handler is held weakly, so readings are simply dropped once it has been
 * collected.
 */
package com.baidu.live.tieba.play;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class OrientationSensorListener implements SensorEventListener {
    private static final int ANGLE_360 = 360;
    private static final int ANGLE_90 = 90;
    private static final float ANGLE_FACTOR = (float) (180.0d / Math.PI);
    private static final int DATA_X = 0;
    private static final int DATA_Y = 1;
    private static final int DATA_Z = 2;
    private static final int EVENT_VALUES_LENGTH = 3;
    public static final int MSG_CHECK_ANGLE = 1;
    private WeakReference<Handler> mHandler;

    public OrientationSensorListener(Handler handler) {
        this.mHandler = new WeakReference<>(handler);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent != null && sensorEvent.values != null && sensorEvent.values.length >= 3) {
            float x = -sensorEvent.values[0];
            float y = -sensorEvent.values[1];
            float z = -sensorEvent.values[2];
            // Proceeds only when the in-plane gravity is at least the z component, meaning the
            // screen is tilted 45 degrees or more from flat; values (0, 0, 9.8), a device lying
            // flat, are skipped.
            if ((x * x) + (y * y) >= (z * z)) {
                // Upright values (0, 9.8, 0) give x 0 and y -9.8, atan2(9.8, 0) of 90 degrees, and
                // so angle 0. Values (9.8, 0, 0) give atan2(0, -9.8) of 180, so angle -90, which
                // the wrap below turns into 270.
                int angle = 90 - Math.round(((float) Math.atan2((double) (-y), (double) x)) * ANGLE_FACTOR);
                if (angle >= ANGLE_360) {
                    angle -= 360;
                }
                if (angle < 0) {
                    angle += 360;
                }
                if (this.mHandler != null && this.mHandler.get() != null) {
                    Handler handler = this.mHandler.get();
                    // Message what 1 is the case the ScreenOrientationSwitchUtil handler acts on.
                    Message message = handler.obtainMessage(1);
                    if (message != null) {
                        message.arg1 = angle;
                        handler.sendMessage(message);
                    }
                }
            }
        }
    }
}
