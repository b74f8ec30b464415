/*
 * Runs once, when this class is first loaded, and tells the core application which activity class
 * should open for a CommonWebViewActivityConfig request.
 */
package com.baidu.tieba.sdk;

import android.os.Build;

import com.baidu.live.tbadk.core.TbadkCoreApplication;
import com.baidu.live.tbadk.core.atomdata.CommonWebViewActivityConfig;
import com.baidu.tieba.sdk.activity.CommonWebViewActivity;
import com.baidu.tieba.sdk.activity.CommonWebViewFullActivity;

public class LiveSdkLibInitialize {
    static {
        TbadkCoreApplication app;
        Class activityClass;
        // Android 8.0 (API 26) gets the full-screen web view activity
        if (Build.VERSION.SDK_INT == 26) {
            app = TbadkCoreApplication.getInst();
            activityClass = CommonWebViewFullActivity.class;
        } else {
            app = TbadkCoreApplication.getInst();
            activityClass = CommonWebViewActivity.class;
        }
        // Both branches fetch the same application singleton and only the class differs, so
        // exactly one registration happens per class load.
        app.RegisterIntent(CommonWebViewActivityConfig.class, activityClass);
    }
}
