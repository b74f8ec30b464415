/*
 * Runs push work through a job-intent queue off the main thread, with lifecycle log lines tagged
 * by a name each subclass supplies. Work enters through enqueue, which builds an explicit intent
 * and hands it to the job queue. Each queued intent then reaches onHandleWork and is passed on to
 * the subclass's onHandleIntent.
 */
package com.baidu.haokan.push.service;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.SafeJobIntentService;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.util.PushLogger;

public abstract class BasePushIntentService extends SafeJobIntentService {

    /**
     * Label given by the subclass, used only in debug log lines.
     */
    private String mServiceName;

    public BasePushIntentService(String serviceName) {
        super();

        mServiceName = serviceName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (PushController.isDebug()) {
            PushLogger.info("BasePushIntentService " + mServiceName + " onCreate");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PushController.isDebug()) {
            PushLogger.info("BasePushIntentService " + mServiceName + " onDestroy");
        }
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        if (PushController.isDebug()) {
            PushLogger.info("BasePushIntentService " + mServiceName + " onHandleWork");
        }
        onHandleIntent(intent);
    }

    protected abstract void onHandleIntent(@Nullable Intent intent);

    /**
     * job is the job id handed to enqueueWork. action is applied only when it is non-empty, and
     * bundle extras are added only when the bundle is non-null.
     */
    public static void enqueue(Context context, int job, Class<? extends BasePushIntentService> serviceClass, String action, Bundle bundle) throws Throwable {
        Intent workerIntent = new Intent(context, serviceClass);
        // Limiting the intent to this app's package keeps it from resolving to another app's
        // component.
        workerIntent.setPackage(context.getPackageName());
        if (!TextUtils.isEmpty(action)) {
            workerIntent.setAction(action);
        }
        if (bundle != null) {
            workerIntent.putExtras(bundle);
        }
        enqueueWork(context, serviceClass, job, workerIntent);
    }

}
