package com.baidu.capture;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the capture plug-in's capture page (the camera and recorder are not rebuilt): a
 * plain page saying so; its intent keeps the start data (PluginInvoker.EXTRA_PARAMS).
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("拍摄");
        text.setGravity(Gravity.CENTER);
        setContentView(text);
    }
}
