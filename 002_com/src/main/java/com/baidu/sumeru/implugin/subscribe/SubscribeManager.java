/*
 * Posts follow, unfollow and notify requests as forms to the IM server and hands each answer to a
 * listener. Every public method ends in request, which queues a task on one background thread. The
 * task posts the form, parses the JSON answer and posts the outcome to the main thread. sServer is
 * static and is read when the task runs, so setServer must come before the requests it is meant to
 * affect.
 */
package com.baidu.sumeru.implugin.subscribe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.android.imsdk.pubaccount.IIsSubscribedListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Follows public accounts and users through the IM server: POST "im/subscribe" with kind (pa or
 * user), action (add or cancel), type and third_id; the answer {"errno", "errmsg", "msg_id",
 * "is_subscribed"} goes to the listener on the main thread.
 */
public class SubscribeManager {
    /**
     * Applies separately to the connect and to the read.
     */
    private static final int TIMEOUT_MS = 15000;
    private static volatile SubscribeManager sInstance;
    /**
     * Volatile, so a server set on one thread is seen by the worker thread.
     */
    private static volatile String sServer = "";

    /**
     * One thread: requests run one at a time in the order they are made, and their answers reach
     * the main thread in that same order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static SubscribeManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SubscribeManager.class) {
                if (sInstance == null) {
                    sInstance = new SubscribeManager();
                }
            }
        }
        return sInstance;
    }

    /** The IM server's base address, such as "http://host:port/". */
    public static void setServer(String server) {
        sServer = server;
    }

    /** Follows a public account; it becomes the one whose settings page SubscribeParams names. */
    public void addSubscribe(String type, long thirdId, IIsSubscribedListener listener) {
        // Recorded before the request is queued, whether or not the request succeeds.
        SubscribeParams.set(type, String.valueOf(thirdId));
        request("pa", "add", type, thirdId, listener);
    }

    /** Turns a followed public account's message notifications on or off. */
    public void updateNotify(String type, long thirdId, boolean notify, IIsSubscribedListener listener) {
        request("pa", notify ? "notify_on" : "notify_off", type, thirdId, listener);
    }

    public void addUserSubscribe(String type, long thirdId, IIsSubscribedListener listener) {
        request("user", "add", type, thirdId, listener);
    }

    public void cancelSubscribe(String type, long thirdId, IIsSubscribedListener listener) {
        request("pa", "cancel", type, thirdId, listener);
    }

    private void request(final String kind, final String action, final String type, final long thirdId,
                         final IIsSubscribedListener listener) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                String msg = "network error";
                long msgId = 0;
                // Fallback when the answer says nothing: false for add, true for cancel and
                // notify. So a failed cancel reports the account as still subscribed.
                boolean subscribed = !"add".equals(action);
                try {
                    // Only type is URL-encoded; kind and action are fixed words and thirdId is a
                    // number.
                    JSONObject answer = post(sServer + "im/subscribe", "kind=" + kind + "&action=" + action
                            + "&type=" + URLEncoder.encode(type, "UTF-8") + "&third_id=" + thirdId);
                    // A missing errno counts as failure (-1); a missing is_subscribed keeps the
                    // fallback.
                    status = answer.optInt("errno", -1);
                    msg = answer.optString("errmsg");
                    msgId = answer.optLong("msg_id");
                    subscribed = answer.optBoolean("is_subscribed", subscribed);
                } catch (Exception e) {
                    // Any failure, network or JSON, leaves status at -1 and msgId at 0; a null
                    // message becomes the text "null".
                    msg = String.valueOf(e.getMessage());
                }
                // Final copies, because the posted runnable can capture only final locals and
                // these were reassigned.
                final int fStatus = status;
                final String fMsg = msg;
                final long fMsgId = msgId;
                final boolean fSubscribed = subscribed;
                mMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onIsSubscribedResult(fStatus, fMsg, fMsgId, fSubscribed);
                        }
                    }
                });
            }
        });
    }

    /**
     * An error HTTP status makes getInputStream throw, so such answers also end in request's
     * catch.
     */
    private static JSONObject post(String url, String form) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(TIMEOUT_MS);
        conn.setReadTimeout(TIMEOUT_MS);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // read answers -1 at the end of the stream, which ends the loop.
        while ((n = in.read(buf)) > 0) {
            body.write(buf, 0, n);
        }
        in.close();
        return new JSONObject(body.toString("UTF-8"));
    }
}
