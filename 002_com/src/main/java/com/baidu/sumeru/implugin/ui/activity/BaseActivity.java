package com.baidu.sumeru.implugin.ui.activity;

import android.app.Activity;

import com.baidu.sumeru.implugin.ImPluginManager;
import com.baidu.sumeru.implugin.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.ui.fragment.gesture.GestureManager;

/**
 * Base of the IM plug-in's screens: reports each resume and pause to the host (through
 * ImPluginManager's reporter), and closes an open popup when the user leaves the screen.
 */
public class BaseActivity extends MAFragmentActivity {
    protected final String TAG = getClass().getSimpleName();

    public Activity getActivity() {
        return this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImPluginManager.getInstance().reportActivity(ImPluginManager.REPORT_RESUME, this);
    }

    @Override
    protected void onPause() {
        GestureManager.getInstance().onGesture();
        ImPluginManager.getInstance().reportActivity(ImPluginManager.REPORT_PAUSE, this);
        super.onPause();
    }
}
