/*
 * A stateless singleton. getCookie builds the header from the stored values on each call, so it
 * reflects them at call time.
 */
package common.network;

import common.cookie.CookieJarImpl;

/**
 * The Cookie header for requests made outside OkHttp (HttpURLConnection).
 */
public class CookieProvider {
    private static final CookieProvider sInstance = new CookieProvider();

    public static CookieProvider getInstance() {
        return sInstance;
    }

    public String getCookie() {
        // "" when none of the three values is stored.
        return CookieJarImpl.cookieHeader();
    }
}
