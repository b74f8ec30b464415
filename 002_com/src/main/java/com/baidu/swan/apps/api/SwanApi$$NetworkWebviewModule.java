/*
 * Exposes the same four Network calls to a WebView page through JavascriptInterface methods, each
 * returning a JSON string. Handlers are cached in mApis by fixed key: cancelRequest and request
 * reuse one NetworkRequestApi, and getNetworkType and networkStatusChange reuse one
 * NetworkStatusApi, all created with the stored SwanApiContext. Every call passes
 * ApiDispatcher.preCheck before delegating and returns the check's result when it blocks the call.
 * request receives its parameters as a JSON string, parses them into a JSONObject, and is traced
 * through ApiTraceManager from start to end; a null ApiResult becomes an empty string.
 */
package com.baidu.swan.apps.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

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
 * Network 模块接口类(Webview方式)
 */
@Keep
public class SwanApi$$NetworkWebviewModule {
    /**
     * Keys map to handler instances shared across methods; a missing key or a wrong-typed value
     * triggers creation of a fresh handler, which then replaces the old entry.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();
    private static final String TAG = "Api-Base";
    /**
     * Copied from ApiConfig at class load; it controls both the log lines and whether exceptions
     * are swallowed and re-raised on the main thread.
     */
    private static final boolean DEBUG = ApiConfig.DEBUG;
    private SwanApiContext mSwanApiContext;


    /**
     * Only the context is kept; handlers are built lazily the first time a method needs them.
     */
    public SwanApi$$NetworkWebviewModule(SwanApiContext context) {
        this.mSwanApiContext = context;
    }

    /**
     * The string argument is handed to NetworkRequestApi.cancelRequest as received, with no
     * parsing here.
     */
    @JavascriptInterface
    public String cancelRequest(String obj) {
        try {
            if (DEBUG) {
                Log.d(TAG,
                        "====================Network.cancelRequest[type:Webview, v8 binding:false]"
                                + "====================");
            }
            NetworkRequestApi mApiInstance;

            Object mInstance = mApis.get("968563034");

            // Both the null case and a wrongly typed entry lead to a new handler; otherwise the
            // instance that request also uses is returned.
            if (mInstance == null || !(mInstance instanceof NetworkRequestApi)) {
                mInstance = new NetworkRequestApi(mSwanApiContext);
                mApis.put("968563034", mInstance);
            }

            mApiInstance = (NetworkRequestApi) mInstance;

            // A true first means the dispatcher has vetoed the call, and its ApiResult in second
            // is serialized and returned without touching the handler.
            Pair<Boolean, ApiResult> preCheckResult =
                    ApiDispatcher.preCheck(mApiInstance,"swanAPI/cancelRequest");
            if (preCheckResult.first) {
                return preCheckResult.second.toJsonString();
            }
            ApiResult mApiResult;

            mApiResult = mApiInstance.cancelRequest(obj);


            // A null result maps to an empty string, the same value the debug error path returns.
            String result = (mApiResult == null) ? "" : mApiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG,
                        "====================[[Network.cancelRequest[type:Webview, v8 binding:false] "
                                + "result]]" + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG,
                        "====================[[Network.cancelRequest[type:Webview, v8 binding:false] with "
                                + "exception]]",t);
                // Debug builds keep the throwable in a final local and post it to the main looper,
                // so it is thrown there while this method returns an empty string to the page.
                final Throwable finalT = t;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // The generic rethrow helper lets a checked Throwable escape run
                        // unchanged, because the cast to T is unchecked after erasure; the
                        // declared RuntimeException return is never produced.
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
                // Release builds propagate the original throwable to the JavaScript bridge caller,
                // and the method needs no throws clause under Java's precise rethrow rule.
                throw t;
            }
        }
    }

    /**
     * No input is taken, so the method moves straight from preCheck to the NetworkStatusApi query.
     */
    @JavascriptInterface
    public String getNetworkType() {
        try {
            if (DEBUG) {
                Log.d(TAG,
                        "====================Network.getNetworkType[type:Webview, v8 binding:false]"
                                + "====================");
            }
            NetworkStatusApi mApiInstance;

            Object mInstance = mApis.get("453220699");

            if (mInstance == null || !(mInstance instanceof NetworkStatusApi)) {
                mInstance = new NetworkStatusApi(mSwanApiContext);
                mApis.put("453220699", mInstance);
            }

            mApiInstance = (NetworkStatusApi) mInstance;

            // The swanAPI path given to preCheck identifies this call even though the handler is
            // shared with networkStatusChange.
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
                        "====================[[Network.getNetworkType[type:Webview, v8 binding:false] "
                                + "result]]" + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG,
                        "====================[[Network.getNetworkType[type:Webview, v8 binding:false] with "
                                + "exception]]",t);
                // The same capture-and-repost pattern as in cancelRequest.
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
     * The string payload is passed unparsed to networkStatusChange on the shared NetworkStatusApi.
     */
    @JavascriptInterface
    public String networkStatusChange(String obj) {
        try {
            if (DEBUG) {
                Log.d(TAG,
                        "====================Network.networkStatusChange[type:Webview, v8 binding:false]"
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

            // Any interpretation of obj is left to the handler.
            mApiResult = mApiInstance.networkStatusChange(obj);


            String result = (mApiResult == null) ? "" : mApiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG,
                        "====================[[Network.networkStatusChange[type:Webview, v8 binding:false] "
                                + "result]]" + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG,
                        "====================[[Network.networkStatusChange[type:Webview, v8 binding:false] with "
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
     * Unlike the V8 variant, the parameters arrive as a JSON string and are parsed with
     * parseJsonString.
     */
    @JavascriptInterface
    public String request(String obj) {
        try {
            // Started before any other step so that the finally block's apiEnd balances it whether
            // the method returns early, succeeds or throws.
            ApiTraceManager.getInstance().apiStart("request");
            if (DEBUG) {
                Log.d(TAG,
                        "====================Network.request[type:Webview, v8 binding:true]"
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

            // A malformed string makes parseJsonString report failure in first, and that ApiResult
            // is returned as is.
            Pair<ApiResult, JSONObject> paramsObjTrans = ApiConfig.parseJsonString(obj);
            if (!paramsObjTrans.first.isSuccess()) {
                return paramsObjTrans.first.toJsonString();
            }
            JSONObject paramsJsonObj = paramsObjTrans.second;
            // An empty parse result that still reports success is turned into INVALID_PARAMS
            // rather than reaching the handler.
            if (paramsJsonObj == null) {
                return ApiResult.INVALID_PARAMS.toJsonString();
            }
            if (DEBUG) {
                Log.d(TAG, "JsObject->JSONObject: " + paramsJsonObj.toString());
            }

            // The handler works on the parsed JSONObject; the original string is not passed on.
            mApiResult = mApiInstance.request(paramsJsonObj);

            String result = (mApiResult == null) ? "" : mApiResult.toJsonString();

            if (DEBUG) {
                Log.d(TAG,
                        "====================[[Network.request[type:Webview, v8 binding:true] result]]"
                                + result);
            }

            return result;
        } catch (Throwable t) {
            if (DEBUG) {
                Log.e(TAG,
                        "====================[[Network.request[type:Webview, v8 binding:true] with "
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
            // Always runs last, after the return value or the catch handling, closing the trace
            // opened by apiStart.
            ApiTraceManager.getInstance().apiEnd("request");
        }
    }

}
