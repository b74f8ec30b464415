/*
 * A base class for services that are only started: onBind returns null, so a client that binds
 * gets no binder.
 */
package com.baidu.hao123.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The framework's started service: it takes no bindings.
 */
public abstract class BaseService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
