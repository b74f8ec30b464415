/*
 * Same role as the other push intent base but built on the X job-intent service. Subclasses supply
 * a name for debug log lines and implement onHandleIntent, which receives each queued intent from
 * onHandleWork on the worker thread. There is no enqueue helper here, so subclasses call
 * enqueueWork themselves.
 */
package com.baidu.haokan.push.service.x;

import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.XSafeJobIntentService;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.util.PushLogger;

public abstract class XBasePushIntentService extends XSafeJobIntentService {

    /**
     * Subclass-given label used only in debug log lines.
     */
    private String mServiceName;

    public XBasePushIntentService(String serviceName) {
        super();

        mServiceName = serviceName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (PushController.isDebug()) {
            PushLogger.info("XBasePushIntentService " + mServiceName + " onCreate");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PushController.isDebug()) {
            PushLogger.info("XBasePushIntentService " + mServiceName + " onDestroy");
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (PushController.isDebug()) {
            PushLogger.info("XBasePushIntentService " + mServiceName + " onHandleWork");
        }
        onHandleIntent(intent);
    }

    protected abstract void onHandleIntent(@Nullable Intent intent);

}
