/*
 * Streams compass headings to a script callback until they are stopped. startCompass checks the
 * callback name and that an orientation sensor exists. It then stops any running listener and
 * registers a new one at the UI delay rate, and each event sends the first orientation value as
 * "direction". The listener field is the only state, guarded by the instance lock that stopCompass
 * also takes.
 */
package com.baidu.swan.apps.api.module.system;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/** swanAPI/startCompass ({"cb": callback}) sends each compass reading to the callback; stopCompass ends it. */
public class CompassApi {

    private final SwanApiContext mContext;
    /**
     * The active listener, or null when no stream is running.
     */
    private SensorEventListener mListener;

    public CompassApi(SwanApiContext context) {
        mContext = context;
    }

    private SensorManager sensors() {
        return (SensorManager) mContext.getContext().getSystemService(Context.SENSOR_SERVICE);
    }

    public synchronized ApiResult startCompass(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        final String cb = parsed.second != null ? parsed.second.optString("cb") : "";
        if (cb.isEmpty()) {
            return ApiResult.INVALID_PARAMS;
        }
        Sensor sensor = sensors().getDefaultSensor(Sensor.TYPE_ORIENTATION);
        if (sensor == null) {
            return new ApiResult(1001, "no sensor");
        }
        // This is reached only when both checks pass, so a rejected call leaves an earlier stream
        // untouched. The nested synchronized call reuses the lock already held.
        stopCompass();
        mListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                try {
                    // values[0] of the orientation sensor is the azimuth in degrees, from 0 to
                    // 360, measured from magnetic north.
                    mContext.dispatchCallback(cb, ApiResult.ok(new JSONObject().put("direction", event.values[0])));
                } catch (JSONException e) {
                    // numbers do not throw
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensors().registerListener(mListener, sensor, SensorManager.SENSOR_DELAY_UI);
        return new ApiResult(0, "ok");
    }

    public synchronized ApiResult stopCompass() {
        if (mListener != null) {
            sensors().unregisterListener(mListener);
            mListener = null;
        }
        // Returns ok whether or not a stream was running.
        return new ApiResult(0, "ok");
    }
}
