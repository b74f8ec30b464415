/*
 * Offers the same three location calls as SwanApi$$LocationServiceV8Module, differing only in the
 * "type:Webview" text of its debug log lines. Each call reuses or creates the LocationApi cached
 * under one fixed key and lets ApiDispatcher.preCheck answer first. Only if preCheck allows it
 * does the call reach LocationApi, whose ApiResult is returned as JSON. Because the cache belongs
 * to this object, its LocationApi is separate from the one held by a V8 module object.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.dispatch.ApiDispatcher;
import com.baidu.swan.apps.api.module.location.LocationApi;
import com.baidu.swan.apps.api.result.ApiResult;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Instances are built per SwanApiContext; nothing here is static except the log tag and the debug
 * flag.
 */
@Keep
@SuppressWarnings("unused")
public class SwanApi$$LocationServiceWebviewModule {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = ApiConfig.DEBUG;
    /**
     * Passed to every LocationApi created below, so all of them work against the context given at
     * construction.
     */
    private SwanApiContext mSwanApiContext;
    /**
     * Maps a fixed key to the LocationApi created on first use; a concurrent map keeps reads and
     * writes consistent across calling threads.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();

    public SwanApi$$LocationServiceWebviewModule(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Yields preCheck's reply, the serialized getLocation result, or an empty string for a null
     * result or a debug-build failure.
     */
    @JavascriptInterface
    public String getLocation(final String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================LocationService.getLocation[type:Webview, v8 binding:false]====================");
            }
            // The key is shared with the other two methods here, which is what ties a start call
            // and a stop call to one LocationApi.
            Object apiInstanceObj = mApis.get("-397373095");
            LocationApi apiInstance = null;
            // Creates and stores a LocationApi when the slot is empty or holds some other type, so
            // the next call finds it ready.
            if (apiInstanceObj == null || !(apiInstanceObj instanceof LocationApi)) {
                apiInstance = new LocationApi(mSwanApiContext);
                mApis.put("-397373095", apiInstance);
            } else {
                apiInstance = (LocationApi) apiInstanceObj;
            }
            // When preCheck returns true as its first value, its ApiResult is sent back as JSON
            // and the location API is skipped entirely.
            @SuppressWarnings("unchecked")
            Pair<Boolean, ApiResult> result = ApiDispatcher.preCheck(apiInstance, "swanAPI/getLocation");
            final boolean hack = result.first;
            if (hack) {
                return result.second.toJsonString();
            }
            ApiResult finalResult = apiInstance.getLocation(params);
            String finalResultJson = "";
            // An empty string stands in for a null ApiResult, so no call returns null.
            if (finalResult == null) {
                finalResultJson = "";
            } else {
                finalResultJson = finalResult.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base", "====================[[LocationService.getLocation[type:Webview, v8 binding:false] result]]" + finalResultJson);
            }
            return finalResultJson;
        } catch (final Throwable e) {
            // Debug builds log the failure, schedule a crash on the main thread and still hand the
            // caller an empty string.
            if (DEBUG) {
                Log.e("Api-Base", "====================[[LocationService.getLocation[type:Webview, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // rethrow the original throwable unchanged on the main thread
                        throw rethrowUnchecked(e);
                    }

                    // Because T is erased and inferred as RuntimeException, this throws the
                    // original object as is, even a checked exception, without wrapping it.
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                // Release behaviour: the throwable propagates directly to whoever invoked this
                // method.
                throw e;
            }
        }
    }
    /**
     * Mirrors getLocation but passes params to startLocationUpdate on the cached LocationApi.
     */
    @JavascriptInterface
    public String startLocationUpdate(final String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================LocationService.startLocationUpdate[type:Webview, v8 binding:false]====================");
            }
            Object apiInstanceObj = mApis.get("-397373095");
            LocationApi apiInstance = null;
            if (apiInstanceObj == null || !(apiInstanceObj instanceof LocationApi)) {
                apiInstance = new LocationApi(mSwanApiContext);
                mApis.put("-397373095", apiInstance);
            } else {
                apiInstance = (LocationApi) apiInstanceObj;
            }
            @SuppressWarnings("unchecked")
            Pair<Boolean, ApiResult> result = ApiDispatcher.preCheck(apiInstance, "swanAPI/startLocationUpdate");
            final boolean hack = result.first;
            if (hack) {
                return result.second.toJsonString();
            }
            ApiResult finalResult = apiInstance.startLocationUpdate(params);
            String finalResultJson = "";
            if (finalResult == null) {
                finalResultJson = "";
            } else {
                finalResultJson = finalResult.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base", "====================[[LocationService.startLocationUpdate[type:Webview, v8 binding:false] result]]" + finalResultJson);
            }
            return finalResultJson;
        } catch (final Throwable e) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[LocationService.startLocationUpdate[type:Webview, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // rethrow the original throwable unchanged on the main thread
                        throw rethrowUnchecked(e);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }
    /**
     * Needs no params; it calls stopLocationUpdate on the LocationApi shared with
     * startLocationUpdate through the common key.
     */
    @JavascriptInterface
    public String stopLocationUpdate() {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================LocationService.stopLocationUpdate[type:Webview, v8 binding:false]====================");
            }
            Object apiInstanceObj = mApis.get("-397373095");
            LocationApi apiInstance = null;
            if (apiInstanceObj == null || !(apiInstanceObj instanceof LocationApi)) {
                apiInstance = new LocationApi(mSwanApiContext);
                mApis.put("-397373095", apiInstance);
            } else {
                apiInstance = (LocationApi) apiInstanceObj;
            }
            @SuppressWarnings("unchecked")
            Pair<Boolean, ApiResult> result = ApiDispatcher.preCheck(apiInstance, "swanAPI/stopLocationUpdate");
            final boolean hack = result.first;
            if (hack) {
                return result.second.toJsonString();
            }
            ApiResult finalResult = apiInstance.stopLocationUpdate();
            String finalResultJson = "";
            if (finalResult == null) {
                finalResultJson = "";
            } else {
                finalResultJson = finalResult.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base", "====================[[LocationService.stopLocationUpdate[type:Webview, v8 binding:false] result]]" + finalResultJson);
            }
            return finalResultJson;
        } catch (final Throwable e) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[LocationService.stopLocationUpdate[type:Webview, v8 binding:false] with exception]]", e);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // rethrow the original throwable unchanged on the main thread
                        throw rethrowUnchecked(e);
                    }

                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw e;
            }
        }
    }
}
