/*
 * Parses the string as a uri and checks only its host and path; empty or null input is never a
 * capture scheme.
 */
package com.baidu.minivideo.utils;

import android.net.Uri;
import android.text.TextUtils;

/** Tells the shoot (capture) schemes, bdyinbo://video/shoot..., from the others. */
public class SchemeUtils {

    public static boolean isCaptureScheme(String scheme) {
        if (TextUtils.isEmpty(scheme)) {
            return false;
        }
        Uri uri = Uri.parse(scheme);
        String path = uri.getPath();
        // The scheme itself is not compared and the path is matched by prefix, so a path of
        // /shootx also counts.
        return "video".equals(uri.getHost()) && path != null && path.startsWith("/shoot");
    }
}
