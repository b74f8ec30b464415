/*
 * Application base that publishes itself statically and records the process name as early as
 * possible. attachBaseContext sets the static instance and AppContext before other components
 * start. onCreate registers with ActivityStack so that onStackEmpty reaches onQuit. Subclasses
 * override onQuit and onExit.
 */
package com.baidu.hao123.framework;

import android.app.Application;
import android.content.Context;

import com.baidu.hao123.framework.manager.ActivityStack;
import com.baidu.hao123.framework.utils.AppContext;

/**
 * The framework's application: holds the process-wide instance and process name, and watches the
 * page stack; when the last page leaves, onQuit runs; exit() finishes every page, then onExit.
 */
public class BaseApplication extends Application implements ActivityStack.StackListener {
    public static BaseApplication sInstance;

    protected String mProcessName;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    public static Context get() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        sInstance = this;
        AppContext.set(this);
        // A null result falls back to the package name.
        mProcessName = Application.getProcessName();
        if (mProcessName == null) {
            mProcessName = base.getPackageName();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityStack.getInstance().setListener(this);
    }

    @Override
    public void onStackActive() {
    }

    @Override
    public void onStackEmpty() {
        // Every time the stack empties, onQuit runs.
        onQuit();
    }

    /** The last page has left. */
    public void onQuit() {
    }

    /** Finishes every page, then onExit. */
    public void exit() {
        // Finishing is requested for every page first, so onExit runs after that.
        ActivityStack.getInstance().finishAll();
        onExit();
    }

    public void onExit() {
    }
}
