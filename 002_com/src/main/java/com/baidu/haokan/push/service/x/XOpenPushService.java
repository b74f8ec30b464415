/*
 * Job-queued service on the X job-intent base whose work is opening push through PushOpener.
 * startPushService queues it under its own job id.
 */
package com.baidu.haokan.push.service.x;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.PushOpener;
import com.baidu.haokan.push.util.PushLogger;

public class XOpenPushService extends XBasePushIntentService {
    /**
     * Differs from OpenPushService's 0x5001, so the two services keep separate job ids.
     */
    static final int JOB_ID = 0x5002;

    /** Called by PushController.startPushService (by name): queues the job that opens push. */
    public static void startPushService(android.content.Context context, int interval) {
        // Queues a bare explicit intent straight through enqueueWork instead of the base enqueue
        // helper, so this entry point declares no checked Throwable.
        enqueueWork(context, XOpenPushService.class, JOB_ID, new Intent(context, XOpenPushService.class));
    }


    public XOpenPushService() {
        super("XOpenPushService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (PushController.isDebug()) {
            PushLogger.info("PushConfig XOpenPushService onCreate");
        }
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        PushOpener.openPush(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (PushController.isDebug()) {
            PushLogger.info("PushConfig XOpenPushService onDestroy");
        }
    }
}
