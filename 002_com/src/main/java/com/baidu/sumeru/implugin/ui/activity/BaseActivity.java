/*
 * Gives each plug-in screen a TAG from its class name, toast helpers that go through
 * ToastManager's single toast, and lifecycle reports to ImPluginManager. The resume report is sent
 * after super.onResume; the pause report is sent before super.onPause.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.app.Activity;

import com.baidu.sumeru.implugin.ImPluginManager;
import com.baidu.sumeru.implugin.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.ui.fragment.gesture.GestureManager;
import com.baidu.sumeru.implugin.ui.material.dialog.ToastManager;

/**
 * Base of the IM plug-in's screens: reports each resume and pause to the host (through
 * ImPluginManager's reporter), and closes an open popup when the user leaves the screen.
 */
public class BaseActivity extends MAFragmentActivity {
    protected final String TAG = getClass().getSimpleName();

    public Activity getActivity() {
        return this;
    }

    protected void showToast(String text) {
        ToastManager.getInstance().showToast(this, text);
    }

    protected void showCenterToast(String text) {
        ToastManager.getInstance().showCenterToast(this, text);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImPluginManager.getInstance().reportActivity(ImPluginManager.REPORT_RESUME, this);
    }

    @Override
    protected void onPause() {
        // The gesture listener is told before the pause is reported, so a popup closes whenever
        // any plug-in screen pauses.
        GestureManager.getInstance().onGesture();
        ImPluginManager.getInstance().reportActivity(ImPluginManager.REPORT_PAUSE, this);
        super.onPause();
    }
}
