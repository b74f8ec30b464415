/*
 * Acts as a single shared adapter for the capture plugin, implementing UgcSdkCallback by
 * forwarding each call to a callback chosen at call time. The callback from UgcSdkCallbackProvider
 * is used whenever it is non-null; otherwise the one stored through setUgcSdkCallback is used.
 * With neither present, each method returns its own default. A static map keyed by string also
 * lets any caller park JSONObjects for later lookup across the process.
 */
package com.baidu.minivideo.plugin.capture;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.Pair;
import android.widget.TextView;

import com.baidu.hao123.framework.utils.AppContext;
import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.external.login.LoginController;
import com.baidu.minivideo.listener.UgcSdkCallbackProvider;
import com.baidu.minivideo.plugin.capture.network.listener.NetworkContext;
import com.baidu.ugc.api.UgcSdkCallback;

import common.lbs.LocationManager;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description provide some services to the plugin
 */
public class CaptureProvided implements UgcSdkCallback {
    /**
     * Each delegating method below falls back to null, false, an empty array or true when no
     * callback is available, so callers must tolerate those defaults; the user id, API base and
     * location fall back to the app's own (LoginController, ApiHost, LocationManager).
     */
    private static final String TAG = "CaptureBrige";
    /**
     * Created lazily by the first instance() call and never reset afterwards.
     */
    private static CaptureProvided sInstance;
    /**
     * One static map for the whole process with no eviction. Putting an existing key replaces the
     * earlier value, and getCache returns null for a key never put.
     */
    private static HashMap<String, JSONObject> mDataCache = new HashMap<>();

    /**
     * The unlocked null check skips synchronization once the instance exists. syncInit repeats the
     * check under the class lock, so concurrent first calls still end up sharing one object.
     */
    public static CaptureProvided instance() {
        if (sInstance == null) {
            syncInit();
        }
        return sInstance;
    }

    private static synchronized void syncInit() {
        if (sInstance == null) {
            sInstance = new CaptureProvided();
        }
    }

    /**
     * Private, so instance() is the only way to obtain an object.
     */
    private CaptureProvided() {

    }

    public static void putCache(String key, JSONObject value) {
        mDataCache.put(key, value);
    }

    public static JSONObject getCache(String key) {
        return mDataCache.get(key);
    }

