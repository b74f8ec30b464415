/*
 * Exposes the Network calls cancelRequest, getNetworkType, networkStatusChange and request to the
 * V8 script engine, and each one returns its outcome as a JSON string. Every method looks up a
 * handler in mApis under a fixed key, or creates it there, so cancelRequest and request share one
 * NetworkRequestApi while getNetworkType and networkStatusChange share one NetworkStatusApi, all
 * built from the same SwanApiContext. Each call runs ApiDispatcher.preCheck first and returns that
 * answer as is when the check says to stop; otherwise it delegates to the handler and serializes
 * the ApiResult. request alone takes a JsObject, which it converts to a JSONObject before
 * delegating, and it wraps its work in ApiTraceManager start and end calls.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.baidu.searchbox.v8engine.JsObject;
import com.baidu.swan.apps.api.base.SwanApiContext;
import com.baidu.swan.apps.api.base.ApiConfig;
import com.baidu.swan.apps.api.trace.ApiTraceManager;
import com.baidu.swan.apps.api.dispatch.ApiDispatcher;
import com.baidu.swan.apps.api.module.network.NetworkRequestApi;
import com.baidu.swan.apps.api.module.network.NetworkStatusApi;
import com.baidu.swan.apps.api.result.ApiResult;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Network 模块接口类(v8引擎方式)
 */
@Keep
public class SwanApi$$NetworkV8Module {
    /**
     * Handler cache, one entry per fixed key, created on first use and reused by every later call
     * with that key. A ConcurrentHashMap lets calls arriving on different threads read and write
     * it without outside locking.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private static final String TAG = "Api-Base";
    /**
     * Read once at class initialization, so the debug logging and the main-thread rethrow path
     * stay fixed for the life of the process.
     */
    private static final boolean DEBUG = ApiConfig.DEBUG;
    private SwanApiContext mSwanApiContext;


    /**
     * The context is only stored here and is passed to each handler constructor when that handler
     * is first created; no null check is made.
     */
    public SwanApi$$NetworkV8Module(SwanApiContext context) {
        this.mSwanApiContext = context;
    }

    /**
     * The raw string argument goes straight to NetworkRequestApi.cancelRequest without the JSON
     * parsing that request performs.
     */
    @JavascriptInterface
    public String cancelRequest(String obj) {
        try {
            if (DEBUG) {
                Log.d(TAG,
                        "====================Network.cancelRequest[type:V8, v8 binding:false]"
                                + "====================");
            }
            NetworkRequestApi mApiInstance;

            Object mInstance = mApis.get("968563034");

            // A key holding an object of another type is also replaced, so the cast below cannot
            // fail. An existing NetworkRequestApi under this key is reused, which means this call
            // and request act on the same instance.
            if (mInstance == null || !(mInstance instanceof NetworkRequestApi)) {
                mInstance = new NetworkRequestApi(mSwanApiContext);
                mApis.put("968563034", mInstance);
            }

            mApiInstance = (NetworkRequestApi) mInstance;

            // When first is true the check has already produced the final answer in second, and
            // the handler is never invoked; when first is false, second is ignored.
            Pair<Boolean, ApiResult> preCheckResult =
                    ApiDispatcher.preCheck(mApiInstance,"swanAPI/cancelRequest");
            if (preCheckResult.first) {
                return preCheckResult.second.toJsonString();
            }
            ApiResult mApiResult;

            mApiResult = mApiInstance.cancelRequest(obj);


            // A handler that returns null gives the caller an empty string rather than the text
            // null.
            String result = (mApiResult == null) ? "" : mApiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG,
                        "====================[[Network.cancelRequest[type:V8, v8 binding:false] "
                                + "result]]" + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG,
                        "====================[[Network.cancelRequest[type:V8, v8 binding:false] with "
                                + "exception]]",t);
                // In debug builds the throwable is logged, then posted to the main looper so that
                // it is raised on the main thread instead of into the calling engine; the engine
                // meanwhile receives an empty string.
                final Throwable finalT = t;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // rethrow declares a generic throws T that erasure reduces to an unchecked
                        // cast, so run, which declares no checked exceptions, can throw any
                        // Throwable unchanged. Its RuntimeException return type exists only so the
                        // call can follow throw.
                        throw rethrow(finalT);
                    }

