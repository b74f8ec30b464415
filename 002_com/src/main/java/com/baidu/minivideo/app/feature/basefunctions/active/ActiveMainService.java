/*
 * Started service that only logs its lifecycle and asks the system to recreate it when it is
 * killed; binding is not supported.
 */
package com.baidu.minivideo.app.feature.basefunctions.active;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.LogUtils;

public class ActiveMainService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.info("ActiveMainService", " onBind");
        // Returning null refuses all bind requests.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info("ActiveMainService", " onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.info("ActiveMainService", " onStartCommand");
        // Sticky, so the system restarts the service after its process is killed.
        return Service.START_STICKY;
    }
}