    @Override
    public JSONObject executeNetworkRequest(String url, List<Pair<String, String>> params) {
        // The callback is resolved twice, once for the check and once for the call, and each time
        // the provider is consulted first. Every forwarding method below follows this pattern.
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().executeNetworkRequest(url, params);
        } else {
            return null;
        }
    }

    @Override
    public String getUserId() {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().getUserId();
        } else {
            // Only in this fallback is login state checked: a user id comes back just when
            // LoginController reports a logged-in user.
            return LoginController.isLogin() ? LoginController.getUID() : null;
        }
    }

    /**
     * 获取uk
     */
    @Override
    public String getUserUK() {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().getUserUK();
        } else {
            return null;
        }
    }

    @Override
    public SpannableString parseEmotion(Context context, CharSequence text, TextView view) {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().parseEmotion(context, text, view);
        } else {
            return null;
        }
    }

    @Override
    public String getApiBase() {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().getApiBase();
        } else {
            // Without a callback, the host app's own API base from ApiHost is returned.
            return ApiHost.getApiBase();
        }
    }

    @Override
    public String getLocationJson() {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().getLocationJson();
        } else {
            // The fallback reads location through LocationManager, using the application context
            // from AppContext.
            return LocationManager.get(AppContext.get()).getLocationJson();
        }
    }

    @Override
    public void schemeJump(String url, Context context) {
        // With no callback this method and the other void forwards do nothing, and no error is
        // raised.
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().schemeJump(url, context);
        }
    }

    @Override
    public void schemeJump(String s, Context context, Bundle bundle) {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().schemeJump(s, context, bundle);
        }
    }

    @Override
    public void schemeJumpToHome(Context context, int position) {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().schemeJumpToHome(context, position);
        }
    }

    @Override
    public void jumpToWebView(Context context, String url, String label) {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().jumpToWebView(context, url, label);
        }
    }

    @Override
    public String getGoSettingKillProcessKey() {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().getGoSettingKillProcessKey();
        } else {
            return null;
        }
    }

    @Override
    public void releaseMiniVideoPlayer() {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().releaseMiniVideoPlayer();
        }
    }

    /**
     * 判断是否登录
     */
    @Override
    public boolean isLogin() {
        // Unlike getUserId, there is no LoginController fallback here, so without a callback the
        // user is reported as not logged in.
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().isLogin();
        } else {
            return false;
        }
    }

    /**
     * 登录
     *
     * @param context
     */
    @Override
    public void login(Context context) {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().login(context);
        }
    }

    /**
     * 登录
     *
     * @param activity
     * @param requestCode
     */
    @Override
    public void toLogin(Context activity, int requestCode) {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().toLogin(activity, requestCode);
        }
    }

    /**
     * 登录
     *
     * @param activity
     * @param requestCode
     */
    @Override
    public void toLogin(Context activity, int requestCode, String loginFrom) {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().toLogin(activity, requestCode, loginFrom);
        }
    }

    /**
     * 登出
     */
    @Override
    public void logout() {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().logout();
        }
    }

    @Override
    public void saveHasShoot() {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().saveHasShoot();
        }
    }

    /**
     * 初始化fresco
     */
    @Override
    public void frescoInit() {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().frescoInit();
        }
    }

    @Override
    public boolean loadSo(Context context) {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().loadSo(context);
        } else {
            return false;
        }
    }

    @Override
    public String getCaptureSourcePath() {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().getCaptureSourcePath();
        } else {
            return null;
        }
    }

    @Override
    public boolean liveNeedLoadSource() {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().liveNeedLoadSource();
        } else {
            return false;
        }
    }

    @Override
    public void startLive(Context context, List<Pair<String, Object>> data) {
        if (getUgcSdkCallback() != null) {
            getUgcSdkCallback().startLive(context, data);
        }
    }

    @Override
    public String getCartoonProgressBeanStr() {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().getCartoonProgressBeanStr();
        } else {
            return null;
        }
    }

    @Override
    public NetworkContext getNetworkContext() {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().getNetworkContext();
        } else {
            return null;
        }
    }

    @Override
    public String getSofireSdkZid(Context context, String appId) {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().getSofireSdkZid(context, appId);
        } else {
            return null;
        }
    }

    @Override
    public byte[] getArLicense() {
        if (getUgcSdkCallback() != null) {
            // Without a callback, the result is a zero-length array and never null.
            return getUgcSdkCallback().getArLicense();
        }
        return new byte[0];
    }

    @Override
    public boolean getAutoUploadStatus() {
        if (getUgcSdkCallback() != null) {
            return getUgcSdkCallback().getAutoUploadStatus();
        }
        // Without a callback, auto upload is reported as enabled.
        return true;
    }

    /**
     * Reads the provider's callback fresh on each call; nothing is cached here.
     */
    public static UgcSdkCallback getPyramidUgcSdkCallback() {
        return UgcSdkCallbackProvider.getUgcSdkCallback();
    }

    /**
     * Fallback callback, consulted only while the provider returns null.
     */
    private UgcSdkCallback mUgcSdkCallback;

    /**
     * The provider's callback takes priority. A value given to setUgcSdkCallback therefore takes
     * effect only while the provider yields null.
     */
    private UgcSdkCallback getUgcSdkCallback() {
        if (getPyramidUgcSdkCallback() != null) {
            return getPyramidUgcSdkCallback();
        }
        return mUgcSdkCallback;
    }

    public void setUgcSdkCallback(UgcSdkCallback ugcSdkCallback) {
        mUgcSdkCallback = ugcSdkCallback;
    }
}
