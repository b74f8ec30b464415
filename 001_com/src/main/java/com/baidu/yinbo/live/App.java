/*
 * Process-wide startup hook that runs the parent setup first, then initializes LiveSdk and logs
 * the launch.
 */
package com.baidu.yinbo.live;

import android.util.Log;

import com.baidu.megapp.ma.MAApplication;

public class App extends MAApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        LiveSdk.init(this);
        Log.i("Live.App", "@@ App.onCreate");
    }
}
