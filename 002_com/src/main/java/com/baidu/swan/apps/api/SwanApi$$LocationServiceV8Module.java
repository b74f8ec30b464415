/*
 * Bridges three location calls, made through methods marked @JavascriptInterface, to one shared
 * LocationApi and returns each result as a JSON string. Every method follows the same path: log in
 * debug builds, then fetch or create the LocationApi stored under one fixed key in mApis. It then
 * asks ApiDispatcher.preCheck whether to answer early, and otherwise calls the matching
 * LocationApi method and serializes its ApiResult. Failures are rethrown at once, or in debug
 * builds logged, rethrown later on the main thread, and answered with an empty string.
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
 * Holds only the context and the instance cache, so one module object serves every call made on
 * it.
 */
@Keep
@SuppressWarnings("unused")
public class SwanApi$$LocationServiceV8Module {
    private static final String TAG = "Api-Base";
    private static final boolean DEBUG = ApiConfig.DEBUG;
    /**
     * Context handed to each LocationApi this module creates; set once in the constructor and
     * never replaced.
     */
    private SwanApiContext mSwanApiContext;
    /**
     * Lazily filled cache of API objects keyed by string; ConcurrentHashMap lets calls on
     * different threads read and write it without an outside lock.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<String, Object>();

    public SwanApi$$LocationServiceV8Module(SwanApiContext swanApiContext) {
        mSwanApiContext = swanApiContext;
    }

    /**
     * Returns the JSON of LocationApi.getLocation(params), or the JSON of the preCheck reply when
     * preCheck stops the call. It returns an empty string when the result is null or, in debug
     * builds, when something was thrown.
     */
    @JavascriptInterface
    public String getLocation(final String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================LocationService.getLocation[type:V8, v8 binding:false]====================");
            }
            // startLocationUpdate and stopLocationUpdate read this same key, so all three calls
            // share whichever LocationApi is stored here.
            Object apiInstanceObj = mApis.get("-397373095");
            LocationApi apiInstance = null;
            // A missing entry, or any entry that is not a LocationApi, is replaced by a new
            // instance that later calls then reuse.
            if (apiInstanceObj == null || !(apiInstanceObj instanceof LocationApi)) {
                apiInstance = new LocationApi(mSwanApiContext);
                mApis.put("-397373095", apiInstance);
            } else {
                apiInstance = (LocationApi) apiInstanceObj;
            }
            // preCheck runs before the real API. When its first value is true, its second value
            // becomes the reply and getLocation is never called.
            @SuppressWarnings("unchecked")
            Pair<Boolean, ApiResult> result = ApiDispatcher.preCheck(apiInstance, "swanAPI/getLocation");
            final boolean hack = result.first;
            if (hack) {
                return result.second.toJsonString();
            }
            ApiResult finalResult = apiInstance.getLocation(params);
            String finalResultJson = "";
            // A null ApiResult becomes an empty string rather than null, so the caller always
            // receives a String.
            if (finalResult == null) {
                finalResultJson = "";
            } else {
                finalResultJson = finalResult.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base", "====================[[LocationService.getLocation[type:V8, v8 binding:false] result]]" + finalResultJson);
            }
            return finalResultJson;
        } catch (final Throwable e) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[LocationService.getLocation[type:V8, v8 binding:false] with exception]]", e);
                // In debug builds the throwable is thrown again from a task posted to the main
                // looper, so it surfaces there after this method has already returned an empty
                // string.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // rethrow the original throwable unchanged on the main thread
                        throw rethrowUnchecked(e);
                    }

                    // T is inferred as RuntimeException at the call site, so the erased cast lets
                    // any throwable, checked ones included, escape unwrapped; the method never
                    // returns normally.
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                // Outside debug builds the original throwable goes straight back to the caller,
                // unchanged and with nothing logged.
                throw e;
            }
        }
    }
    /**
     * Same flow as getLocation, forwarding params to startLocationUpdate on the shared
     * LocationApi.
     */
    @JavascriptInterface
    public String startLocationUpdate(final String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================LocationService.startLocationUpdate[type:V8, v8 binding:false]====================");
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
                Log.d("Api-Base", "====================[[LocationService.startLocationUpdate[type:V8, v8 binding:false] result]]" + finalResultJson);
            }
            return finalResultJson;
        } catch (final Throwable e) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[LocationService.startLocationUpdate[type:V8, v8 binding:false] with exception]]", e);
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
     * Takes no params and calls stopLocationUpdate on the same LocationApi instance that
     * startLocationUpdate reached, since both read the same cache key.
     */
    @JavascriptInterface
    public String stopLocationUpdate() {
        try {
            if (DEBUG) {
                Log.d("Api-Base", "====================LocationService.stopLocationUpdate[type:V8, v8 binding:false]====================");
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
                Log.d("Api-Base", "====================[[LocationService.stopLocationUpdate[type:V8, v8 binding:false] result]]" + finalResultJson);
            }
            return finalResultJson;
        } catch (final Throwable e) {
            if (DEBUG) {
                Log.e("Api-Base", "====================[[LocationService.stopLocationUpdate[type:V8, v8 binding:false] with exception]]", e);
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
