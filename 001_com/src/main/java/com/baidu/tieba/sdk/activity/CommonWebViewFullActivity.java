/*
 * The same web page with the fullscreen window flag added before super.onCreate, so the flag is
 * set before the content view is created.
 */
package com.baidu.tieba.sdk.activity;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * The live SDK's web page in full screen (used on Android 8.0, see LiveSdkLibInitialize).
 */
public class CommonWebViewFullActivity extends CommonWebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }
}
