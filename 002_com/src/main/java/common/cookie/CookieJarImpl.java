/*
 * An OkHttp CookieJar with two stores. Server cookies sit in a static ConcurrentHashMap keyed by
 * host and are lost when the process ends; three named values live in SharedPreferences.
 * saveFromResponse moves BDUSS into the preferences and merges every other cookie into the host's
 * list. loadForRequest returns the host's live, matching cookies plus the three stored values.
 * cookieHeader gives the same three values to code outside OkHttp.
 */
package common.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.hao123.framework.BaseApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * The app's cookies: what servers set is kept per host for the process, and every request also
 * carries the account cookie BDUSS and the device cookies BAIDUCUID and BAIDUZID, which are kept
 * in the "cookie" preferences.
 */
public class CookieJarImpl implements CookieJar {
    public static final String BDUSS = "BDUSS";
    public static final String BAIDUCUID = "BAIDUCUID";
    public static final String BAIDUZID = "BAIDUZID";
    /**
     * Static, so all instances share one store. Each host's list is built fresh and replaced whole
     * on save, never edited after put, so a reader's list does not change under it.
     */
    private static final Map<String, List<Cookie>> sServerCookies = new ConcurrentHashMap<>();

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        List<Cookie> kept = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (BDUSS.equals(cookie.name())) {
                // An already expired BDUSS clears the stored value, which signs the user out; a
                // live one replaces it. BDUSS never enters the per-host list.
                setBduss(cookie.expiresAt() > System.currentTimeMillis() ? cookie.value() : "");
            } else {
                kept.add(cookie);
            }
        }
        List<Cookie> saved = sServerCookies.get(url.host());
        if (saved != null) {
            // An old cookie is kept only when no new cookie has the same name, domain and path, so
            // new cookies win. For example, old a=1 and b=2 with new a=3 leaves a=3 and b=2.
            for (Cookie old : saved) {
                if (!replaced(old, kept)) {
                    kept.add(old);
                }
            }
        }
        sServerCookies.put(url.host(), kept);
    }

    private static boolean replaced(Cookie old, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            if (cookie.name().equals(old.name()) && cookie.domain().equals(old.domain())
                    && cookie.path().equals(old.path())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> cookies = new ArrayList<>();
        List<Cookie> saved = sServerCookies.get(url.host());
        if (saved != null) {
            for (Cookie cookie : saved) {
                // Expired cookies are filtered out when read rather than removed from the store.
                if (cookie.matches(url) && cookie.expiresAt() > System.currentTimeMillis()) {
                    cookies.add(cookie);
                }
            }
        }
        // These are added after the server cookies, so a server cookie with one of these names is
        // sent alongside them.
        add(cookies, url, BDUSS, getBduss());
        add(cookies, url, BAIDUCUID, getBaiduCuid());
        add(cookies, url, BAIDUZID, getBaiduZid());
        return cookies;
    }

    private static void add(List<Cookie> cookies, HttpUrl url, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            // Built with only a name, value and domain, with the default path; it is made for this
            // one request and never stored in the jar.
            cookies.add(new Cookie.Builder().name(name).value(value).domain(url.host()).build());
        }
    }

    /** "BDUSS=..; BAIDUCUID=..; BAIDUZID=.." of what is set. */
    public static String cookieHeader() {
        StringBuilder header = new StringBuilder();
        String[][] pairs = {{BDUSS, getBduss()}, {BAIDUCUID, getBaiduCuid()}, {BAIDUZID, getBaiduZid()}};
        for (String[] pair : pairs) {
            if (!TextUtils.isEmpty(pair[1])) {
                // The separator goes before every pair but the first. With only BAIDUCUID=A and
                // BAIDUZID=B set, the result is "BAIDUCUID=A; BAIDUZID=B"; with nothing set it is
                // "".
                header.append(header.length() > 0 ? "; " : "").append(pair[0]).append('=').append(pair[1]);
            }
        }
        return header.toString();
    }

    private static SharedPreferences prefs() {
        Context context = BaseApplication.get();
        // Before the application context exists there are no preferences: readers then get "" and
        // writers do nothing.
        return context == null ? null : context.getSharedPreferences("cookie", Context.MODE_PRIVATE);
    }

    public static String getBduss() {
        SharedPreferences prefs = prefs();
        return prefs == null ? "" : prefs.getString(BDUSS, "");
    }

    /** Empty or null signs out. */
    public static void setBduss(String bduss) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            // apply writes to disk in the background, but the next getBduss sees the new value at
            // once.
            prefs.edit().putString(BDUSS, bduss == null ? "" : bduss).apply();
        }
    }

    /** Made once per install. */
    public static String getBaiduCuid() {
        return deviceId(BAIDUCUID);
    }

    public static String getBaiduZid() {
        return deviceId(BAIDUZID);
    }

    /**
     * synchronized so two threads cannot both find the id missing and store different ids.
     */
    private static synchronized String deviceId(String key) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            return "";
        }
        String id = prefs.getString(key, "");
        if (TextUtils.isEmpty(id)) {
            // A random UUID without its dashes, in upper case: 32 hexadecimal characters. It is
            // stored on first use and reused afterwards. When there are no preferences, "" is
            // returned and nothing is stored, so a later call still makes one.
            id = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
