/*
 * Singleton behind the local auto-push. One shared Runnable on the main handler starts
 * AutoPushService through the intent-service helper, and scheduleNextPush re-arms it. Showing an
 * entity builds a notification, stamps the show time and clears the matching pending entity,
 * reading and clearing pendingEntity under the instance lock.
 */
package com.baidu.minivideo.external.push;

import android.content.Context;
import android.os.Bundle;

import com.baidu.minivideo.external.push.autopush.AutoPushService;
import com.baidu.minivideo.external.push.autopush.BasePushIntentService;
import com.baidu.minivideo.external.push.autopush.PushConfig;
import com.baidu.minivideo.external.push.autopush.PushEntity;
import com.baidu.minivideo.external.push.autopush.PushMessage;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.union.HaokanNotificationManager;

/**
 * Runs the local auto-push: it schedules the next check of AutoPushService one configured time
 * step ahead, shows a pending push, and records pushes shown and opened.
 */
public class PushDispatcher {
    /**
     * Job id passed to sendPushIntent for every check.
     */
    private static final int JOB_AUTO_PUSH = 1001;
    private static final PushDispatcher INSTANCE = new PushDispatcher();

    private PushEntity pendingEntity;
    /**
     * One shared instance, so removeCallbacks can find and cancel an earlier posting of it.
     */
    private final Runnable nextCheck = new Runnable() {
        @Override
        public void run() {
            Bundle extras = new Bundle();
            extras.putString(AutoPushService.DATA_FROM, AutoPushService.DATA_PERSONAL_PUSH);
            BasePushIntentService.sendPushIntent(JOB_AUTO_PUSH, AutoPushService.class, null, extras);
        }
    };

    public static PushDispatcher getInstance() {
        return INSTANCE;
    }

    /** The next check runs one time step (seconds, from the push config) from now; one at a time. */
    public void scheduleNextPush(Context context) {
        // Removing first keeps at most one check queued, and each call restarts the wait instead
        // of adding another.
        Application.getMainHandler().removeCallbacks(nextCheck);
        // Seconds become milliseconds in long arithmetic: a step of 3600 waits 3600000 ms.
        Application.getMainHandler().postDelayed(nextCheck, PushConfig.loadConfig().getTimeStep() * 1000L);
    }

    public synchronized PushEntity getPendingEntity() {
        return pendingEntity;
    }

    /** Shows the entity as a notification; a shown pending entity is no longer pending. */
    public boolean showEntity(Context context, PushEntity entity, boolean auto) {
        PushMessage message = new PushMessage();
        message.setId(entity.getPushId());
        message.setTitle(entity.getNotiTitle());
        message.setContent(entity.getNotiMessage());
        message.setScheme(entity.getNotiScheme());
        HaokanNotificationManager.showNewStyleNotification(context, message, !auto);
        PushNotificationUtils.markNotificationShown();
        onPushShown(entity.getPushId(), message);
        return true;
    }

    public synchronized void onPushShown(String id, PushMessage message) {
        // Only a pending entity with the same id is cleared; a null id or a different push leaves
        // it pending.
        if (pendingEntity != null && id != null && id.equals(pendingEntity.getPushId())) {
            pendingEntity = null;
        }
        // The shown id replaces the stored last push id.
        PushNotificationUtils.recordPushId(PushNotificationUtils.getLastPushId(), id);
    }

    /** An auto push was opened (its scheme carries tag=autopush): the next check waits a full step. */
    public void handleAutoPush(Context context, Bundle extras) {
        scheduleNextPush(context);
    }
}
