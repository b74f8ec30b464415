/*
 * Turns an incoming http or https link into an in-app scheme string, choosing a case by the first
 * path segment. A "q" link is resolved asynchronously: the short key is posted to the API, and the
 * callback opens the returned scheme itself. The other cases return a scheme synchronously. An
 * empty string means nothing to open now, and SchemeActivity treats it that way.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.app.config.ApiHost;

import common.network.HttpCallback;
import common.network.HttpPool;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ExternalUrlResolver {

    private String TAG = ExternalUrlResolver.class.getSimpleName();

    public ExternalUrlResolver() {
    }

    /**
     * 这个方法处理的是：查询串中没有scheme的原始的http，https协议
     */
    public String resolve(Uri uri, Context context) {
        List<String> originalPaths = uri.getPathSegments();
        if (null == originalPaths || originalPaths.isEmpty()) {
            return "";
        }
        LogUtils.d(TAG, "from external url is " + uri.toString());
        String firstPath = originalPaths.get(0);
        String lastPath = originalPaths.get(originalPaths.size() - 1);
        if (firstPath.equals("q")) {
            resolveShortLink(uri.toString(), lastPath, context);
        } else if (firstPath.equals("feedvideoui")) {
            return uri.getQueryParameter("scheme");
        } else if (TextUtils.equals(firstPath, "author")){
            try {
                JSONObject jsonObject = new JSONObject();
                return "";
            } catch (Exception e) {
                return "";
            }
        } else if (TextUtils.equals(firstPath, "v")){
            try {
                JSONObject jsonObject = new JSONObject();
                // For a URI with only the "v" segment, get(1) throws IndexOutOfBoundsException;
                // the catch swallows it and the method returns "".
                jsonObject.put("vid", originalPaths.get(1));
                return Uri.parse("bdyinbo://video/details").buildUpon()
                        .appendQueryParameter("params", jsonObject.toString())
                        .appendQueryParameter("tab", getQueryOrDefault(uri, "tab", ""))
                        .appendQueryParameter("tag", getQueryOrDefault(uri, "tag", ""))
                        .appendQueryParameter("source", getQueryOrDefault(uri, "source", "")).build().toString();
            } catch (Exception e) {
                // nothing to do
            }
        }
        return "";
    }

    /**
     * Treats an absent parameter and an empty one alike, so the built scheme always carries the
     * key, possibly with an empty value.
     */
    private String getQueryOrDefault(Uri uri, String key, String defaultValue) {
        String value = uri.getQueryParameter(key);
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }

    /**
     * 解析短链
     */
    private void resolveShortLink(final String originalUrl, final String shortKey, final Context context) {
        LogUtils.d(TAG, "original url is " + originalUrl + " shortkey: " + shortKey);
        HashMap<String, String> bduss = new HashMap<>();
        StringBuilder qkey = new StringBuilder();
        try {
            qkey.append("qkey").append("=").append(URLEncoder.encode(shortKey, "utf-8"));
        } catch (UnsupportedEncodingException e) {
            //Ignore.
        }
        bduss.put("shortlinkapi", qkey.toString());
        HttpPool.getInstance().submitPost(context, ApiHost.getApiBase(), HttpPool.makePostParams(bduss),
                new HttpCallback() {
                    @Override
                    public void onFailed(String s) {

                    }

                    @Override
                    public void onload(JSONObject jo) {
                        LogUtils.d(TAG, "short key response is " + jo);
                        if (jo == null) {
                            return;
                        }
                        JSONObject shortResponse = jo.optJSONObject("shortlinkapi");
                        // The result is used only if shortlinkapi.status is 0 (optInt also gives 0
                        // when the key is absent) and shortlinkapi.data.scheme is present. Any
                        // other response is dropped without opening anything.
                        if (shortResponse == null || shortResponse.optInt("status") != 0) {
                            return;
                        }
                        JSONObject data = shortResponse.optJSONObject("data");
                        if (data == null) {
                            return;
                        }
                        String scheme = data.optString("scheme");
                        SchemeBuilder schemeBuilder = new SchemeBuilder(scheme);
                        schemeBuilder.open(context);
                    }
                });
    }
}
