/*
 * Collects the host callback and live-room details through chained setters, then build turns them
 * into the interfaces a page gets. The host bridge is added only when a HostCallback was set. The
 * live bridge is added only when the live id is non-zero or last-room info was set. It carries a
 * JSON string taken at build time, so setter calls after build do not reach an interface already
 * built.
 */
package com.baidu.live.view.web;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.baidu.live.tbadk.ala.AlaLastLiveroomInfo;
import com.baidu.live.tbadk.scheme.SchemeCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the JS interfaces of a live web page from its context and host; a page opened from a live
 * room also reads that room (LiveJsBridge.getLiveInfo).
 */
public class JsInterfaceBuilder {
    private Context mContext;
    private HostCallback mHostCallback;
    private SchemeCallback mSchemeCallback;
    private long mUserId;
    private String mUserName;
    private boolean mIsHost;
    private long mLiveId;
    private AlaLastLiveroomInfo mLastLiveInfo;

    public JsInterfaceBuilder setContext(Context context) {
        this.mContext = context;
        return this;
    }

    public JsInterfaceBuilder setHostCallback(HostCallback hostCallback) {
        this.mHostCallback = hostCallback;
        return this;
    }

    public JsInterfaceBuilder setSchemeCallback(SchemeCallback schemeCallback) {
        this.mSchemeCallback = schemeCallback;
        return this;
    }

    /** The room's anchor. */
    public JsInterfaceBuilder setUserId(long userId) {
        this.mUserId = userId;
        return this;
    }

    public JsInterfaceBuilder setUserName(String userName) {
        this.mUserName = userName;
        return this;
    }

    /** Whether the page is opened by the room's anchor. */
    public JsInterfaceBuilder setHost(boolean isHost) {
        this.mIsHost = isHost;
        return this;
    }

    public JsInterfaceBuilder setLiveId(long liveId) {
        this.mLiveId = liveId;
        return this;
    }

    public JsInterfaceBuilder setLastLiveInfo(AlaLastLiveroomInfo lastLiveInfo) {
        this.mLastLiveInfo = lastLiveInfo;
        return this;
    }

    /**
     * Returns a new list on each call. It is empty when there is no host callback, the live id is
     * 0 and there is no last-room info.
     */
    public List<AbstractJsInterface> build() {
        List<AbstractJsInterface> list = new ArrayList<>();
        if (mHostCallback != null) {
            list.add(new HostJsInterface(mHostCallback));
        }
        // Example: setLiveId(0) with setLastLiveInfo(info) still adds the bridge, whose JSON then
        // has live_id 0 plus last_live.
        if (mLiveId != 0 || mLastLiveInfo != null) {
            list.add(new LiveJsInterface(liveInfo()));
        }
        return list;
    }

    private String liveInfo() {
        try {
            // A null user name becomes an empty string and isHost becomes 1 or 0, so these keys
            // are present with these types.
            JSONObject info = new JSONObject().put("user_id", mUserId).put("user_name", mUserName == null ? "" : mUserName)
                    .put("is_host", mIsHost ? 1 : 0).put("live_id", mLiveId);
            if (mLastLiveInfo != null) {
                // last_live is present only when last-room info was set; its form comes from
                // AlaLastLiveroomInfo.toJson.
                info.put("last_live", mLastLiveInfo.toJson());
            }
            return info.toString();
        } catch (JSONException e) {
            // On a JSON error the page receives an empty object rather than an error.
            return "{}";
        }
    }

    /** Lets the page read the live room it was opened from: getLiveInfo() (JSON). */
    public static class LiveJsInterface extends AbstractJsInterface {
        private final String mLiveInfo;

        public LiveJsInterface(String liveInfo) {
            this.mLiveInfo = liveInfo;
        }

        @Override
        public String getName() {
            return "LiveJsBridge";
        }

        @JavascriptInterface
        public String getLiveInfo() {
            return mLiveInfo;
        }
    }

    /** Lets the page close its host: finishHost(code). */
    public static class HostJsInterface extends AbstractJsInterface {
        private final HostCallback mHostCallback;

        public HostJsInterface(HostCallback hostCallback) {
            this.mHostCallback = hostCallback;
        }

        @Override
        public String getName() {
            return "HostJsBridge";
        }

        /** Called on the page's JS thread; the host is told on the main thread. */
        @JavascriptInterface
        public void finishHost(final int code) {
            // A new main-looper Handler is made for each call, since it posts only once.
            // mHostCallback is non-null when this object comes from build, which checks it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mHostCallback.finishHost(code);
                }
            });
        }
    }
}
