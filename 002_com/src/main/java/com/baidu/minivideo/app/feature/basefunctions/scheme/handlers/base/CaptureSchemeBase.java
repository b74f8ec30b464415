/*
 * Shared base for capture-plugin scheme handlers. registerCaptureListener passes plugin responses
 * back to the scheme caller as JSON, and runWhenPluginReady holds a task until the capture plugin
 * is running or initialised. Both work through a CaptureManager, and results reach the caller
 * through notifyResult.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.base;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.BaseScheme;
import com.baidu.minivideo.plugin.capture.PluginCache;
import com.baidu.minivideo.plugin.capture.listener.ApsListener;
import com.baidu.minivideo.third.capture.CaptureManager;
import com.baidu.minivideo.third.capture.CapturePluginHelper;
import com.baidu.searchbox.plugin.api.InvokeCallback;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CaptureSchemeBase extends BaseScheme {

    protected void registerCaptureListener(CaptureManager captureManager, final SchemeBuilder builder){
        // 插件返回的内容转成JSON回传给调用方
        if (builder.isShowAnimation()){
            // The listener is registered only when isShowAnimation is true; otherwise no listener
            // for key 101 is added here.
            captureManager.addApsListener(101, new ApsListener() {
                @Override
                public void onResponse(String content) {
                    try {
                        JSONObject row = new JSONObject(content);
                        notifyResult(builder, 0, "", row);
                    } catch (JSONException e) {
                        // A response that is not valid JSON is only logged, so the caller receives
                        // no result for it.
                        LogUtils.error("ShootScheme", e.toString());
                    }
                }
            });
        }
    }

    protected void runWhenPluginReady(final Runnable callback) {
        if (PluginCache.isRuning()){
            callback.run();
            return;
        }
        long installedVersion = CapturePluginHelper.getInstance().getInstalledVersion();
        // 插件已经安装
        if (installedVersion > 81L) {
            // initPlugin returns whether it scheduled the init; when it did, the callback runs
            // later from onResult whatever the error code.
            boolean schedule = CaptureManager.getInstance().initPlugin(new InvokeCallback() {
                @Override
                public void onResult(int errorno, String content) {
                    callback.run();
                }
            });
            // 若已经插件开始安装了，就不要进入原来路径的逻辑了，等待插件回调
            if (schedule) {
                return;
            }
        }
        // Reached when the installed version is 81 or lower or initPlugin did not schedule, so the
        // task runs at once.
        callback.run();
    }
}