                    // 在主线程原样抛出捕获到的异常
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                // Outside debug builds the original throwable propagates to the caller. The
                // missing throws clause compiles because of Java's precise rethrow, since nothing
                // in the try block declares a checked exception.
                throw t;
            }
        }
    }

    /**
     * Takes no argument, so there is no parsing step; it shares the NetworkStatusApi entry with
     * networkStatusChange.
     */
    @JavascriptInterface
    public String getNetworkType() {
        try {
            if (DEBUG) {
                Log.d(TAG,
                        "====================Network.getNetworkType[type:V8, v8 binding:false]"
                                + "====================");
            }
            NetworkStatusApi mApiInstance;

            Object mInstance = mApis.get("453220699");

            if (mInstance == null || !(mInstance instanceof NetworkStatusApi)) {
                mInstance = new NetworkStatusApi(mSwanApiContext);
                mApis.put("453220699", mInstance);
            }

            mApiInstance = (NetworkStatusApi) mInstance;

            // Each method passes its own swanAPI path to preCheck, so two methods sharing a
            // handler are still checked under separate names.
            Pair<Boolean, ApiResult> preCheckResult =
                    ApiDispatcher.preCheck(mApiInstance,"swanAPI/getNetworkType");
            if (preCheckResult.first) {
                return preCheckResult.second.toJsonString();
            }
            ApiResult mApiResult;

            mApiResult = mApiInstance.getNetworkType();


            String result = (mApiResult == null) ? "" : mApiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG,
                        "====================[[Network.getNetworkType[type:V8, v8 binding:false] "
                                + "result]]" + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG,
                        "====================[[Network.getNetworkType[type:V8, v8 binding:false] with "
                                + "exception]]",t);
                // The same debug path as cancelRequest: the throwable is copied to a final local
                // so the anonymous Runnable can capture it.
                final Throwable finalT = t;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(finalT);
                    }

                    // 在主线程原样抛出捕获到的异常
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw t;
            }
        }
    }

    /**
     * The raw string is forwarded unparsed to networkStatusChange on the NetworkStatusApi instance
     * that getNetworkType also uses.
     */
    @JavascriptInterface
    public String networkStatusChange(String obj) {
        try {
            if (DEBUG) {
                Log.d(TAG,
                        "====================Network.networkStatusChange[type:V8, v8 binding:false]"
                                + "====================");
            }
            NetworkStatusApi mApiInstance;

            Object mInstance = mApis.get("453220699");

            if (mInstance == null || !(mInstance instanceof NetworkStatusApi)) {
                mInstance = new NetworkStatusApi(mSwanApiContext);
                mApis.put("453220699", mInstance);
            }

            mApiInstance = (NetworkStatusApi) mInstance;

            Pair<Boolean, ApiResult> preCheckResult =
                    ApiDispatcher.preCheck(mApiInstance,"swanAPI/networkStatusChange");
            if (preCheckResult.first) {
                return preCheckResult.second.toJsonString();
            }
            ApiResult mApiResult;

            mApiResult = mApiInstance.networkStatusChange(obj);


            String result = (mApiResult == null) ? "" : mApiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG,
                        "====================[[Network.networkStatusChange[type:V8, v8 binding:false] "
                                + "result]]" + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG,
                        "====================[[Network.networkStatusChange[type:V8, v8 binding:false] with "
                                + "exception]]",t);
                final Throwable finalT = t;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(finalT);
                    }

                    // 在主线程原样抛出捕获到的异常
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw t;
            }
        }
    }

    /**
     * The only method here that takes an engine JsObject instead of a String and that records
     * start and end traces.
     */
    @JavascriptInterface
    public String request(JsObject obj) {
        try {
            // Called first so that the apiEnd in finally pairs with it on every path, including
            // the preCheck and parse early returns and thrown errors.
            ApiTraceManager.getInstance().apiStart("request");
            if (DEBUG) {
                Log.d(TAG,
                        "====================Network.request[type:V8, v8 binding:true]"
                                + "====================");
            }
            NetworkRequestApi mApiInstance;

            Object mInstance = mApis.get("968563034");

            if (mInstance == null || !(mInstance instanceof NetworkRequestApi)) {
                mInstance = new NetworkRequestApi(mSwanApiContext);
                mApis.put("968563034", mInstance);
            }

            mApiInstance = (NetworkRequestApi) mInstance;

            Pair<Boolean, ApiResult> preCheckResult =
                    ApiDispatcher.preCheck(mApiInstance,"swanAPI/request");
            if (preCheckResult.first) {
                return preCheckResult.second.toJsonString();
            }
            ApiResult mApiResult;

            // parseJsObject reports its own outcome in first; on failure that ApiResult's JSON is
            // returned and the handler is not called.
            Pair<ApiResult, JSONObject> paramsObjTrans = ApiConfig.parseJsObject(obj);
            if (!paramsObjTrans.first.isSuccess()) {
                return paramsObjTrans.first.toJsonString();
            }
            JSONObject paramsJsonObj = paramsObjTrans.second;
            // A successful parse can still yield no object, and that case is answered with
            // INVALID_PARAMS.
            if (paramsJsonObj == null) {
                return ApiResult.INVALID_PARAMS.toJsonString();
            }
            if (DEBUG) {
                Log.d(TAG, "JsObject->JSONObject: " + paramsJsonObj.toString());
            }

            // The handler receives the converted JSONObject, never the engine's JsObject.
            mApiResult = mApiInstance.request(paramsJsonObj);

            String result = (mApiResult == null) ? "" : mApiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG,
                        "====================[[Network.request[type:V8, v8 binding:true] result]]"
                                + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG,
                        "====================[[Network.request[type:V8, v8 binding:true] with "
                                + "exception]]",t);
                final Throwable finalT = t;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        throw rethrow(finalT);
                    }

                    // 在主线程原样抛出捕获到的异常
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                        throw (T) thrown;
                    }
                });
                return "";
            } else {
                throw t;
            }
        } finally {
            // Runs after the return value is computed or after the catch block finishes, so each
            // call to this method emits exactly one apiEnd for request.
            ApiTraceManager.getInstance().apiEnd("request");
        }
    }

}
