/*
 * Lazily supplies one process-wide InvokerCallback. A class named in the application meta-data
 * under "aps.plugin.callback.invoker" is created by reflection. InvokerCallbackImpl is used when
 * no class is named or loading fails. Both the singleton and the callback are created inside
 * synchronized methods, so concurrent callers get the same instance.
 */
package com.baidu.searchbox.aps.invoker.callback;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.invoker.callback.impl.InvokerCallbackImpl;

public class InvokerCallbackController {

    private static InvokerCallbackController sInstance;

    /**
     * The first caller's context is the one the singleton keeps; contexts passed by later callers
     * are ignored.
     */
    public synchronized static InvokerCallbackController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new InvokerCallbackController(context);
        }
        return sInstance;
    }

    private Context mAppContext;
    private InvokerCallback mInvokerCallback;

    private InvokerCallbackController(Context context) {
        // Only the application context is stored, so the singleton does not hold on to an
        // activity.
        mAppContext = context.getApplicationContext();
    }

    public synchronized InvokerCallback getInvokerCallback() {
        if (mInvokerCallback == null) {
            try {
                ApplicationInfo metaDataAppInfo = PluginManager.getApplicationInfoWithMetaData();
                if (metaDataAppInfo != null && metaDataAppInfo.metaData != null) {
                    String callbackValue =
                            metaDataAppInfo.metaData.getString("aps.plugin.callback.invoker");
                    if (!TextUtils.isEmpty(callbackValue)) {
                        Class<?> clazz = Class.forName(callbackValue);
                        if (clazz != null) {
                            // newInstance needs an accessible no-argument constructor. If it or
                            // the class lookup fails, the field stays null and the default below
                            // is used.
                            mInvokerCallback = (InvokerCallback) clazz.newInstance();
                        }
                    }
                }
            } catch (ClassNotFoundException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (InstantiationException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            } catch (IllegalAccessException e) {
                if (BaseConfiger.isDebug()) {
                    e.printStackTrace();
                }
            }
        }
        // Once the default is stored the field is non-null, so the meta-data lookup never runs
        // again.
        if (mInvokerCallback == null) {
            mInvokerCallback = new InvokerCallbackImpl();
        }
        return mInvokerCallback;
    }
}
