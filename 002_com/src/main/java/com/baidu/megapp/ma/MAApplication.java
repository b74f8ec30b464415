/*
 * Gives each plug-in application one proxy resolver, built on first use.
 */
package com.baidu.megapp.ma;

import android.app.Application;

import com.baidu.megapp.proxy.content.ContentResolver;

/**
 * The application base of a plug-in run by the plug-in framework.
 */
public class MAApplication extends Application {

    private ContentResolver mContentResolver2;

    /** The resolver that routes this plug-in's URIs through the host's proxy provider. */
    public synchronized ContentResolver getContentResolver2() {
        // Built from this application, its system resolver and its package name; the method is
        // synchronized so that concurrent first calls share one resolver.
        if (mContentResolver2 == null) {
            mContentResolver2 = new ContentResolver(this, getContentResolver(), getPackageName());
        }
        return mContentResolver2;
    }
}
