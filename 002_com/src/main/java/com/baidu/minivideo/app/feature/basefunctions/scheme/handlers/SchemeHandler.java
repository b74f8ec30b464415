/*
 * The contract SchemeRegistry calls on a fresh instance; returning false makes dispatch report the
 * scheme as not handled.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme.handlers;

import android.content.Context;

import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;

/**
 * Handles the schemes of its route; true when it took the scheme.
 */
public interface SchemeHandler {
    boolean handle(Context context, SchemeBuilder builder);
}
