package com.baidu.swan.apps.api.module.network;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Pair;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.result.ApiResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * swanAPI/getNetworkType: "wifi", "2g"/"3g"/"4g", "unknown" or "none"; networkStatusChange
 * ({"cb"}) sends {isConnected, networkType} to the callback on each change, until the
 * mini-app's activity is destroyed.
 */
public class NetworkStatusApi {

    private final SwanApiContext mContext;
    private BroadcastReceiver mReceiver;

    /** Unregisters the receiver when the activity the mini-app runs in is destroyed. */
    private final Application.ActivityLifecycleCallbacks mReleaseAtDestroy = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (NetworkStatusApi.this) {
                if (activity == mContext.getActivity() && mReceiver != null) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                    activity.unregisterReceiver(mReceiver);
                    mReceiver = null;
                }
            }
        }
    };

    public NetworkStatusApi(SwanApiContext context) {
        mContext = context;
    }

    private String networkType() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                default:
                    return "3g";
            }
        }
        return "unknown";
    }

    private JSONObject status() throws JSONException {
        String type = networkType();
        return new JSONObject().put("networkType", type).put("isConnected", !"none".equals(type));
    }

    public ApiResult getNetworkType() {
        try {
            return ApiResult.ok(new JSONObject().put("networkType", networkType()));
        } catch (JSONException e) {
            return new ApiResult(1001, e.getMessage());
        }
    }

    public synchronized ApiResult networkStatusChange(String params) {
        Pair<ApiResult, JSONObject> parsed = ApiConfig.parseJsonString(params);
        final String cb = parsed.second != null ? parsed.second.optString("cb") : "";
        if (cb.isEmpty()) {
            return ApiResult.INVALID_PARAMS;
        }
        if (mReceiver != null) {
            mContext.getContext().unregisterReceiver(mReceiver);
        } else if (mContext.getActivity() != null) {
            mContext.getActivity().getApplication().registerActivityLifecycleCallbacks(mReleaseAtDestroy);
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    mContext.dispatchCallback(cb, ApiResult.ok(status()));
                } catch (JSONException e) {
                    // strings and booleans do not throw
                }
            }
        };
        mContext.getContext().registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        return new ApiResult(0, "ok");
    }
}
