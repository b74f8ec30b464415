/*
 * Decides whether a URL's host belongs to a fixed set of domains, filled once in a static
 * initializer.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import android.net.Uri;

import androidx.annotation.Nullable;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * 检查host是否是我们自己的。
 */

public class TrustedHostChecker {
    private static Set<String> TRUSTED_HOSTS = new HashSet<String>();

    static {
        TRUSTED_HOSTS.add("video-one.example");
        TRUSTED_HOSTS.add("video-two.example");
        TRUSTED_HOSTS.add("video-three.example");
    }

    /**
     * Returns false when parsing throws or the URL has no host. The method is synchronized on the
     * class.
     */
    public static synchronized boolean isTrustedHost(@Nullable String url) {
        if (url == null) {
            return true;
        }
        String host;
        try {
            host = Uri.parse(url).getHost();
        } catch (Exception e) {
            return false;
        }
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        // The host is lowercased first, and a match is either equal or a subdomain. For example
        // "a.video-one.example" matches, but "xvideo-one.example" does not, because of the leading
        // dot.
        for (String item: TRUSTED_HOSTS) {
            if (host.equals(item) || host.endsWith("." + item)) {
                return true;
            }
        }
        return false;
    }
}
