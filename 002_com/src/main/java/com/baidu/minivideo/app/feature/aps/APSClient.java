/*
 * A process-wide singleton that posts a plugin request through OkHttp, parses the reply into an
 * APSCache and keeps it as mCache. After each successful parse it stores every package's base APK
 * version in APSExtStore and sends those versions to the registered ExtListeners. Full-list
 * requests always refetch, while single-plugin requests reuse the cache except for the live
 * plugin. getExt looks in the current cache first and falls back to the persisted store. The
 * network callbacks run on OkHttp's thread, not the caller's.
 */
package com.baidu.minivideo.app.feature.aps;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baidu.minivideo.app.feature.aps.plugin.PluginEntity;
import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.aps.net.base.IResponseHandler;

import common.network.core.OkHttpClientHolder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@Deprecated
public class APSClient {

    private static APSClient sInstance;

    /**
     * Replaced on every response: it is null until the first successful parse, and it becomes null
     * again when a parse returns null.
     */
    private APSCache mCache = null;

    //监听插件下载导致base安装插件版本更新的监听
    private List<ExtListener> mExtListeners = new ArrayList<ExtListener>();

    /**
     * Synchronized so that concurrent first calls still create a single instance.
     */
    public static synchronized APSClient getInstance() {
        if (sInstance == null) {
            sInstance = new APSClient();
        }
        return sInstance;
    }

    //拉取插件列表
    public void requestPluginList(final IResponseHandler.ResponseCallback<PluginList> responseCallback) {
        // A null package name asks for the full list, and every failure is reported to the caller
        // as 404, whatever the cause.
        updateCache(null, new UpdateCacheCallback() {
            @Override
            public void onSuccess() {
                responseCallback.handleResponse(200, null, mCache.getPluginList());
            }

            @Override
            public void onFailure() {
                responseCallback.handleNetException(404);
            }
        });
    }

    //拉取单个插件
    public void requestPlugin(final String packageName, final IResponseHandler.ResponseCallback<PluginList> responseCallback) {
        //直播插件每次都重新拉取，其他插件有缓存时直接使用缓存
        boolean needUpdate = TextUtils.equals("com.baidu.yinbo.live", packageName);
        // The cache is read before the decision, so for the live plugin any cached entry is
        // ignored and a refetch always happens.
        PluginList cache = getPluginFromCache(packageName);
        if (needUpdate || cache == null) {
            updateCache(packageName, new UpdateCacheCallback() {
                @Override
                public void onSuccess() {
                    // Looks the package up again after the refresh, because the new response may
                    // not contain it, and that case is reported as 404.
                    PluginList plugin = getPluginFromCache(packageName);
                    if (plugin == null) {
                        responseCallback.handleNetException(404);
                    } else {
                        responseCallback.handleResponse(200, null, plugin);
                    }
                }

                @Override
                public void onFailure() {
                    responseCallback.handleNetException(404);
                }
            });
        } else {
            responseCallback.handleResponse(200, null, cache);
        }
    }

    private void updateCache(final String packageName, final UpdateCacheCallback callback) {
        // When no request body can be built, failure is reported at once on the caller's thread
        // and no request is sent.
        RequestBody requestBody = APSConfig.getRequestBody(packageName);
        if (requestBody == null) {
            callback.onFailure();
            return;
        }
        Request request = new Request.Builder().post(requestBody).url(APSConfig.getHttpUrl()).build();
        OkHttpClientHolder.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onFailure();
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                try {
                    // mCache is assigned before the null check, so a failed parse clears the old
                    // cache and the next single-plugin request has to fetch again.
                    mCache = APSConfig.parseResponse(response.body().string());
                    if (mCache == null) {
                        callback.onFailure();
                    } else {
                        // The requester is told of success before the store is updated and the
                        // listeners are notified.
                        callback.onSuccess();
                        Map<String, String> todoExt = new HashMap<String, String>();
                        //更新本地缓存的Ext
                        Map<String, Map<String, String>> allExt = mCache.getAllExt();
                        for (String pkgName : allExt.keySet()) {
                            Map<String, String> pkgExt = allExt.get(pkgName);
                            for (String pkgVersion : pkgExt.keySet()) {
                                String pkgBaseApkVersion = pkgExt.get(pkgVersion);
                                APSExtStore.put(pkgName, pkgVersion, pkgBaseApkVersion);
                                todoExt.put(pkgName, pkgBaseApkVersion);
                            }
                        }
                        //通知base监听者
                        for (ExtListener listener : mExtListeners) {
                            listener.onExtUpdate(todoExt);
                        }
                    }
                } catch (Exception e) {
                    // onSuccess is called inside this try, so an exception thrown after it by the
                    // store or a listener also triggers onFailure on the same callback.
                    callback.onFailure();
                }
            }
        });
    }

    @Nullable
    private PluginList getPluginFromCache(String packageName) {
        if (mCache == null) {
            return null;
        }
        return mCache.getPlugin(packageName);
    }

    public void addExtListener(ExtListener listener) {
        mExtListeners.add(listener);
    }

    public interface ExtListener {
        void onExtUpdate(Map<String, String> todoExt);
    }

    /**
     * The cached entity is used only when its version equals the one asked for, and otherwise the
     * value comes from APSExtStore, which keeps results from earlier refreshes.
     */
    @Nullable
    public String getExt(String packageName, String version) {
        if (mCache != null) {
            PluginEntity entity = mCache.getPluginEntity(packageName);
            if (entity != null && TextUtils.equals((version), entity.getVersion())) {
                return entity.getExt().getBaseApkVersion();
            }
        }
        return APSExtStore.get(packageName, version);
    }

    private interface UpdateCacheCallback {

        void onSuccess();

        void onFailure();
    }

}
