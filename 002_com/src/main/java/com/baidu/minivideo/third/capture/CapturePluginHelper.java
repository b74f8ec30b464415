/*
 * A single shared facade over the PluginLoaderHelper for "com.baidu.capture". Every method looks
 * that helper up anew and passes the call through, so no plugin state is held here. The AR support
 * checks parse the plugin's install ext string as JSON. Download success data goes to
 * PreferenceUtils.
 */
package com.baidu.minivideo.third.capture;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.PreferenceUtils;
import com.baidu.minivideo.app.feature.aps.plugin.PluginLoaderHelper;
import com.baidu.minivideo.app.feature.basefunctions.download.PluginTask;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceConfig;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host's handle on the capture plugin (com.baidu.capture): its install state and version, its
 * loading, and calls into it. Whether it builds AR effects itself comes from its install ext
 * ({"build_ar": 1}); otherwise the host downloads the AR resources that the ext names ({"version": V}).
 */
public class CapturePluginHelper {
    public static final String PACKAGE_NAME = "com.baidu.capture";
    private static final CapturePluginHelper INSTANCE = new CapturePluginHelper();

    public static CapturePluginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call, so each method sees the plugin's current state rather than a handle
     * kept from earlier.
     */
    private static PluginLoaderHelper plugin() {
        return PluginLoaderHelper.get(PACKAGE_NAME);
    }

    public boolean isInstalled() {
        // "Installed" here means loaded, so a plugin on disk that isn't loaded yet reports false.
        return plugin().isLoaded();
    }

    public long getInstalledVersion() {
        return plugin().getVersion();
    }

    public void tryLoad() {
        plugin().tryLoad();
    }

    /** Whether a page of the plugin is open now. */
    public boolean isPluginRunning() {
        return plugin().isEnterProxy();
    }

    public boolean isSupportBuildAr() {
        String ext = plugin().getInstallExt();
        if (TextUtils.isEmpty(ext)) {
            return false;
        }
        try {
            // {"build_ar":1} gives true. optInt also turns the string "1" into 1, while any other
            // value, a missing key or malformed JSON gives false.
            return new JSONObject(ext).optInt("build_ar", 0) == 1;
        } catch (JSONException e) {
            return false;
        }
    }

    /** Whether the install ext names AR resources for the host to download. */
    public boolean isSupportDownloadAr() {
        String ext = plugin().getInstallExt();
        // An empty ext stops the check before DuArSourceConfig is asked.
        return !TextUtils.isEmpty(ext) && DuArSourceConfig.getArSourceConfig(ext, "capture") != null;
    }

    public PluginTask newProgressProvider() {
        return plugin().newProgressProvider();
    }

    /** Keeps the version whose download just succeeded and how long it took. */
    public void saveDownloadSucceedVersion(long elapsedTime) {
        // Saves whatever version getInstalledVersion() reports at the moment of the call, so call
        // this only after the new version is loaded.
        PreferenceUtils.putLong("capture_download_version", getInstalledVersion());
        PreferenceUtils.putLong("capture_download_time", elapsedTime);
    }

    /** Calls the plugin; false when it is not loaded (callback then hears -2). */
    public boolean invoke(String methodName, String from, String params, @Nullable InvokeCallback callback) {
        // Loaded state is read before the call, so the return reflects the plugin as it was when
        // invoked, even if invoke() changes it.
        boolean loaded = plugin().isLoaded();
        plugin().invoke(methodName, from, params, callback);
        return loaded;
    }

    /**
     * Works like the overload above, but with no callback to hear the result.
     */
    public boolean invoke(String methodName, String from, String params) {
        boolean loaded = plugin().isLoaded();
        plugin().invoke(methodName, from, params);
        return loaded;
    }
}
