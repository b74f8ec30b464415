/*
 * Turns each call into a form-encoded POST: params collects the fields, and post encodes them,
 * sends them on the single shared background thread and reads the whole answer as JSON. The parsed
 * object, or null after any network, HTTP or parse failure, is posted to the main looper and
 * handed to an Answer, which turns it into the caller's callback. Because one executor runs every
 * request, requests go out one at a time in call order.
 */
package com.pridatec.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pridatec.CommentManager;
import com.pridatec.callback.BombCallback;
import com.pridatec.model.CommentModels;
import com.pridatec.model.MediaInfo;
import com.pridatec.util.CommentConfig;
import com.pridatec.util.CommentPermission;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The comment server's calls (form POSTs to CommentConfig's server, answers {"errno":0,...}).
 * Requests run on one background thread; callbacks come on the main thread.
 */
public class CommentNetwork {

    /** A posted or deleted reply: the server's reply (null on failure) and the status. */
    public interface ReplyCallback {
        void onResult(CommentModels.Reply reply, CommentModels.Reply.Status status);
    }

    interface Answer {
        void onAnswer(JSONObject json);
    }

    /**
     * A single thread keeps requests in call order, so a slow request delays every later one.
     */
    private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor();
    /**
     * Answers are posted here, so callbacks may touch views directly.
     */
    private static final Handler sMain = new Handler(Looper.getMainLooper());

    /** Likes or, when it was liked, unlikes a reply or comment. */
    public static void like(Context context, String threadId, String replyId, boolean isReply, boolean wasLiked) {
        // No Answer is passed, so the outcome of a like is never reported; a null threadId or
        // replyId only drops that field.
        post("comment/like", params("thread_id", threadId, "reply_id", replyId,
                "is_reply", isReply ? "1" : "0", "action", wasLiked ? "unlike" : "like"), null);
    }

    public static void sendReply(Context context, final String threadId, String content, String replyId,
                                 boolean isComment, boolean isReply, MediaInfo mediaInfo, final ReplyCallback callback) {
        // A null uid, as when no host callback is set, leaves "uid" out of the form.
        Map<String, String> p = params("thread_id", threadId, "content", content, "reply_id", replyId,
                "is_comment", isComment ? "1" : "0", "is_reply", isReply ? "1" : "0", "uid", CommentManager.getInstance().getUID());
        if (mediaInfo != null) {
            p.put("image", mediaInfo.url);
        }
        post("comment/reply", p, new Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                // Success needs errno 0 and a "data" object. A missing errno defaults to -1, so an
                // answer without one fails just like a null answer.
                JSONObject data = json != null && json.optInt("errno", -1) == 0 ? json.optJSONObject("data") : null;
                if (data == null) {
                    callback.onResult(null, CommentModels.Reply.Status.FAILED);
                    return;
                }
                // The id and text come from the server's data, not from what was sent; optString
                // gives "" for any missing field.
                CommentModels.Reply reply = new CommentModels.Reply(CommentModels.Reply.TYPE_REPLY, threadId, data.optString("reply_id"));
                reply.setContent(data.optString("content"));
                reply.setUserId(data.optString("uid"));
                reply.setUserName(data.optString("user_name"));
                reply.setCreate_time(data.optString("create_time"));
                callback.onResult(reply, CommentModels.Reply.Status.SUCCESS);
            }
        });
    }

    /** Deletes the user's own reply. */
    public static void deleteOwnReply(Context context, String threadId, String replyId, boolean isComment,
                                      String userId, ReplyCallback callback) {
        // Unlike deleteReply, this sends the user id; a null userId is left out.
        delete(params("thread_id", threadId, "reply_id", replyId, "is_comment", isComment ? "1" : "0", "uid", userId), callback);
    }

    /** Deletes a reply that the user may delete (for instance one under their own work). */
    public static void deleteReply(Context context, String threadId, String replyId, boolean isComment, ReplyCallback callback) {
        delete(params("thread_id", threadId, "reply_id", replyId, "is_comment", isComment ? "1" : "0"), callback);
    }

    private static void delete(Map<String, String> p, final ReplyCallback callback) {
        post("comment/delete", p, new Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                // Only errno 0 triggers a callback, and it carries a null reply with SUCCESS.
                if (json != null && json.optInt("errno", -1) == 0) {
                    callback.onResult(null, CommentModels.Reply.Status.SUCCESS);
                }
            }
        });
    }

    /** Bombs (folds away) a reply; a blocked user's answer (errno 403) marks the user blocked. */
    public static void bombReply(String threadId, String replyId, final BombCallback callback) {
        post("comment/bomb", params("thread_id", threadId, "reply_id", replyId), new Answer() {
            @Override
            public void onAnswer(JSONObject json) {
                if (json != null && json.optInt("errno", -1) == 0) {
                    callback.onSuccess(json.optString("msg"));
                } else {
                    // errno is read here with a default of 0, so a missing errno does not mark the
                    // user blocked; only exactly 403 does.
                    if (json != null && json.optInt("errno") == 403) {
                        CommentPermission.setBlocked(true);
                    }
                    // A null json means no readable answer came back, so the fixed text is used;
                    // otherwise the server's msg is passed, or "" when it is absent.
                    callback.onFailure(json != null ? json.optString("msg") : "network error");
                }
            }
        });
    }

    /**
     * Package-private; CommentReportRequester supplies the Answer that tells the user the outcome.
     */
    static void report(String threadId, String replyId, String reason, Answer answer) {
        post("comment/report", params("thread_id", threadId, "reply_id", replyId, "reason", reason), answer);
    }

    private static Map<String, String> params(String... kv) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        // Reads kv as key, value pairs: a trailing key without a value is ignored, and a pair with
        // a null value is dropped, so params("a","1","b",null) gives {a=1}. LinkedHashMap sends
        // the fields in the order given.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (kv[i + 1] != null) {
                map.put(kv[i], kv[i + 1]);
            }
        }
        return map;
    }

    private static void post(final String path, final Map<String, String> params, final Answer answer) {
        // The server base is read when the call is made, not when the request runs. The path is
        // appended with no separator, so the base must end with one.
        final String url = CommentConfig.getServer() + path;
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    StringBuilder body = new StringBuilder();
                    for (Map.Entry<String, String> e : params.entrySet()) {
                        if (body.length() > 0) {
                            body.append('&');
                        }
                        // Only values are URL-encoded as UTF-8, so "a b&c" becomes a+b%26c; the
                        // keys are plain names written as they are.
                        body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
                    }
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = conn.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    // getInputStream throws for HTTP status 400 and above, so those responses end
                    // in the catch as a null answer.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        bytes.write(buf, 0, n);
                    }
                    in.close();
                    // The body must be a JSON object; an array or any other text throws and gives
                    // null.
                    json = new JSONObject(bytes.toString("UTF-8"));
                } catch (Exception e) {
                    // Every failure, from a bad URL to unreadable text, ends as the same null
                    // answer, and the cause is not kept.
                    json = null;
                }
                if (answer != null) {
                    // Copied into a final local so the main-thread Runnable can capture it.
                    final JSONObject result = json;
                    sMain.post(new Runnable() {
                        @Override
                        public void run() {
                            answer.onAnswer(result);
                        }
                    });
                }
            }
        });
    }
}
