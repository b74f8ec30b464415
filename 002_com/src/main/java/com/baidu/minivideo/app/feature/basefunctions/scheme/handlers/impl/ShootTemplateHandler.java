/*
 * Matched for host video and path /shoot/template, it writes where_going = template into the
 * scheme's extras, then hands on to ShootSchemeHandler's handleScheme.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.impl;

import android.content.Context;
import android.os.Bundle;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.annotation.SchemeRoute;
import com.baidu.minivideo.app.feature.basefunctions.scheme.handlers.shoot.ShootSchemeHandler;

/**
 * bdyinbo://video/shoot/template: the shoot scheme that opens capture at its template page (where_going).
 */
@SchemeRoute(host = "video", path = "/shoot/template")
public class ShootTemplateHandler extends ShootSchemeHandler {
    @Override
    public boolean handleScheme(Context context, SchemeBuilder builder) {
        if (builder != null) {
            // A scheme without extras first gets an empty Bundle to hold the key.
            if (builder.getExtra() == null) {
                builder.addExtras(new Bundle());
            }
            // Overwrites any where_going the scheme already carried.
            builder.getExtra().putString("where_going", "template");
        }
        // Also reached with a null builder, and then nothing is marked.
        return super.handleScheme(context, builder);
    }
}
