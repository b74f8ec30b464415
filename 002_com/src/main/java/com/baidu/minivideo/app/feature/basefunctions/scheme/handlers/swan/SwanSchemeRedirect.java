/*
 * Opens the URI carried in the swanScheme extra as a new scheme, so a swan URI without an appkey
 * path can forward elsewhere.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.swan;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.BaseScheme;

@SchemeRoute(host = "swan")
public final class SwanSchemeRedirect extends BaseScheme {

    @Override
    public boolean handle(Context context, final SchemeBuilder builder) {
        if (builder != null) {
            String scheme = builder.getExtraString("swanScheme", "");
            if (!TextUtils.isEmpty(scheme)) {
                new SchemeBuilder(scheme).open(context);
            }
            // Returns true for any non-null builder, even when swanScheme is empty and nothing
            // opens; returns false only for a null builder.
            return true;
        }
        return false;
    }
}
