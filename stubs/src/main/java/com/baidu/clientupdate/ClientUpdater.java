/*
 * Stand-in for the maker's client-update SDK (outside code, in no registry): asks the update
 * server (the backend stand-in's "clientupdate/check", address set by setServer) whether a newer
 * version than the running app exists, on a thread of its own, and hands the answer to the
 * callback. Called members only.
 */
package com.baidu.clientupdate;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.Uri;

import com.baidu.clientupdate.appinfo.ClientUpdateInfo;
import com.baidu.clientupdate.appinfo.RuleInfo;
import com.baidu.util.LogUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class ClientUpdater {
    private static final int TIMEOUT_MS = 15000;
    private static volatile String sServer = "";
    private static ClientUpdater sInstance;

    private final Context mContext;
    private boolean mUseCfg = true;
    private boolean mDownloadPublicKey;
    private String mOsName = "";
    private String mTypeId = "";
    private String mFrom = "";
    private String mOsBranch = "";
    private String mTime = "";

    private ClientUpdater(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** The update server's base address, such as "http://host:port/". */
    public static void setServer(String server) {
        sServer = server;
    }

    public static synchronized ClientUpdater getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ClientUpdater(context);
        }
        return sInstance;
    }

    /** Drops the instance; the next getInstance starts afresh. */
    public static synchronized void release() {
        sInstance = null;
    }

    public void setUseCFG(boolean useCfg) {
        mUseCfg = useCfg;
    }

    public void setDownloadPublicKey(boolean download) {
        mDownloadPublicKey = download;
    }

    public void setOsName(String osName) {
        mOsName = osName;
    }

    public void setTypeId(String typeId) {
        mTypeId = typeId;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setOsBranch(String osBranch) {
        mOsBranch = osBranch;
    }

    /** The running APK's time stamp (already URL-encoded by the caller). */
    public void setTime(String time) {
        mTime = time;
    }

    /** Asks the server on a new thread; the callback is called on that thread. */
    public void checkUpdate(final IClientUpdaterCallback callback) {
        final String query = query();
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(query, callback);
            }
        }, "ClientUpdater").start();
    }

    private String query() {
        int versionCode = 0;
        String versionName = "";
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            LogUtil.getInstance(mContext).log("ClientUpdater", "no package info: " + e);
        }
        return "clientupdate/check?pkgname=" + Uri.encode(mContext.getPackageName()) + "&versioncode=" + versionCode
                + "&versionname=" + Uri.encode(versionName) + "&osname=" + Uri.encode(mOsName) + "&osbranch="
                + Uri.encode(mOsBranch) + "&typeid=" + Uri.encode(mTypeId) + "&from=" + Uri.encode(mFrom)
                + "&time=" + mTime + "&usecfg=" + (mUseCfg ? 1 : 0) + "&pubkey=" + (mDownloadPublicKey ? 1 : 0);
    }

    private void request(String query, IClientUpdaterCallback callback) {
        JSONObject result;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(sServer + query).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                callback.onError(new JSONObject().put("error", "http " + code));
                return;
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                result = new JSONObject(out.toString("UTF-8"));
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            LogUtil.getInstance(mContext).log("ClientUpdater", "check failed: " + e);
            boolean connectTimeout = e instanceof SocketTimeoutException && String.valueOf(e.getMessage()).contains("connect");
            try {
                callback.onException(new JSONObject()
                        .put("error", connectTimeout ? "ConnectTimeoutException" : e.getClass().getSimpleName())
                        .put("msg", String.valueOf(e.getMessage())));
            } catch (Exception ignored) {
                // JSONObject.put with string values does not fail
            }
            return;
        }
        callback.onFetched(result);
        JSONObject data = result.optJSONObject("data");
        if (data == null) {
            callback.onError(result);
            return;
        }
        ClientUpdateInfo info = new ClientUpdateInfo();
        info.mStatus = data.optString("status", "0");
        info.mIsForceUpdate = data.optString("isforceupdate", "0");
        info.mVername = data.optString("vername");
        info.mDownurl = data.optString("downurl");
        info.mChangelog = data.optString("changelog");
        info.mContentUrl = data.optString("contenturl");
        callback.onCompleted(info, new RuleInfo());
    }
}
