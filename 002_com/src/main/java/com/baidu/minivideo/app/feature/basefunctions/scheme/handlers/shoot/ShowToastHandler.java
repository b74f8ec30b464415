/*
 * Handles utils/showtoast schemes by URL-decoding the "toast" extra and showing it when it is
 * non-empty. Returns true when handling finishes, even with no toast, and false on null input. On
 * any exception it logs a warning with the class name and returns false.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.StringUtils;
import com.baidu.hao123.framework.widget.ToastUtil;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.BaseScheme;

@SchemeRoute(host = "utils", path = "/showtoast")
public class ShowToastHandler extends BaseScheme {
    @Override
    public boolean handleScheme(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }

        try {
            String toast = builder.getExtraString("toast", "");
            builder.getExtraString("slog", "");
            // The emptiness check runs on the raw value, before it is decoded.
            if (!TextUtils.isEmpty(toast)) {
                ToastUtil.showToastMessage(StringUtils.decodeUrl(toast));
            }
            return true;
        } catch (Exception e) {
            LogUtils.warn(getClass().getName(), e.toString());
            return false;
        }
    }
}
