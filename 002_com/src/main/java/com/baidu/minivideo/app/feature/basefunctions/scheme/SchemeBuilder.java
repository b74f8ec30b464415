/*
 * Parses a scheme URI into routing data and passes it to SchemeRouter. For bdyinbo and ufobridge
 * URIs, every query parameter goes into an extras Bundle; tab, tag, source, back and __fallback
 * also set fields, and some keys trigger side effects in other singletons during parsing. Any
 * other scheme is marked external, and only its __fallback is read. Callers chain setters, then
 * call open, which routes this builder and, on failure, its fallback chain.
 */
package com.baidu.minivideo.app.feature.basefunctions.scheme;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.baidu.hao123.framework.utils.LogUtils;
import com.baidu.minivideo.app.feature.basefunctions.PendingValueHolder;
import com.baidu.minivideo.app.feature.basefunctions.scheme.core.SchemeCallback;
import com.baidu.minivideo.external.push.PushDispatcher;
import com.baidu.minivideo.external.push.PushNotificationUtils;
import com.baidu.minivideo.task.Application;
import com.baidu.minivideo.utils.ClipboardHelper;

import common.utils.ActivityExtStore;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONObject;

/**
 * Scheme Builder 用于联结xml scheme 和 Java
 */

public class SchemeBuilder {

    private SchemeCallback callback;

    private Uri mUri;

    private Bundle extras;

    /**
     * -1 until setRequestCode is called; the same default applies to the flags and animation
     * fields below.
     */
    private int mRequestCode = -1;

    private int mFlags = -1;

    private int mEnterAnim = -1;

    private int mExitAnim = -1;

    private boolean showAnimation = false;

    private String mTab;

    private String mTag;

    private String mSource;

    private BackScheme backScheme = null;

    private SchemeBuilder fallback = null;

    private boolean external = false;

    /**
     * Static, so the last setKeepTask call on any builder is what isKeepTask reports for all of
     * them.
     */
    private static boolean keepTask;

    private String referrer = null;

    public SchemeBuilder(Uri scheme) {
        setUri(scheme);
    }

    public SchemeBuilder(String scheme) {
        parse(scheme);
    }

    /**
     * Parsing happens here, so constructing or re-pointing a builder already runs parseExtras and
     * its side effects. A null Uri leaves every field unset, and open later returns false.
     */
    public SchemeBuilder setUri(Uri scheme) {
        mUri = scheme;
        if (mUri != null) {
            // 外部scheme只解析__fallback
            if (!TextUtils.equals(mUri.getScheme(), "bdyinbo") && !TextUtils.equals(mUri.getScheme(), "ufobridge")) {
                external = true;
                try {
                    // Uri.getQueryParameter throws UnsupportedOperationException for an opaque
                    // URI, and the catch turns that into no fallback.
                    fallback = new SchemeBuilder(mUri.getQueryParameter("__fallback"));
                } catch (UnsupportedOperationException | NullPointerException e) {
                    fallback = null;
                }
            } else {
                parseExtras();
            }
        }
        return this;
    }

