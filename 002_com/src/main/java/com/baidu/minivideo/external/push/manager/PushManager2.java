/*
 * Forwards page-finish events. Only the home page's finish schedules the next auto-push check,
 * with the application as context; other pages are ignored.
 */
package com.baidu.minivideo.external.push.manager;

import com.baidu.minivideo.external.push.PushDispatcher;
import com.baidu.minivideo.task.Application;

/**
 * Hears that pages close; when the home page closes the app is left, and the local auto-push is
 * scheduled.
 */
public class PushManager2 {
    private static final PushManager2 INSTANCE = new PushManager2();

    public static PushManager2 getInstance() {
        return INSTANCE;
    }

    public void onActivityFinish(boolean isHome) {
        if (isHome) {
            PushDispatcher.getInstance().scheduleNextPush(Application.getInstance());
        }
    }
}
