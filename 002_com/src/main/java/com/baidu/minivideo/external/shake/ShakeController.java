/*
 * Registers itself with the accelerometer while started and measures total acceleration minus
 * gravity on each event. Past both the threshold and the interval, it plays a notification sound
 * and runs a script in the WebView. release unregisters and drops the WebView, after which events
 * are ignored.
 */
package com.baidu.minivideo.external.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.webkit.WebView;

/**
 * Hears the phone being shaken while a web page shows (between start and pause): each shake
 * plays the shake sound and calls the page's onShake() script.
 */
public class ShakeController implements SensorEventListener {
    /** Acceleration, beyond gravity, that counts as a shake (m/s²). */
    static final float SHAKE_ACCELERATION = 12f;
    /** Shakes closer together than this count once (ms). */
    static final long SHAKE_INTERVAL = 1000;

    private WebView webView;
    private final SensorManager sensorManager;
    private long lastShake;

    public ShakeController(WebView webView) {
        this.webView = webView;
        // The sensor service comes from the WebView's context and may be null, which start and
        // pause both check.
        sensorManager = (SensorManager) webView.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public void start() {
        // Without an accelerometer, or after release, the controller never registers.
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null && webView != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void pause() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    public void release() {
        pause();
        webView = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // A phone at rest reads about 9.81, giving about 0. A reading of (12, 12, 12) gives about
        // 20.78 - 9.81 = 10.97, still below the threshold of 12.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        // Sensor timestamps are in nanoseconds; dividing by 1000000 gives milliseconds to compare
        // with SHAKE_INTERVAL.
        long now = event.timestamp / 1000000L;
        if (acceleration < SHAKE_ACCELERATION || now - lastShake < SHAKE_INTERVAL || webView == null) {
            return;
        }
        lastShake = now;
        ShakeMusicPlayManager.getInstance().play(webView.getContext(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        webView.loadUrl("javascript:onShake()");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
