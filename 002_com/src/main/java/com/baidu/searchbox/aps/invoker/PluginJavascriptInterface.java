/*
 * Turns string requests (an options JSON plus callback names, of the kind a JavaScript bridge
 * passes) into plugin version lookups, installs and invocations, and sends the outcomes back
 * through abstract host hooks. Each public entry parses its options and returns early or reports a
 * failure code when required fields are missing. It then calls the install manager, the activator
 * proxy or PluginInvoker. Callback names are wrapped in callback or listener objects that later
 * call onResultInHost or onProgressInHost on the subclass, and this class itself holds no instance
 * fields.
 */
package com.baidu.searchbox.aps.invoker;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.invoker.helper.PluginInvokeActivityHelper;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugin.api.InvokeListener;
import com.baidu.searchbox.plugin.api.PluginInvoker;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PluginJavascriptInterface {

    private static final String TAG = "PluginJavascriptInterface";

    /**
     * Reports the installed version as a decimal string, or "-1" when no package name can be read;
     * an empty options string returns without reporting anything.
     */
    public void getInstalledPluginVersion(String options, String callback) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "getInstalledPluginVersion: options=" + options);
            Log.d(TAG, "getInstalledPluginVersion: callback=" + callback);
        }
        if (TextUtils.isEmpty(options)) {
            return;
        }
        String packageName = null;
        try {
            JSONObject json = new JSONObject(options);
            // getString throws when the key is absent, which leaves packageName null and leads to
            // the "-1" branch below.
            packageName = json.getString(PluginInvokeActivityHelper.EXTRA_PACKAGE_NAME);
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(packageName)) {
            if (!TextUtils.isEmpty(callback)) {
                onResultInHost(callback, "-1");
            }
            return;
        }
        long version = PluginInstallManager.getInstance(PluginManager.getAppContext())
                                .getInstalledVersion(packageName);
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "getInstalledPluginVersion: version=" + version);
        }
        // The version lookup runs even without a callback; only the reply is skipped.
        if (!TextUtils.isEmpty(callback)) {
            onResultInHost(callback, String.valueOf(version));
        }
    }

    public void installPlugin(String options) {
        installPlugin(options, null);
    }

    /**
     * Unlike the version query, a missing package name is reported here as "0".
     */
    public void installPlugin(String options, String callback) {
        if (TextUtils.isEmpty(options)) {
            return;
        }
        String packageName = null;
        long version = -1;
        try {
            JSONObject json = new JSONObject(options);
            packageName = json.getString(PluginInvokeActivityHelper.EXTRA_PACKAGE_NAME);
            // When "version" is absent or not numeric, the -1 default is passed on to the
            // installer.
            version = json.optLong("version", -1);
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(packageName)) {
            if (!TextUtils.isEmpty(callback)) {
                onResultInHost(callback, "0");
            }
            return;
        }
        installPlugin(packageName, version, callback);
    }

    /**
     * An empty callback name passes a null install callback, so no result reaches the host;
     * otherwise only resultCode is forwarded and skylineId and extraInfo are dropped.
     */
    private void installPlugin(String packageName, long version, final String callback) {
        TargetActivatorProxy.doInstall(PluginManager.getAppContext(), packageName, version,
                TextUtils.isEmpty(callback) ? null : new PluginInstallCallback() {

                    @Override
                    public void onResult(String skylineId, int resultCode, String extraInfo) {
                        onResultInHost(callback, String.valueOf(resultCode));
                    }
                });
    }

    public void invokePlugin(String options) {
        invokePlugin(options, null);
    }

    /**
     * callbackOptions is expected to look like {"callback":name,"listeners":[...]}; if it fails to
     * parse, the call still proceeds with no callback and no listeners.
     */
    public void invokePlugin(String options, String callbackOptions) {
        if (TextUtils.isEmpty(options)) {
            return;
        }
        InvokeCallback callback = null;
        InvokeListener[] listeners = null;
        if (!TextUtils.isEmpty(callbackOptions)) {
            try {
                JSONObject json = new JSONObject(callbackOptions);
                String callbackName = json.optString("callback");
                String listenersValue = json.optString("listeners");
                callback = createInvokeCallback(callbackName);
                listeners = createInvokeListenerArray(listenersValue);
            } catch (JSONException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        // Fields not read before a JSONException keep their defaults; for example, a missing
        // method name stops parsing before params, from and flag are read, but the check below
        // rejects that case anyway.
        InvokeParams params = new InvokeParams();
        try {
            JSONObject json = new JSONObject(options);
            params.packageName = json.getString(PluginInvokeActivityHelper.EXTRA_PACKAGE_NAME);
            params.methodName = json.getString(PluginInvokeActivityHelper.EXTRA_METHOD_NAME);
            params.params = json.optString(PluginInvokeActivityHelper.EXTRA_PARAMS);
            params.from = json.optString(PluginInvokeActivityHelper.EXTRA_FROM);
            params.flag = json.optInt(PluginInvokeActivityHelper.EXTRA_FLAG, 0);
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        // A rejected request still answers a named callback, which the host receives as
        // {"status_code":-1} because the result is null.
        if (TextUtils.isEmpty(params.packageName) || TextUtils.isEmpty(params.methodName)) {
            if (callback != null) {
                callback.onResult(-1, null);
            }
            return;
        }
        // Both host hooks run only after validation: the first supplies extra objects for the
        // call, and the second may adjust params in place before they are read.
        Object [] extraObject = parseInvokePluginOptionsInHost(options);
        parseInvokePluginOptionsInHost(options, params);
        PluginInvoker.invokePlugin(PluginManager.getAppContext(), params.packageName,
                params.methodName, params.from, params.params, null, callback, listeners, params.flag, extraObject);
    }

    /**
     * Builds one listener per distinct non-empty name, so ["a","a",""] yields a single listener;
     * array order follows HashSet iteration rather than input order, and a parse failure yields
     * null.
     */
    private InvokeListener[] createInvokeListenerArray(String listenersValue) {
        if (TextUtils.isEmpty(listenersValue)) {
            return null;
        }
        InvokeListener[] listeners = null;
        try {
            JSONArray array = new JSONArray(listenersValue);
            Set<String> set = new HashSet<String>();
            for (int i = 0; i < array.length(); i++) {
                String item = array.getString(i);
                if (!TextUtils.isEmpty(item)) {
                    set.add(item);
                }
            }
            listeners = new InvokeListener[set.size()];
            int index = 0;
            for (Iterator<String> iter = set.iterator(); iter.hasNext();) {
                final String listener = iter.next();
                listeners[index++] = new InvokeListener() {

                    @Override
                    public String onExecute(String params) {
                        // Progress data goes to the host under the listener's name, and null is
                        // always returned to the plugin.
                        onProgressInHost(listener, params);
                        return null;
                    }
                };
            }
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return listeners;
    }

    /**
     * An empty name gives null, so invokePlugin then passes no callback to the plugin.
     */
    private InvokeCallback createInvokeCallback(final String callback) {
        if (TextUtils.isEmpty(callback)) {
            return null;
        }
        return new InvokeCallback() {

            @Override
            public void onResult(int errorCode, String result) {
                onResultInHost(callback, createInvokePluginResult(errorCode, result));
            }
        };
    }

    /**
     * Example: errorCode 0 with result "ok" gives {"status_code":0,"data":"ok"}; a null result
     * leaves out "data".
     */
    private String createInvokePluginResult(int errorCode, String result) {
        JSONObject json = new JSONObject();
        try {
            json.put("status_code", errorCode);
            if (result != null) {
                json.put("data", result);
            }
        } catch (JSONException e) {
            if (BaseConfiger.isDebug()) {
                e.printStackTrace();
            }
        }
        return json.toString();
    }

    /**
     * Receives progress data for a listener name supplied by the caller.
     */
    protected abstract void onProgressInHost(String listener, String params);

    /**
     * Receives every final result: version strings, install codes, or invoke result JSON.
     */
    protected abstract void onResultInHost(String callback, String result);

    /**
     * Supplies the extra objects passed as the last PluginInvoker argument.
     */
    protected abstract Object []parseInvokePluginOptionsInHost(String options);

    /**
     * Does nothing by default; subclasses may override it to fill in or change fields parsed from
     * the same options.
     */
    protected void parseInvokePluginOptionsInHost(String options, InvokeParams out) {
    }

    /**
     * A mutable holder filled from the options JSON; a field stays null, or 0 for flag, when its
     * key is missing.
     */
    public static class InvokeParams {
        public String packageName;
        public String methodName;
        public String params;
        public String from;
        public int flag;
    }
}
