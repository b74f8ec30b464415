/*
 * Launches the full scheme URI through SwanLauncher and reports code 0, or on systems older than
 * Lollipop shows a toast and reports 902.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.swan;

import android.content.Context;
import android.os.Build;

import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.BaseScheme;
import com.baidu.minivideo.swan.SwanLauncher;

import org.json.JSONObject;

public class SwanLaunchScheme extends BaseScheme {
    @Override
    public boolean handle(Context context, final SchemeBuilder builder) {
        String uri = builder.getUri().toString();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ToastUtil.showToastMessage("当前系统不支持");
            notifyResult(builder, 902, "", new JSONObject());
            // Both branches return true, so the scheme counts as handled even when nothing was
            // launched.
            return true;
        }

        SwanLauncher.INSTANCE.launch(uri);
        notifyResult(builder, 0, "", new JSONObject());
        return true;
    }
}