    /**
     * Resets tab, tag and source to "" first, so a re-parse does not keep stale values. Extras are
     * created only when the query has parameters; otherwise they stay null, which getExtraString
     * handles.
     */
    private void parseExtras() {
        mTab = "";
        mTag = "";
        mSource ="";
        try {
            Set<String> args = mUri.getQueryParameterNames();
            if (args != null && !args.isEmpty()) {
                if (extras == null) {
                    extras = new Bundle();
                }
                for (String varList : args) {
                    String value = mUri.getQueryParameter(varList);
                    // The params JSON is flattened into extras as strings, except three keys sent
                    // to holders. For example params={"vid":"1","feedext":"x"} puts vid="1" into
                    // extras and gives "x" to PendingValueHolder.
                    if (varList.equals("params")) {
                        if (!TextUtils.isEmpty(value)) {
                            try {
                                JSONObject valueJson = new JSONObject(value);
                                Iterator<String> iterator = valueJson.keys();
                                while (iterator.hasNext()) {
                                    String key = iterator.next();
                                    if (TextUtils.equals(key, "feedext")) {
                                        PendingValueHolder.getInstance().setValue(valueJson.optString(key, ""));
                                    } else if (TextUtils.equals(key, "activityTask")) {
                                        ActivityTaskHolder.getInstance().setActivityTask(valueJson.optString(key, ""));
                                    } else if (TextUtils.equals(key, "activity_ext")) {
                                        ActivityExtStore.getInstance().setActivityExt(valueJson.optString(key, ""));
                                    } else {
                                        extras.putString(key, valueJson.optString(key, ""));
                                    }
                                }
                            } catch (Exception e) {
                                LogUtils.error("SchemeBuilder", e.toString());
                            }
                        }
                    } else {
                        // Every other key is stored verbatim, including back and __fallback, and
                        // some also set a field or start a side effect.
                        extras.putString(varList, value);
                        if (TextUtils.equals(varList, "tab")) {
                            mTab = value;
                        } else if (TextUtils.equals(varList, "tag")) {
                            mTag = value;
                        } else if (TextUtils.equals(varList, "source")) {
                            mSource = value;
                        } else if (TextUtils.equals(varList, "passphrase")) {
                            ClipboardHelper.handlePassphrase(Application.getInstance(), value, false);
                        } else if (TextUtils.equals(varList, "back")) {
                            backScheme = BackScheme.parse(value);
                        } else if (TextUtils.equals(varList, "__fallback")) {
                            // Nested fallbacks parse recursively, so a chain such as A with
                            // __fallback B, and B with its own __fallback C, is built completely
                            // here.
                            fallback = new SchemeBuilder(value);
                        }
                    }
                }
                // Checked after the loop so the full extras, including params values, go to the
                // auto-push handler.
                if (TextUtils.equals(extras.getString("tag"), "autopush")) {
                    PushDispatcher.getInstance().handleAutoPush(Application.getInstance(), extras);
                    PushNotificationUtils.onAutoPushOpened();
                }
            }
        } catch (Throwable e) {
            LogUtils.error("SchemeBuilder", e.toString());
        }
    }

    /**
     * A parse failure is logged and a null Uri is passed on, which open and route both reject.
     */
    public SchemeBuilder parse(String scheme) {
        Uri uri = null;
        try {
            uri = Uri.parse(scheme);
        } catch (Throwable throwable) {
            LogUtils.error("SchemeBuilder", throwable.toString());
        }
        return setUri(uri);
    }

    public <T> SchemeBuilder setCallback(SchemeCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Merges into existing extras, and the caller's values replace keys that already exist. With
     * no extras yet, the given Bundle itself is kept, not a copy.
     */
    public SchemeBuilder addExtras(Bundle extras) {
        if (this.extras != null) {
            this.extras.putAll(extras);
        } else {
            this.extras = extras;
        }
        return this;
    }

    public SchemeBuilder setRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public SchemeBuilder setFlags(int flags) {
        mFlags = flags;
        return this;
    }

    public SchemeBuilder setShowAnimation(boolean showAnimation) {
        this.showAnimation = showAnimation;
        return this;
    }

    public Uri getUri() {
        return mUri;
    }

    public SchemeCallback getCallback() {
        return callback;
    }

    public Bundle getExtra() {
        return this.extras;
    }

    public int getRequestCode() {
        return mRequestCode;
    }

    public int getFlags() {
        return mFlags;
    }

    /**
     * Falls back to defValue both when there are no extras and when the key is absent.
     */
    public String getExtraString(String key, String defValue) {
        if (extras == null) {
            return defValue;
        }
        return extras.getString(key, defValue);
    }

    public SchemeBuilder setKeepTask(boolean keep) {
        keepTask = keep;
        return this;
    }

    public static boolean isKeepTask() {
        return keepTask;
    }

    public String getExtraValue(String key) {
        return getExtraString(key, null);
    }

    public int getEnterAnim() {
        return mEnterAnim;
    }

    public int getExitAnim() {
        return mExitAnim;
    }

    public boolean isShowAnimation() {
        return showAnimation;
    }

    public boolean isExternal() {
        return external;
    }

    /**
     * Returns false without touching the router when there is no Uri. Otherwise the result is the
     * router's, fallbacks included.
     */
    public boolean open(Context context) {
        if (mUri == null) {
            return false;
        }
        SchemeRouter schemeRouter = SchemeRouter.getInstance();
        return schemeRouter.route(context, this);
    }

    public String getTab() {
        return mTab;
    }

    public String getTag() {
        return mTag;
    }

    public String getSource() {
        return mSource;
    }

    @Nullable
    public BackScheme getBackScheme() {
        return backScheme;
    }

    @Nullable
    public SchemeBuilder getFallback() {
        return fallback;
    }

    public SchemeBuilder setReferrer(@Nullable String referrer) {
        this.referrer = referrer;
        return this;
    }
}
