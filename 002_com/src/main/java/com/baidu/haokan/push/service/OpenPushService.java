/*
 * Job-queued service whose one task is opening push through PushOpener on the queue's worker
 * thread, started through the static startPushService entry point.
 */
package com.baidu.haokan.push.service;

import android.content.Intent;

import androidx.annotation.Nullable;

import com.baidu.haokan.push.PushController;
import com.baidu.haokan.push.PushOpener;
import com.baidu.haokan.push.util.PushLogger;

public class OpenPushService extends BasePushIntentService {
    /**
     * Job id for this service's queue. It differs from XOpenPushService's 0x5002, so the two
     * services keep separate ids.
     */
    static final int JOB_ID = 0x5001;

    /** Called by PushController.startPushService (by name): queues the job that opens push. */
    public static void startPushService(android.content.Context context, int interval) throws Throwable {
        // Queues a bare job with no action and no extras, so the handler does not look at the
        // intent's contents.
        enqueue(context, JOB_ID, OpenPushService.class, null, null);
    }


    public OpenPushService() {
        super("OpenPushService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (PushController.isDebug()) {
            PushLogger.info("PushConfig OpenPushService onCreate");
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
            PushLogger.info("PushConfig OpenPushService onDestroy");
        }
    }
}
