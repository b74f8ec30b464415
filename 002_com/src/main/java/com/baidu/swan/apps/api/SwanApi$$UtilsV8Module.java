/*
 * Answers a set of utility calls from script through @JavascriptInterface methods: an app install
 * check, system info, exception handling, image preview and ubcFlowJar, each returning a JSON
 * string. Every method takes the same path. It looks up or creates its API object in mApis, asks
 * ApiDispatcher.checkApi whether to answer in place of the call, and otherwise calls the API
 * method and serializes its ApiResult. API objects are built lazily from the shared SwanApiContext
 * and cached under fixed string keys, so repeated calls reuse one instance. Failures go back to
 * the caller in non-debug builds; debug builds log them, return an empty string and rethrow on the
 * main thread.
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
import com.baidu.swan.apps.api.dispatch.ApiDispatcher;
import com.baidu.swan.apps.api.module.utils.CheckAppInstalledApi;
import com.baidu.swan.apps.api.module.utils.ExceptionHandlerApi;
import com.baidu.swan.apps.api.module.utils.PreviewImageApi;
import com.baidu.swan.apps.api.module.utils.SystemInfoApi;
import com.baidu.swan.apps.api.module.utils.UbcFlowJarApi;
import com.baidu.swan.apps.api.result.ApiResult;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$UtilsV8Module {

    private static final String TAG = "Api-Base";
    /**
     * Read once when the class loads; it decides both whether calls are logged and which failure
     * path each catch block takes.
     */
    private static final boolean DEBUG = ApiConfig.DEBUG;

    /**
     * Set once in the constructor and handed to every API object this module creates, so all of
     * them share one context.
     */
    private SwanApiContext mSwanApiContext;

    /**
     * Values are typed as Object and checked with instanceof on read, which lets one map hold
     * every API type; each method owns a key, and three system-info methods share one.
     */
    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * No API objects are built here; each one is created on the first call of a method that needs
     * it.
     */
    public SwanApi$$UtilsV8Module(SwanApiContext swanApiContext) {
        super();
        this.mSwanApiContext = swanApiContext;
    }

    // Throws any throwable without wrapping it, so debug builds crash with the original exception.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @JavascriptInterface
    public String checkAppInstalled(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Utils.checkAppInstalled[type:V8, v8 binding:false]====================");
            }

            // A missing entry, or an entry of another type under this key, leads to a new instance
            // that replaces it; later calls then reuse that instance.
            Object apiObj = mApis.get("1626415364");
            CheckAppInstalledApi api = null;
            if (apiObj != null && apiObj instanceof CheckAppInstalledApi) {
                api = (CheckAppInstalledApi) apiObj;
            } else {
                api = new CheckAppInstalledApi(mSwanApiContext);
                mApis.put("1626415364", api);
            }

            String result = "";
            // When checkApi sets first to true, its second result is serialized and returned, and
            // checkAppInstalled is never run; the path string names the API for that check.
            Pair<Boolean, ApiResult> pair = ApiDispatcher.checkApi(api, "swanAPI/checkAppInstalled");
            if (pair.first) {
                result = pair.second.toJsonString();
            } else {
                ApiResult apiResult = api.checkAppInstalled(params);
                // A null ApiResult becomes an empty string, the same value the method returns
                // after a debug-build failure, so the caller cannot tell the two apart by the
                // result.
                result = apiResult == null ? "" : apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Utils.checkAppInstalled[type:V8, v8 binding:false] result]]" + result);
            }
            return result;
        } catch(final Throwable throwable) {
            if (!DEBUG) {
                // Non-debug builds pass the throwable to the caller unchanged; rethrowing a caught
                // Throwable compiles because the try block throws no checked exception.
                throw throwable;
            }
            Log.e(TAG, "====================[[Utils.checkAppInstalled[type:V8, v8 binding:false] with exception]]", throwable);

            // Debug builds post the throwable to the main looper and throw it there, so the app
            // crashes with the original stack while this call still returns.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // The type argument makes the compiler treat the throw as unchecked, so run()
                    // can throw any throwable without declaring it.
                    throw SwanApi$$UtilsV8Module.<RuntimeException>rethrow(throwable);
                }
            });
        }
        // Reached only after a failure in a debug build, because every other path returns or
        // throws inside the try or catch.
        return "";
    }

    @JavascriptInterface
    public String getCommonSysInfoSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Utils.getCommonSysInfoSync[type:V8, v8 binding:false]====================");
            }

            // This key matches the one in getSystemInfo and getSystemInfoSync, so all three share
            // one SystemInfoApi; whichever of them runs first creates it.
            Object apiObj = mApis.get("-1011537871");
            SystemInfoApi api = null;
            if (apiObj != null && apiObj instanceof SystemInfoApi) {
                api = (SystemInfoApi) apiObj;
            } else {
                api = new SystemInfoApi(mSwanApiContext);
                mApis.put("-1011537871", api);
            }

            String result = "";
            // Checked under its own path, swanAPI/getCommonSysInfoSync, even though the instance
            // is shared with the other system-info methods.
            Pair<Boolean, ApiResult> pair = ApiDispatcher.checkApi(api, "swanAPI/getCommonSysInfoSync");
            if (pair.first) {
                result = pair.second.toJsonString();
            } else {
                // The exposed name ends in Sync, but the call goes to getCommonSysInfo; the result
                // is handled like every other ApiResult here.
                ApiResult apiResult = api.getCommonSysInfo();
                result = apiResult == null ? "" : apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Utils.getCommonSysInfoSync[type:V8, v8 binding:false] result]]" + result);
            }
            return result;
        } catch(final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Utils.getCommonSysInfoSync[type:V8, v8 binding:false] with exception]]", throwable);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw SwanApi$$UtilsV8Module.<RuntimeException>rethrow(throwable);
                }
            });
        }
        return "";
    }

    @JavascriptInterface
    public String getSystemInfo() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Utils.getSystemInfo[type:V8, v8 binding:false]====================");
            }

            // The shared SystemInfoApi is reused here when getCommonSysInfoSync or
            // getSystemInfoSync has already created it.
            Object apiObj = mApis.get("-1011537871");
            SystemInfoApi api = null;
            if (apiObj != null && apiObj instanceof SystemInfoApi) {
                api = (SystemInfoApi) apiObj;
            } else {
                api = new SystemInfoApi(mSwanApiContext);
                mApis.put("-1011537871", api);
            }

            String result = "";
            Pair<Boolean, ApiResult> pair = ApiDispatcher.checkApi(api, "swanAPI/getSystemInfo");
            if (pair.first) {
                result = pair.second.toJsonString();
            } else {
                // This calls getSystemInfo on the API, a different method from the one
                // getSystemInfoSync calls below, although the instance is the same.
                ApiResult apiResult = api.getSystemInfo();
                result = apiResult == null ? "" : apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Utils.getSystemInfo[type:V8, v8 binding:false] result]]" + result);
            }
            return result;
        } catch(final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Utils.getSystemInfo[type:V8, v8 binding:false] with exception]]", throwable);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw SwanApi$$UtilsV8Module.<RuntimeException>rethrow(throwable);
                }
            });
        }
        return "";
    }

    @JavascriptInterface
    public String getSystemInfoSync() {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Utils.getSystemInfoSync[type:V8, v8 binding:false]====================");
            }

            Object apiObj = mApis.get("-1011537871");
            SystemInfoApi api = null;
            if (apiObj != null && apiObj instanceof SystemInfoApi) {
                api = (SystemInfoApi) apiObj;
            } else {
                api = new SystemInfoApi(mSwanApiContext);
                mApis.put("-1011537871", api);
            }

            String result = "";
            // Uses its own check path, so a result that checkApi gives for getSystemInfo does not
            // stand in for this call.
            Pair<Boolean, ApiResult> pair = ApiDispatcher.checkApi(api, "swanAPI/getSystemInfoSync");
            if (pair.first) {
                result = pair.second.toJsonString();
            } else {
                // On the shared instance this calls getSystemInfoSync, which takes no parameters,
                // like the other two system-info methods.
                ApiResult apiResult = api.getSystemInfoSync();
                result = apiResult == null ? "" : apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Utils.getSystemInfoSync[type:V8, v8 binding:false] result]]" + result);
            }
            return result;
        } catch(final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Utils.getSystemInfoSync[type:V8, v8 binding:false] with exception]]", throwable);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw SwanApi$$UtilsV8Module.<RuntimeException>rethrow(throwable);
                }
            });
        }
        return "";
    }

    @JavascriptInterface
    public String handleException(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Utils.handleException[type:V8, v8 binding:false]====================");
            }

            // ExceptionHandlerApi has a key of its own, so it is cached apart from the other API
            // types.
            Object apiObj = mApis.get("-2097727681");
            ExceptionHandlerApi api = null;
            if (apiObj != null && apiObj instanceof ExceptionHandlerApi) {
                api = (ExceptionHandlerApi) apiObj;
            } else {
                api = new ExceptionHandlerApi(mSwanApiContext);
                mApis.put("-2097727681", api);
            }

            String result = "";
            Pair<Boolean, ApiResult> pair = ApiDispatcher.checkApi(api, "swanAPI/handleException");
            if (pair.first) {
                result = pair.second.toJsonString();
            } else {
                // The params string from the script side is passed on unchanged.
                ApiResult apiResult = api.handleException(params);
                result = apiResult == null ? "" : apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Utils.handleException[type:V8, v8 binding:false] result]]" + result);
            }
            return result;
        } catch(final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Utils.handleException[type:V8, v8 binding:false] with exception]]", throwable);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw SwanApi$$UtilsV8Module.<RuntimeException>rethrow(throwable);
                }
            });
        }
        return "";
    }

    @JavascriptInterface
    public String previewImage(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Utils.previewImage[type:V8, v8 binding:false]====================");
            }

            // PreviewImageApi is created on the first preview call and then reused for every later
            // one.
            Object apiObj = mApis.get("589529211");
            PreviewImageApi api = null;
            if (apiObj != null && apiObj instanceof PreviewImageApi) {
                api = (PreviewImageApi) apiObj;
            } else {
                api = new PreviewImageApi(mSwanApiContext);
                mApis.put("589529211", api);
            }

            String result = "";
            Pair<Boolean, ApiResult> pair = ApiDispatcher.checkApi(api, "swanAPI/previewImage");
            if (pair.first) {
                result = pair.second.toJsonString();
            } else {
                // As in the other methods, the raw params string goes straight to the API, and a
                // null result becomes an empty string.
                ApiResult apiResult = api.previewImage(params);
                result = apiResult == null ? "" : apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Utils.previewImage[type:V8, v8 binding:false] result]]" + result);
            }
            return result;
        } catch(final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Utils.previewImage[type:V8, v8 binding:false] with exception]]", throwable);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw SwanApi$$UtilsV8Module.<RuntimeException>rethrow(throwable);
                }
            });
        }
        return "";
    }

    @JavascriptInterface
    public String ubcFlowJar(String params) {
        try {
            if (DEBUG) {
                Log.d(TAG, "====================Utils.ubcFlowJar[type:V8, v8 binding:false]====================");
            }

            // UbcFlowJarApi is cached under its own key, like ExceptionHandlerApi and
            // PreviewImageApi.
            Object apiObj = mApis.get("-577481801");
            UbcFlowJarApi api = null;
            if (apiObj != null && apiObj instanceof UbcFlowJarApi) {
                api = (UbcFlowJarApi) apiObj;
            } else {
                api = new UbcFlowJarApi(mSwanApiContext);
                mApis.put("-577481801", api);
            }

            String result = "";
            Pair<Boolean, ApiResult> pair = ApiDispatcher.checkApi(api, "swanAPI/ubcFlowJar");
            if (pair.first) {
                result = pair.second.toJsonString();
            } else {
                // This is reached only when checkApi leaves first false for swanAPI/ubcFlowJar.
                ApiResult apiResult = api.ubcFlowJar(params);
                result = apiResult == null ? "" : apiResult.toJsonString();
            }

            if (DEBUG) {
                Log.d(TAG, "====================[[Utils.ubcFlowJar[type:V8, v8 binding:false] result]]" + result);
            }
            return result;
        } catch(final Throwable throwable) {
            // The same split as the other methods: release callers receive the throwable, while
            // debug builds log it and rethrow it on the main looper.
            if (!DEBUG) {
                throw throwable;
            }
            Log.e(TAG, "====================[[Utils.ubcFlowJar[type:V8, v8 binding:false] with exception]]", throwable);

            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw SwanApi$$UtilsV8Module.<RuntimeException>rethrow(throwable);
                }
            });
        }
        // An empty string is returned after a debug-build failure, so the script side gets a value
        // even though the app will crash shortly after.
        return "";
    }

}
