package com.baidu.minivideo.app.config;

import android.text.TextUtils;

import com.baidu.minivideo.preference.AppConfig2;
import com.baidu.minivideo.task.Application;

import common.network.NetworkParams;

/**
 * Utility class for resolving API endpoints and building common request parameters.
 * Caches the base URL to avoid repeated host lookups.
 */
public class ApiHost {

    /** Default base URL used when no configured host is set. */
    private static String BASE_HOST = "https://api.shortvideo.example/";

    /** Cached base URL with trailing slash guaranteed. */
    private static String cachedBaseUrl = "";

    /**
     * Not read or written anywhere in this class.
     */
    public static String lastHost = "";

    /**
     * Returns the cached base URL, refreshing it on first access if needed.
     *
     * @return the API base URL
     */
    public static String getBaseUrl() {
        // An empty cache triggers a lookup. Once filled, the value is kept until refreshBaseUrl()
        // is called again, so later changes to the configured host take effect only then.
        if (TextUtils.isEmpty(cachedBaseUrl)) {
            refreshBaseUrl();
        }
        return cachedBaseUrl;
    }

    /**
     * Refreshes the cached base URL from the configured host value.
     * Falls back to {@link #BASE_HOST} when no host is configured.
     */
    public static void refreshBaseUrl() {
        String value = AppConfig2.getApiHost();
        if (!TextUtils.isEmpty(value)) {
            cachedBaseUrl = value;
            if (!cachedBaseUrl.endsWith("/")) { // guarantee trailing slash
                cachedBaseUrl += "/";
            }
        } else {
            // The default host already ends with "/".
            cachedBaseUrl = BASE_HOST;
        }
    }

    /**
     * Returns the common query-parameter string for API requests.
     * Strips a single leading '&' character from the parameter string.
     *
     * @return the common-parameter string
     */
    public static String getCommonParams() {
        String params = NetworkParams.buildCommonParams(Application.getInstance());
        // Only a leading '&' is removed. Since the string starts with '&', indexOf returns 0 and
        // exactly one character is dropped: "&a=1&b=2" becomes "a=1&b=2".
        if (!TextUtils.isEmpty(params) && params.startsWith("&")) {
            params = params.substring(params.indexOf("&") + 1);
        }
        return params;
    }


    /**
     * Builds the full API entry URL by combining {@link #getBaseUrl()} with
     * {@code "api?"} and the result of {@link #getCommonParams()}.
     *
     * @return the complete API endpoint URL
     */
    public static String getApiBase() {
        return getBaseUrl() + "api?" + getCommonParams();
    }
}
