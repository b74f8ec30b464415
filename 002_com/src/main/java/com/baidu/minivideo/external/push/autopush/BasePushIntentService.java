/*
 * Adds a static helper that enqueues work for a push service subclass using the application
 * instance as context.
 */
package com.baidu.minivideo.external.push.autopush;

import android.os.Bundle;

import com.baidu.minivideo.task.Application;

public abstract class BasePushIntentService extends com.baidu.haokan.push.service.BasePushIntentService {
    public BasePushIntentService(String name) {
        super(name);
    }

    /**
     * Any Throwable from enqueue is swallowed, so callers never see a failure.
     */
    public static void sendPushIntent(int scene, Class<? extends BasePushIntentService> intentServiceClass, String action, Bundle extra){
        try{
            enqueue(Application.getInstance(), scene, intentServiceClass, action, extra);
        }catch(Throwable t){
        }
    }
}
