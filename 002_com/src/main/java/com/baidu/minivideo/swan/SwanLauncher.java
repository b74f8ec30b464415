/*
 * Enum singleton whose launch(uri) only logs the scheme and shows a fixed toast; nothing is opened
 * or started for any uri.
 */
package com.baidu.minivideo.swan;

import android.util.Log;

import com.baidu.hao123.framework.widget.ToastUtil;

/**
 * Stand-in: the mini-app (swan) engine that runs "swan/..." and "swangame/..." schemes is not part
 * of the project, so launch only logs the scheme and tells the user that mini-apps can't open.
 */
public enum SwanLauncher {
    INSTANCE;

    private static final String TAG = "SwanLauncher";

    public void launch(String uri) {
        Log.i(TAG, "mini-app not available: " + uri);
        ToastUtil.showToastMessage("小程序暂不可用");
    }
}
