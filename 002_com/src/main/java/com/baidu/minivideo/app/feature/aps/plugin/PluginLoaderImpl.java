/*
 * Loads a plugin by package name and invokes an action on it, installing the plugin first when no
 * positive installed version exists. One process-wide instance keeps an isLoading flag so that
 * only one load is in progress at a time. Calls that arrive while the flag is set do nothing
 * except the toast check. The flag is cleared when an install finishes, or when the invoked plugin
 * reports back through LoadCallback, which also forwards the status to the caller's LoadListener.
 */
package com.baidu.minivideo.app.feature.aps.plugin;

import android.content.Context;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.task.Application;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginLoaderImpl implements PluginLoader {

    public static final String PACKAGE_NAME_LIVE = "com.baidu.yinbo.live";
    public static final String PLUGIN_FROM_LIVE = "1";
    public static final String PLUGIN_FROM_CAPTURE = "2";//拍摄场景

    private static PluginLoaderImpl sInstance;
    /**
     * Set when a load begins. It is cleared only in the install callback or in
     * LoadCallback.onResult, and until one of them runs, every later load call is ignored.
     */
    private boolean isLoading = false;

    private PluginLoaderImpl() {

    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two threads
     * that both passed the first check from each creating one.
     */
    public static final PluginLoaderImpl get() {
        if (sInstance == null) {
            synchronized (PluginLoaderImpl.class) {
                if (sInstance == null) {
                    sInstance = new PluginLoaderImpl();
                }
            }
        }
        return sInstance;
    }

    public void load(String action, String from, String params) {

        // Only a from value of "1" maps to a package, the live one. Any other from value does
        // nothing.
        switch (from) {
            case PLUGIN_FROM_LIVE:
                String packageName = PACKAGE_NAME_LIVE;
                load(packageName, action, from, params);
                break;
        }
    }

    public void load(String packageName, String action, String from, String params) {
        // Uses the application context, a listener that discards the result, and no invoke
        // listeners.
        load(Application.getInstance(), packageName, action, from, params, new LoadListener() {
            @Override
            public void onResult(int statusCode, String result, String from) {

            }
        }, null);

    }

    @Override
    public void load(final Context context, final String packageName, final String action, final String from, final String params,
                     final LoadListener listener, final InvokeListener[] invokeListeners) {

        LogUtils.d("haokan-plugin", "load plugin, from " + from);

        if (!isLoading) {
            isLoading = true;
            if (isPluginInstall(packageName, context)) {
                PluginInvoker.invokePlugin(context, packageName, action, from, params, new LoadCallback(listener, from), invokeListeners);
            } else {
                if (canShowToast(action)) {
                    showToastLoading();
                }

                PluginInstallManager.getInstance(context).startInstall(packageName, new PluginInstallCallback() {
                    @Override
                    public void onResult(String s, int i, String s1) {
                        // After a successful install, the action is invoked and the flag is cleared.
                        if (i == 1) {
                            // The flag is cleared before the plugin is invoked, so another load
                            // can begin while this invocation is still running.
                            isLoading = false;
                            PluginInvoker.invokePlugin(context, packageName, action, from, params, new LoadCallback(listener, from), invokeListeners);
                        } else {
                            // On failure, the install code is passed as statusCode, and result is
                            // a JSON string with failReason and packagename keys. The plugin is
                            // not invoked.
                            isLoading = false;
                            JSONObject extStatData = new JSONObject();
                            try {
                                extStatData.put("failReason", s1);
                                extStatData.put("packagename", s);
                            } catch (JSONException ex) {
                                ex.printStackTrace();
                            }
                            if (listener != null) {
                                listener.onResult(i, extStatData.toString(), from);
                            }
                        }
                    }
                });

            }
        } else {
            if (canShowToast(action)) {
                showToastLoading();
            }
        }
    }

    private static boolean canShowToast(String action) {
        return false;
    }

    private static void showToastLoading() {

    }

    /**
     * Pairs keys with values by index into a JSON object string. For example, keys {"a","b"} with
     * values "1","2" gives {"a":"1","b":"2"}. Arrays of different lengths throw
     * IllegalStateException, a null array on either side returns an empty string, and a repeated
     * key keeps its last value.
     */
    public String getParams(String[] keys, String... values) {
        if (keys != null && values != null) {
            int kLength = keys.length;
            int vLength = values.length;
            if (kLength != vLength) {
                throw new IllegalStateException("the length needs to be the same！");
            }
            JSONObject jsonObject = new JSONObject();
            for (int i = 0; i < vLength; i++) {
                try {
                    jsonObject.put(keys[i], values[i]);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return jsonObject.toString();
        } else {
            return "";
        }
    }

    /**
     * Installed means the plugin cache reports a version above 0.
     */
    public boolean isPluginInstall(String pluginName, Context context) {
        return PluginCache.getInstance(pluginName).getInstallVersion(context) > 0;
    }

    public interface LoadListener {
        void onResult(int statusCode, String result, String from);

    }

    /**
     * An inner class so it can clear the enclosing loader's isLoading flag. It stores from because
     * InvokeCallback.onResult does not receive it, while LoadListener needs it.
     */
    class LoadCallback implements InvokeCallback {

        private LoadListener mLoadListener;
        private String mFrom;

        public LoadCallback(LoadListener listener, String from) {
            mLoadListener = listener;
            mFrom = from;
        }

        @Override
        public void onResult(int statusCode, String result) {

            LogUtils.d("haokan-plugin", "invoke release and statusCode = " + statusCode + "result = " + result);
            // Clearing the flag here, before notifying the listener, lets the listener start
            // another load straight away.
            isLoading = false;

            if (mLoadListener != null) {
                mLoadListener.onResult(statusCode, result, mFrom);
            }
        }
    }

}
