/*
 * Serves mini-app location requests through the system LocationManager. getLocation takes the
 * newest last-known fix among the enabled providers and sends it once to the script callback.
 * startLocationUpdate registers one listener on every enabled provider, with fixes delivered on
 * the main looper; stopLocationUpdate unregisters it. The mListener field is the shared state:
 * start and stop are synchronized, and start first clears any earlier listener. Results reach
 * script through SwanApiContext.dispatchCallback.
 */
package com.baidu.swan.apps.api.module.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * swanAPI/getLocation ({"cb"}) sends the last known position to the callback;
 * startLocationUpdate ({"cb"}) sends each new one until stopLocationUpdate.
 */
public class LocationApi {

    private final SwanApiContext mContext;
    /**
     * Non-null only while updates are registered; guarded by this object's lock.
     */
    private LocationListener mListener;

    public LocationApi(SwanApiContext context) {
        mContext = context;
    }

    private LocationManager locations() {
        return (LocationManager) mContext.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    private static JSONObject toJson(Location location) throws JSONException {
        return new JSONObject().put("latitude", location.getLatitude()).put("longitude", location.getLongitude())
                .put("accuracy", location.getAccuracy());
    }

    private static String callbackOf(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        // A missing cb, or text that won't parse, gives an empty string, which callers treat as
        // invalid parameters.
        return parsed.second != null ? parsed.second.optString("cb") : "";
    }

    public ApiResult getLocation(String params) {
        String cb = callbackOf(params);
        if (cb.isEmpty()) {
            return ApiResult.INVALID_PARAMS;
        }
        try {
            Location best = null;
            // The newest fix wins: a gps fix at time 100 and a network fix at time 250 give the
            // network one.
            for (String provider : locations().getProviders(true)) {
                Location l = locations().getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
            mContext.dispatchCallback(cb, best != null ? ApiResult.ok(toJson(best)) : new ApiResult(1001, "location unavailable"));
            // The direct answer is ok even when the callback got "location unavailable"; the
            // position travels only through the callback.
            return new ApiResult(0, "ok");
        } catch (SecurityException e) {
            return new ApiResult(1002, "no location permission");
        } catch (JSONException e) {
            return new ApiResult(1001, e.getMessage());
        }
    }

    public synchronized ApiResult startLocationUpdate(String params) {
        final String cb = callbackOf(params);
        if (cb.isEmpty()) {
            return ApiResult.INVALID_PARAMS;
        }
        // Removes the listener from any earlier start, so repeated starts do not stack
        // registrations.
        stopLocationUpdate();
        mListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                try {
                    mContext.dispatchCallback(cb, ApiResult.ok(toJson(location)));
                } catch (JSONException e) {
                    // numbers do not throw
                }
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        try {
            for (String provider : locations().getProviders(true)) {
                // Minimum interval 1000 ms and minimum distance 0, so a fix can arrive every
                // second without movement. With no enabled provider nothing registers, yet the
                // answer is still ok.
                locations().requestLocationUpdates(provider, 1000, 0, mListener, Looper.getMainLooper());
            }
            return new ApiResult(0, "ok");
        } catch (SecurityException e) {
            mListener = null;
            return new ApiResult(1002, "no location permission");
        }
    }

    public synchronized ApiResult stopLocationUpdate() {
        if (mListener != null) {
            // A single removeUpdates drops this listener from every provider.
            locations().removeUpdates(mListener);
            mListener = null;
        }
        return new ApiResult(0, "ok");
    }
}
