package com.baidu.megapp.proxy.provider;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.megapp.util.ContextUtil;
import com.baidu.megapp.util.ProcessUtil;

import java.util.List;

public class UriUtils {

    /**
     * Read once at class initialization; the default package and both proxy authorities are
     * derived from it.
     */
    public static final String PACKAGE_NAME = ContextUtil.getPackageName();
    /**
     * Substituted by toProxyUri when no package is given, so toOriginalUri then reports this value
     * as the package.
     */
    public static final String PACKAGE_NAME_DEFAULT = PACKAGE_NAME + ".aps.default.pkg";
    private static final String AUTH_PROXY_PROVIDER = PACKAGE_NAME + ".aps.proxy";
    private static final String AUTH_EXT_PROXY_PROVIDER = PACKAGE_NAME + ".aps.proxy.ext";

    public static class ParsedUri {
        public Uri uri;
        public String packageName;

        public ParsedUri(Uri u, String pn) {
            uri = u;
            packageName = pn;
        }
    }

    /**
     * 转换成原始 Uri
     */
    public static final ParsedUri toOriginalUri(Uri uri) {
        if (uri == null) {
            return null;
        }
        List<String> pathSegments = uri.getPathSegments();
        // A URI with fewer than two segments cannot carry an authority and a package, so null is
        // returned.
        if (pathSegments != null && pathSegments.size() >= 2) {
            final String originalScheme = uri.getScheme();
            final String originalAuthority = pathSegments.get(0);
            final String originalPackage = pathSegments.get(1);
            final String originalFragment = uri.getEncodedFragment();
            final String originalQuery = uri.getEncodedQuery();

            Uri.Builder builder = new Uri.Builder();
            builder.scheme(originalScheme).authority(originalAuthority);
            int segSize = pathSegments.size();
            // Segments from index 2 onward are the original path; the first two were added by
            // toProxyUri.
            for (int i = 2; i < segSize; i++) {
                builder.appendPath(pathSegments.get(i));
            }
            // The fragment and query are copied in encoded form, so escapes are not encoded a
            // second time.
            if (!TextUtils.isEmpty(originalFragment)) {
                builder.encodedFragment(originalFragment);
            }
            if (!TextUtils.isEmpty(originalQuery)) {
                builder.encodedQuery(originalQuery);
            }
            final Uri originalUri = builder.build();
            return new ParsedUri(originalUri, originalPackage);
        }
        return null;
    }

    /**
     * 转换成 Proxy uri
     *
     * @param originalUri 原始 Uri
     * @param originalPackage 包名
     */
    public static final Uri toProxyUri(Uri originalUri, String originalPackage) {
        if (originalUri == null) {
            throw new RuntimeException("content resolver: toProxyUri(), parameter originalUri should not be null");
        }

        final String originalScheme = originalUri.getScheme();
        final String originalAuthority = originalUri.getAuthority();
        final String originalFragment = originalUri.getEncodedFragment();
        final String originalQuery = originalUri.getEncodedQuery();

        List<String> originalPaths = originalUri.getPathSegments();
        if (originalPaths == null) {
            throw new RuntimeException("content resolver: parameter originalUri should has path");
        }

        if (TextUtils.isEmpty(originalPackage)) {
            originalPackage = PACKAGE_NAME_DEFAULT;
        }

        Uri.Builder builder = new Uri.Builder();
        // Authority then package are appended first, matching indices 0 and 1 that toOriginalUri
        // reads back.
        builder.scheme(originalScheme).authority(getProviderProxyAuth()).appendPath(originalAuthority)
                .appendPath(originalPackage);
        for (String path : originalPaths) {
            builder.appendPath(path);
        }
        if (!TextUtils.isEmpty(originalFragment)) {
            builder.encodedFragment(originalFragment);
        }
        if (!TextUtils.isEmpty(originalQuery)) {
            builder.encodedQuery(originalQuery);
        }
        final Uri proxyUri = builder.build();
        return proxyUri;
    }

    /**
     * 获得当前进程用于处理 ContentProvider 的 authority
     */
    public static final String getProviderProxyAuth() {
        // Process index 0 uses the main proxy authority; every other index uses the ext authority.
        if (ProcessUtil.getProcessIndex() == 0) {
            return AUTH_PROXY_PROVIDER;
        } else {
            return AUTH_EXT_PROXY_PROVIDER;
        }
    }
}
