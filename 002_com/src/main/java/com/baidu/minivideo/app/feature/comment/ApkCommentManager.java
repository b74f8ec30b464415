/*
 * Opens a comment page described by a bundled JSON config and reports a visit to the API host,
 * each at most once per fixed version string after success. Both flows read the JSON through
 * CommentConfigReader, keep a static in-memory flag, and store the fixed string through AppConfig2
 * so later launches skip the work. showCommentIfNecessary relies on shouldShowComment to load the
 * stored version first, while uploadVisitIfNeeded loads its own flag on its first call. The static
 * flags have no locking.
 */
package com.baidu.minivideo.app.feature.comment;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.apk.comment.CommentConfigReader;
import com.baidu.haokan.utils.DeviceUtils;
import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.hao123.framework.utils.StringUtils;
import com.baidu.minivideo.app.config.ApiHost;
import com.baidu.minivideo.app.feature.basefunctions.scheme.SchemeBuilder;
import com.baidu.minivideo.preference.AppConfig2;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ApkCommentManager {

    /**
     * Set by the first shouldShowComment call so the stored version is read from AppConfig2 once
     * per process.
     */
    private static boolean sInitialized;
    /**
     * True when the stored comment version equals the fixed string; showCommentIfNecessary also
     * sets it after an attempt.
     */
    private static boolean sVersionMatched;
    /**
     * Boxed so null means not yet loaded; true means the visit was recorded or a post is under
     * way, false lets a later call post again.
     */
    private static Boolean sVisitUploaded;

    /**
     * Returns sVersionMatched, loading it on the first call; true means the stored version equals
     * the fixed string, which showCommentIfNecessary treats as nothing left to show.
     */
    public static boolean shouldShowComment(Context context) {
        if (!sInitialized) {
            String usedVer = AppConfig2.getCommentVersion();
            String curVer = "1.2.0.10";
            sVersionMatched = TextUtils.equals(curVer, usedVer);
            sInitialized = true;

            if (LogUtils.sDebug) {
                LogUtils.info("apkCommentManager", "usedVer: " + usedVer + ", curVer: " + curVer);
            }
        }

        if (LogUtils.sDebug) {
            LogUtils.info("apkCommentManager", "showIfNecessary: " + !sVersionMatched);
        }
        return sVersionMatched;
    }

    public static boolean showCommentIfNecessary(Context context) {
        boolean ret = false;
        // Acts only when the versions differ. Example: no stored version, so shouldShowComment
        // returns false, the uri is opened, and the fixed string is stored even if opening failed,
        // so the page is tried once per version.
        if (!shouldShowComment(context)) {
            if (openCommentUri(context, getCommentJson(context))) {
                ret = true;
            }
            if (!sVersionMatched) {
                sVersionMatched = true;
                AppConfig2.setCommentVersion("1.2.0.10");
            }
        }
        return ret;
    }

    public static String getCommentJson(Context context) {
        return CommentConfigReader.readComment(context);
    }

    private static boolean openCommentUri(Context context, String json) {
        boolean ret = false;
        // An empty or missing config returns false without parsing.
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String uri = jsonObject.optString("uri");
                SchemeBuilder builder = new SchemeBuilder(uri);
                ret = builder.open(context);
            } catch (JSONException e) {
                // Malformed JSON is logged and counts as not opened; only JSONException is caught
                // here.
                LogUtils.warn("apkCommentManager", e.getMessage());
            }
        }
        return ret;
    }

    /**
     * Reports one visit when a comment config is present; without one it records the version and
     * returns without any network call.
     */
    public static void uploadVisitIfNeeded(Context context) {
        if (sVisitUploaded == null) {
            sVisitUploaded = TextUtils.equals("1.2.0.10",
                AppConfig2.getVisitUploadVersion());
        }
        // The block above has just assigned it, so unboxing cannot meet null.
        if (sVisitUploaded) {
            return;
        }
        final Context appctx = context.getApplicationContext();

        boolean isHexin = false;
        String schemeExt = null;

        String json = getCommentJson(context);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // isHexin becomes true once the config parses as JSON, whether or not it holds a
                // usable uri.
                isHexin = true;

                String uri = jsonObject.optString("uri");
                // ext is taken only from a uri with the prefix checked here, and is URL-decoded
                // before being parsed as JSON of extra parameters.
                if (!TextUtils.isEmpty(uri) && uri.startsWith("bdminivideo")) {
                    String ext = Uri.parse(uri).getQueryParameter("ext");
                    if (!TextUtils.isEmpty(ext)) {
                        schemeExt = StringUtils.decodeUrl(ext);
                    }
                }
            } catch (Exception e) {
                LogUtils.warn("warn", "zipComment initSend " + e.getMessage());
            }
        }

        if (!isHexin) {
            sVisitUploaded = true;
            AppConfig2.setVisitUploadVersion("1.2.0.10");
            return;
        }

        StringBuilder paramsBuilder = new StringBuilder();

        String extJson = schemeExt;
        String mac = DeviceUtils.getMacAddress(appctx);
        if (mac == null) {
            mac = "";
        }

        // Parameters build one string with each pair prefixed by &, e.g.
        // "&mac=&conv_time=<seconds>" when no MAC is available.
        paramsBuilder.append("&mac=");
        paramsBuilder.append(mac.toUpperCase());

        paramsBuilder.append("&conv_time=");
        // Seconds since the epoch, from integer division of milliseconds by 1000.
        paramsBuilder.append(System.currentTimeMillis() / 1000);

        if (!TextUtils.isEmpty(extJson)) {
            try {
                // Each ext key is appended as &key=value; an exception on any key drops all ext
                // parameters, since keyBuilder is appended only after the loop.
                JSONObject jsonObject = new JSONObject(extJson);
                Iterator<String> paramKeys = jsonObject.keys();
                StringBuilder keyBuilder = new StringBuilder();
                while (paramKeys.hasNext()) {
                    String key = paramKeys.next();
                    String value = jsonObject.getString(key);
                    keyBuilder.append('&');
                    keyBuilder.append(key);
                    keyBuilder.append('=');
                    keyBuilder.append(value);
                }
                paramsBuilder.append(keyBuilder);
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        HashMap<String, String> map = new HashMap<>();
        // The whole parameter string goes as the value of a single post field named
        // uploaddynamicvisit.
        map.put("uploaddynamicvisit", paramsBuilder.toString());

        HttpCallback httpListener = new HttpCallback() {
            @Override
            public void onload(JSONObject response) {
                try {
                    if (response != null) {
                        // Only status 0 under uploaddynamicvisit marks the visit done and stores
                        // the version; another status, a null response or an exception sets
                        // sVisitUploaded to false so a later call posts again.
                        JSONObject uploadStatus = response.optJSONObject("uploaddynamicvisit");
                        int status = uploadStatus.optInt("status");
                        if (status == 0) {
                            sVisitUploaded = true;
                            AppConfig2.setVisitUploadVersion("1.2.0.10");
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                sVisitUploaded = false;
            }

            @Override
            public void onFailed(String message) {
                LogUtils.warn("warn", "zipcomment init send " + message);
                // A failed request also clears the flag, so the next call retries.
                sVisitUploaded = false;
            }
        };
        // Marked while the post is under way, so that a second call posts no second visit.
        sVisitUploaded = true;
        // The outcome reaches httpListener, which overwrites the true set just above.
        HttpPool.getInstance().submitPost(context, ApiHost.getApiBase(), HttpPool.makePostParams(map), httpListener);
    }
}
