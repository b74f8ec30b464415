/*
 * Exposes a set of system calls (phone call, clipboard, full screen, device info, brightness, SMS
 * panel, compass, accelerometer) to JavaScript running in an Android WebView, and each call
 * returns a JSON string. Every bridge method takes the same path: it looks up or lazily creates a
 * delegate API object in a per-module map, asks ApiDispatcher.checkApi whether to answer in the
 * delegate's place, and otherwise calls the delegate's same-named method and serializes its
 * ApiResult. All delegates are built with the one SwanApiContext given to the constructor. Methods
 * whose delegates are of the same class share one cached instance through a shared key, so start
 * and stop calls reach the same object. Release builds rethrow failures to the caller; debug
 * builds log them, rethrow them later on the main thread and return an empty string.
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
import com.baidu.swan.apps.api.result.ApiResult;
import com.baidu.swan.apps.api.dispatch.ApiDispatcher;
import com.baidu.swan.apps.api.module.system.AccelerometerApi;
import com.baidu.swan.apps.api.module.system.BrightnessApi;
import com.baidu.swan.apps.api.module.system.ClipboardApi;
import com.baidu.swan.apps.api.module.system.CompassApi;
import com.baidu.swan.apps.api.module.system.DeviceInfoApi;
import com.baidu.swan.apps.api.module.system.ExitFullScreenApi;
import com.baidu.swan.apps.api.module.system.PhoneCallApi;
import com.baidu.swan.apps.api.module.system.FullScreenApi;
import com.baidu.swan.apps.api.module.system.SmsPanelApi;

import java.util.concurrent.ConcurrentHashMap;

@Keep
public class SwanApi$$SystemWebviewModule {

    /**
     * Log tag. The methods below pass the same literal rather than this constant, so changing the
     * constant alone does not change their log output.
     */
    private static final String TAG = "Api-Base";

    /**
     * Read once from ApiConfig.DEBUG when the class loads. It turns on the verbose logging and
     * also chooses between the two exception paths in every catch block.
     */
    private static final boolean DEBUG = ApiConfig.DEBUG;

    /**
     * Context passed to every delegate API constructor. It is set once in the constructor and
     * never reassigned in this class.
     */
    private SwanApiContext mSwanApiContext;

    private ConcurrentHashMap<String, Object> mApis = new ConcurrentHashMap<>();

    /**
     * No delegates are created here. Each one is built on the first bridge call that needs it.
     */
    public SwanApi$$SystemWebviewModule(SwanApiContext apiContext) {
        this.mSwanApiContext = apiContext;
    }

    /**
     * Called from page JavaScript with a params string that is passed on unparsed. It returns the
     * delegate result as JSON, or an empty string when the delegate returns null or when a debug
     * build catches an exception.
     */
    @JavascriptInterface
    public String makePhoneCall(String params) {
        try {
            if (DEBUG) {
                // Printed before the delegate lookup, so it appears even if creating the delegate
                // or the dispatcher check throws.
                Log.d("Api-Base",
                        "====================System.makePhoneCall[type:Webview, v8 binding:false]====================");
            }
            // Cached PhoneCallApi, if any. No other method uses this key, so this delegate is not
            // shared with any other bridge call.
            Object delegateFuture = mApis.get("-1569246082");
            PhoneCallApi codeApi;
            // Creates and caches a delegate when nothing is stored yet or the stored value is of
            // another type, so the cast in the else branch cannot fail. Example: the first
            // makePhoneCall finds null, builds a PhoneCallApi with mSwanApiContext and stores it;
            // every later call takes the else branch and reuses that object.
            if (delegateFuture == null || !(delegateFuture instanceof PhoneCallApi)) {
                codeApi = new PhoneCallApi(mSwanApiContext);
                mApis.put("-1569246082", codeApi);
            } else {
                codeApi = (PhoneCallApi) delegateFuture;
            }
            // The dispatcher checks this delegate against the API name before the real call, and
            // its Pair reports whether it has already produced an answer.
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/makePhoneCall");
            // When first is true, the result held in second is returned and the delegate's
            // makePhoneCall never runs. second must be non-null on this path, or the dereference
            // throws into the catch below.
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            // The params string reaches the delegate unchanged; any parsing or validation is left
            // to the delegate.
            ApiResult result = codeApi.makePhoneCall(params);
            String jsonResult;
            // A null result becomes an empty string rather than the text null, so JavaScript sees
            // the same empty value here as after a caught exception in a debug build.
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            // Logged after serialization, so the logged text is exactly what JavaScript receives,
            // including the empty string for a null result.
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.makePhoneCall[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            // Release builds skip the logging below and let the failure propagate unchanged to the
            // WebView bridge caller.
            if (!DEBUG) {
                throw throwable;
            }
            // Debug builds log the full stack trace first, so the trace is kept even though the
            // throwable is thrown again later on another thread.
            Log.e("Api-Base",
                    "====================[[System.makePhoneCall[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            // Posting to the main looper throws the same throwable again outside this call, where
            // nothing here catches it. A debug build therefore fails loudly on the main thread,
            // while the current bridge call still returns normally.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // rethrow never returns. The throw keyword is only there so the compiler
                    // accepts that run ends in a throw.
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    // The cast to T is unchecked and does nothing at run time, so even a checked
                    // throwable passes out of run, which cannot declare it.
                    throw (T) thrown;
                }
            });
            // Reached only in debug builds, after the post. The JavaScript caller gets an empty
            // string while the throwable is still waiting to be thrown on the main thread.
            return "";
        }
    }

    /**
     * Takes a params string like the other setters. Its delegate is shared with getClipboardData
     * below.
     */
    @JavascriptInterface
    public String setClipboardData(String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.setClipboardData[type:Webview, v8 binding:false]====================");
            }
            // Same key as getClipboardData, so both bridge calls use one ClipboardApi instance,
            // created by whichever of them runs first.
            Object delegateFuture = mApis.get("-518757484");
            ClipboardApi codeApi;
            if (delegateFuture == null || !(delegateFuture instanceof ClipboardApi)) {
                codeApi = new ClipboardApi(mSwanApiContext);
                mApis.put("-518757484", codeApi);
            } else {
                codeApi = (ClipboardApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/setClipboardData");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            ApiResult result = codeApi.setClipboardData(params);
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.setClipboardData[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.setClipboardData[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Takes no arguments from JavaScript, and the delegate call gets none either.
     */
    @JavascriptInterface
    public String getClipboardData() {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.getClipboardData[type:Webview, v8 binding:false]====================");
            }
            // Looks up the ClipboardApi stored under the key that setClipboardData also uses, so a
            // write and a later read go through the same object.
            Object delegateFuture = mApis.get("-518757484");
            ClipboardApi codeApi;
            if (delegateFuture == null || !(delegateFuture instanceof ClipboardApi)) {
                codeApi = new ClipboardApi(mSwanApiContext);
                mApis.put("-518757484", codeApi);
            } else {
                codeApi = (ClipboardApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/getClipboardData");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            ApiResult result = codeApi.getClipboardData();
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.getClipboardData[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.getClipboardData[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Passes params on to FullScreenApi. exitFullScreen uses a different delegate class under its
     * own key, so the two calls do not share an instance.
     */
    @JavascriptInterface
    public String requestFullScreen(String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.requestFullScreen[type:Webview, v8 binding:false]====================");
            }
            Object delegateFuture = mApis.get("-1707203360");
            FullScreenApi codeApi;
            // Example: if exitFullScreen ran first, the map holds an ExitFullScreenApi under a
            // different key, so this lookup still finds null and builds a new FullScreenApi.
            if (delegateFuture == null || !(delegateFuture instanceof FullScreenApi)) {
                codeApi = new FullScreenApi(mSwanApiContext);
                mApis.put("-1707203360", codeApi);
            } else {
                codeApi = (FullScreenApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/requestFullScreen");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            ApiResult result = codeApi.requestFullScreen(params);
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.requestFullScreen[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.requestFullScreen[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Handled by ExitFullScreenApi, which is cached separately from the FullScreenApi used by
     * requestFullScreen.
     */
    @JavascriptInterface
    public String exitFullScreen(String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.exitFullScreen[type:Webview, v8 binding:false]====================");
            }
            Object delegateFuture = mApis.get("1936205521");
            ExitFullScreenApi codeApi;
            if (delegateFuture == null || !(delegateFuture instanceof ExitFullScreenApi)) {
                codeApi = new ExitFullScreenApi(mSwanApiContext);
                mApis.put("1936205521", codeApi);
            } else {
                codeApi = (ExitFullScreenApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/exitFullScreen");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            ApiResult result = codeApi.exitFullScreen(params);
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.exitFullScreen[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.exitFullScreen[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Forwards params to DeviceInfoApi, and the result is serialized with toJsonString like every
     * other call here.
     */
    @JavascriptInterface
    public String getDeviceInfo(String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.getDeviceInfo[type:Webview, v8 binding:false]====================");
            }
            Object delegateFuture = mApis.get("1694151270");
            DeviceInfoApi codeApi;
            if (delegateFuture == null || !(delegateFuture instanceof DeviceInfoApi)) {
                codeApi = new DeviceInfoApi(mSwanApiContext);
                mApis.put("1694151270", codeApi);
            } else {
                codeApi = (DeviceInfoApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/getDeviceInfo");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            ApiResult result = codeApi.getDeviceInfo(params);
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.getDeviceInfo[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.getDeviceInfo[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Bridge call with no parameters: nothing from JavaScript reaches BrightnessApi.getBrightness,
     * yet it still goes through the same lookup and dispatcher check.
     */
    @JavascriptInterface
    public String getBrightness() {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.getBrightness[type:Webview, v8 binding:false]====================");
            }
            Object delegateFuture = mApis.get("99997465");
            BrightnessApi codeApi;
            if (delegateFuture == null || !(delegateFuture instanceof BrightnessApi)) {
                codeApi = new BrightnessApi(mSwanApiContext);
                mApis.put("99997465", codeApi);
            } else {
                codeApi = (BrightnessApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/getBrightness");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            ApiResult result = codeApi.getBrightness();
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.getBrightness[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.getBrightness[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Follows the same lookup, check, call and serialize path as makePhoneCall, with SmsPanelApi
     * as the cached delegate under its own key.
     */
    @JavascriptInterface
    public String openSMSPanel(String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.openSMSPanel[type:Webview, v8 binding:false]====================");
            }
            Object delegateFuture = mApis.get("1099851202");
            SmsPanelApi codeApi;
            if (delegateFuture == null || !(delegateFuture instanceof SmsPanelApi)) {
                codeApi = new SmsPanelApi(mSwanApiContext);
                mApis.put("1099851202", codeApi);
            } else {
                codeApi = (SmsPanelApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/openSMSPanel");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            ApiResult result = codeApi.openSMSPanel(params);
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.openSMSPanel[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.openSMSPanel[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * First half of the compass pair. The CompassApi created or reused here is the one stopCompass
     * reaches later.
     */
    @JavascriptInterface
    public String startCompass(String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.startCompass[type:Webview, v8 binding:false]====================");
            }
            // Shared with stopCompass: whichever of the two calls runs first creates the
            // CompassApi, and the other finds it in the map.
            Object delegateFuture = mApis.get("1689255576");
            CompassApi codeApi;
            if (delegateFuture == null || !(delegateFuture instanceof CompassApi)) {
                codeApi = new CompassApi(mSwanApiContext);
                mApis.put("1689255576", codeApi);
            } else {
                codeApi = (CompassApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/startCompass");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            ApiResult result = codeApi.startCompass(params);
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.startCompass[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.startCompass[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Takes no params. If no startCompass has run yet, the lookup finds nothing, and a new
     * CompassApi is created and cached just to receive this call.
     */
    @JavascriptInterface
    public String stopCompass() {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.stopCompass[type:Webview, v8 binding:false]====================");
            }
            Object delegateFuture = mApis.get("1689255576");
            CompassApi codeApi;
            if (delegateFuture == null || !(delegateFuture instanceof CompassApi)) {
                codeApi = new CompassApi(mSwanApiContext);
                mApis.put("1689255576", codeApi);
            } else {
                codeApi = (CompassApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/stopCompass");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            // Runs on the cached instance, which still holds whatever state startCompass left on
            // it, because map entries are never removed.
            ApiResult result = codeApi.stopCompass();
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.stopCompass[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.stopCompass[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * First half of the accelerometer pair. As with the compass, start and stop share one cached
     * delegate.
     */
    @JavascriptInterface
    public String startAccelerometer(String params) {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.startAccelerometer[type:Webview, v8 binding:false]====================");
            }
            // Key shared with stopAccelerometer, so both calls reach a single AccelerometerApi per
            // module.
            Object delegateFuture = mApis.get("1372680763");
            AccelerometerApi codeApi;
            if (delegateFuture == null || !(delegateFuture instanceof AccelerometerApi)) {
                codeApi = new AccelerometerApi(mSwanApiContext);
                mApis.put("1372680763", codeApi);
            } else {
                codeApi = (AccelerometerApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/startAccelerometer");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            ApiResult result = codeApi.startAccelerometer(params);
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.startAccelerometer[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.startAccelerometer[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }

    /**
     * Counterpart to startAccelerometer, taking no arguments from JavaScript.
     */
    @JavascriptInterface
    public String stopAccelerometer() {
        try {
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================System.stopAccelerometer[type:Webview, v8 binding:false]====================");
            }
            Object delegateFuture = mApis.get("1372680763");
            AccelerometerApi codeApi;
            if (delegateFuture == null || !(delegateFuture instanceof AccelerometerApi)) {
                codeApi = new AccelerometerApi(mSwanApiContext);
                mApis.put("1372680763", codeApi);
            } else {
                codeApi = (AccelerometerApi) delegateFuture;
            }
            Pair<Boolean, ApiResult> matchResult = ApiDispatcher.checkApi(codeApi, "swanAPI/stopAccelerometer");
            if (matchResult.first) {
                return matchResult.second.toJsonString();
            }
            // Runs on the AccelerometerApi that startAccelerometer used, unless this is the first
            // accelerometer call, in which case a new one was created just above.
            ApiResult result = codeApi.stopAccelerometer();
            String jsonResult;
            if (result == null) {
                jsonResult = "";
            } else {
                jsonResult = result.toJsonString();
            }
            if (DEBUG) {
                Log.d("Api-Base",
                        "====================[[System.stopAccelerometer[type:Webview, v8 binding:false] result]]" +
                                jsonResult);
            }
            return jsonResult;
        } catch (final Throwable throwable) {
            if (!DEBUG) {
                throw throwable;
            }
            Log.e("Api-Base",
                    "====================[[System.stopAccelerometer[type:Webview, v8 binding:false] with exception]]",
                    throwable);
            // A new main-looper Handler is made for each failure. The anonymous Runnable captures
            // the catch parameter, which is why that parameter is declared final.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    throw rethrow(throwable);
                }

                // Throws any throwable without declaring it.
                @SuppressWarnings("unchecked")
                private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                    throw (T) thrown;
                }
            });
            return "";
        }
    }
}
