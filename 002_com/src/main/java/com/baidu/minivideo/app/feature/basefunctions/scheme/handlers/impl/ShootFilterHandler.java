/*
 * Matched for host video and path /shoot/filter, it writes where_going = filter into the scheme's
 * extras, then hands on to ShootSchemeHandler's handleScheme.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl;

import android.content.Context;
import android.os.Bundle;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot.ShootSchemeHandler;

/**
 * bdyinbo://video/shoot/filter: the shoot scheme that opens capture at its filter page (where_going).
 */
@SchemeRoute(host = "video", path = "/shoot/filter")
public class ShootFilterHandler extends ShootSchemeHandler {
    @Override
    public boolean handleScheme(Context context, SchemeBuilder builder) {
        if (builder != null) {
            // A scheme without extras first gets an empty Bundle to hold the key.
            if (builder.getExtra() == null) {
                builder.addExtras(new Bundle());
            }
            // Overwrites any where_going the scheme already carried.
            builder.getExtra().putString("where_going", "filter");
        }
        // Also reached with a null builder, and then nothing is marked.
        return super.handleScheme(context, builder);
    }
}
