/*
 * Keeps process-wide static state: the settings used to build requests, the conversation list and
 * its listeners. Network work runs on the single EXECUTOR thread, which serialises login, logout,
 * sends and server deletes, except fetchMessageSyncWithState, which runs in the caller. Every
 * request goes through form, which builds the body, and post, which sends it and parses the JSON
 * reply; callers take errno 0 as success and a null reply as unreachable. The list is replaced as
 * a whole on load, emptied on logout and edited on delete.
 */
package com.baidu.android.imsdk;

import android.content.Context;
import android.util.Pair;

import com.baidu.android.imsdk.account.AccountManager;
import com.baidu.android.imsdk.account.ILoginListener;
import com.baidu.android.imsdk.chatmessage.ChatMsgManager;
import com.baidu.android.imsdk.chatmessage.ChatSession;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SignleGraphicTextMsg;
import com.baidu.android.imsdk.conversation.IConversationChangeListener;

import org.json.JSONArray;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry point of the IM SDK. A login ("im/login": uid, token, type, appid; answers errno and the
 * account's uk) loads the account's conversations ("im/sessions"), which are then kept here and
 * read by category; a sent message or a deleted conversation ("im/session/delete") updates them,
 * and the conversation listeners are told.
 */
public class BIMManager {

    /**
     * Conversation categories the session lists are grouped by.
     */
    public enum CATEGORY {
        /**
         * ALL is used only as a filter by getAllConversation and getConversation.
         */
        ALL(-1),
        SINGLEPERSON(0),
        GROUP(1),
        STUDIO(2);

        private final int mValue;

        CATEGORY(int value) {
            mValue = value;
        }

        /** The session category it stands for (ChatSession.getCategory), -1 for all. */
        public int getValue() {
            return mValue;
        }
    }

    /**
     * A single thread, so queued tasks run strictly in submission order; a delete queued after a
     * login reaches the server after it.
     */
    static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    /**
     * Copy-on-write lists let notifying and scanning run on any thread while others add or remove,
     * with each loop seeing a snapshot.
     */
    private static final List<IConversationChangeListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final List<BIMConversation> CONVERSATIONS = new CopyOnWriteArrayList<>();
    private static volatile long sAppId;
    private static volatile int sEnv;
    private static volatile int sProductLine;
    private static volatile String sProductName;
    private static volatile boolean sDebug;

    /**
     * Applies separately to connecting and to each read.
     */
    private static final int TIMEOUT_MS = 15000;
    /**
     * setServer must run before any request, since each URL is this prefix followed by the path.
     */
    private static volatile String sServer = "";

    /** The IM server's base address, such as "http://host:port/". */
    public static void setServer(String server) {
        sServer = server;
    }

    public static void setProductLine(Context context, int productLine, String name) {
        sProductLine = productLine;
        sProductName = name;
    }

    /** The app id and server environment the next login uses. */
    public static void init(Context context, long appId, int env, String cuid) {
        sAppId = appId;
        sEnv = env;
    }

    public static void enableDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * Logs in (type 1: a passport account with its bduss; 6: the device, uid null and token its
     * cuid) and loads the conversations; the listener gets the server's errno (-1 unreachable).
     */
    public static void login(final String uid, final String token, final int type, String from, String ext,
                             final ILoginListener listener) {
        EXECUTOR.execute(() -> {
            JSONObject result = post("im/login", form("uid", uid == null ? "" : uid, "token", token,
                    "type", String.valueOf(type), "appid", String.valueOf(sAppId), "env", String.valueOf(sEnv)));
            int errno = result == null ? -1 : result.optInt("errno", -1);
            // Conversations load only after a successful login, on the same thread and before the
            // listener is called, so the list is ready when the listener runs.
            if (errno == 0) {
                AccountManager.setLogin(uid, token, type, result.optLong("uk"));
                loadConversations();
            }
            if (listener != null) {
                // The listener is called on the executor thread, not the main thread;
                // "unreachable" is the message when no reply came.
                listener.onLoginResult(errno, result == null ? "unreachable" : result.optString("errmsg"));
            }
        });
    }

    public static void logout(final ILoginListener listener) {
        // Read before queuing, so the listener gets the type the account had at call time even
        // though the task clears it.
        final int type = AccountManager.getLoginType();
        EXECUTOR.execute(() -> {
            JSONObject result = post("im/logout", form("uk", String.valueOf(AccountManager.getUK())));
            // Local state is reset whatever the server answered, even when it was unreachable.
            AccountManager.setLogin(null, null, 0, 0);
            CONVERSATIONS.clear();
            notifyConversationChange();
            if (listener != null) {
                listener.onLogoutResult(result == null ? -1 : result.optInt("errno", -1), "", type);
            }
        });
    }

    private static void loadConversations() {
        JSONObject result = post("im/sessions", form("uk", String.valueOf(AccountManager.getUK())));
        JSONArray rows = result == null ? null : result.optJSONArray("sessions");
        // A failed request, or a reply without sessions, leaves the previous list in place and
        // tells no listener.
        if (rows == null) {
            return;
        }
        List<BIMConversation> list = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            // Category 1 maps to GROUP, 2 to STUDIO, and every other value to SINGLEPERSON, so no
            // held conversation is ever ALL.
            ChatSession session = ChatSession.fromJson(rows.optJSONObject(i));
            list.add(new BIMConversation(session, session.getCategory() == 1 ? CATEGORY.GROUP
                    : session.getCategory() == 2 ? CATEGORY.STUDIO : CATEGORY.SINGLEPERSON));
        }
        CONVERSATIONS.clear();
        CONVERSATIONS.addAll(list);
        ChatMsgManager.notifySessionUpdate(null, true);
        notifyConversationChange();
    }

    /** The conversations of a category (ALL: every one) loaded at login. */
    public static ArrayList<BIMConversation> getAllConversation(CATEGORY category) {
        ArrayList<BIMConversation> list = new ArrayList<>();
        for (BIMConversation conversation : CONVERSATIONS) {
            // Matches by enum identity; ALL returns a copy holding every held conversation.
            if (category == CATEGORY.ALL || conversation.getCategory() == category) {
                list.add(conversation);
            }
        }
        return list;
    }

    /** Deletes a conversation here and on the server; false when it was not held. */
    public static boolean deleteConversation(BIMConversation conversation) {
        // BIMConversation defines no equals, so remove finds only the very object held; a new
        // object made for the same id answers false.
        if (conversation == null || !CONVERSATIONS.remove(conversation)) {
            return false;
        }
        final String id = conversation.getId();
        final int category = conversation.getChatSession().getCategory();
        // The server delete is queued and its reply ignored, while the local removal and the
        // listener calls happen at once on the caller's thread.
        EXECUTOR.execute(() -> post("im/session/delete", form("contacter", id, "category", String.valueOf(category))));
        ChatMsgManager.notifyRecordDelete(conversation.getChatType(), conversation.getChatSession().getContacterId());
        notifyConversationChange();
        return true;
    }

    /**
     * Clears the messages of the chat with contacter (category as ChatSession's) here and on the
     * server ("im/messages/delete"); answers how many held conversations it cleared.
     */
    public static long deleteMessages(final int category, final long contacter) {
        long cleared = 0;
        for (BIMConversation conversation : CONVERSATIONS) {
            ChatSession session = conversation.getChatSession();
            // Matches only on contacter; the category argument goes to the server and to listeners
            // but is not compared with held sessions.
            if (session.getContacterId() == contacter) {
                session.clearLastMsg();
                cleared++;
            }
        }
        EXECUTOR.execute(() -> post("im/messages/delete", form("contacter", String.valueOf(contacter),
                "category", String.valueOf(category))));
        ChatMsgManager.notifyRecordDelete(category, contacter);
        notifyConversationChange();
        return cleared;
    }

    public static void registerConversationListener(IConversationChangeListener listener) {
        // Duplicates are ignored, so a listener registered twice is told once per change.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterConversationListener(IConversationChangeListener listener) {
        LISTENERS.remove(listener);
    }

    static void notifyConversationChange() {
        for (IConversationChangeListener listener : LISTENERS) {
            // Runs on whichever thread made the change: the executor for login, logout and send,
            // and the caller for deletes.
            listener.onConversationChange();
        }
    }

    /** The held conversation with contact id in a category, or a new one. */
    public static BIMConversation getConversation(String id, CATEGORY category) {
        for (BIMConversation conversation : CONVERSATIONS) {
            // With ALL, the id matches in any category and the first held conversation is
            // returned.
            if (conversation.getId().equals(id) && (category == CATEGORY.ALL || conversation.getCategory() == category)) {
                return conversation;
            }
        }
        // A conversation that is not held is made fresh on each call and is not added to the list.
        return new BIMConversation(id, category);
    }

    /** Runs an SDK call on the SDK's thread. */
    public static void execute(Runnable call) {
        EXECUTOR.execute(call);
    }

    /** {@link #post} for the SDK's other packages. */
    public static JSONObject postForm(String path, String form) {
        return post(path, form);
    }

    /** {@link #form} for the SDK's other packages. */
    public static String formOf(String... pairs) {
        return form(pairs);
    }

    /** Form fields name=value&..., each value URL-encoded (a null value is left out). */
    static String form(String... pairs) {
        StringBuilder form = new StringBuilder();
        try {
            // Pairs are read two at a time and a trailing odd name is dropped; names are appended
            // unencoded. Example: form("a","1","b",null,"c","x y") gives a=1&c=x+y.
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                if (pairs[i + 1] == null) {
                    continue;
                }
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
            }
        } catch (java.io.UnsupportedEncodingException e) {
            // UTF-8 is a required charset on every Java platform, so this branch is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
        return form.toString();
    }

    /** The conversation with contact id in a category. */
    public static BIMConversation getConversation(Context context, String id, CATEGORY category,
                                                  String name, int chatType) {
        return getConversation(id, category);
    }

    /**
     * The messages of the conversation with contacter before lastMsg (all the newest when it is
     * null), newest first and at most count, fetched at once over "im/messages": state 0 with the
     * messages, or -1 and none when the server could not be reached.
     */
    public static Pair<Integer, ArrayList<ChatMsg>> fetchMessageSyncWithState(Context context, int category,
            long contacter, int count, ChatMsg lastMsg) {
        // A null before value is left out by form, which is how the first page asks for the newest
        // messages.
        JSONObject result = post("im/messages", form("contacter", String.valueOf(contacter),
                "category", String.valueOf(category), "count", String.valueOf(count),
                "before", lastMsg == null ? null : String.valueOf(lastMsg.getMsgId())));
        // An unreachable server and a nonzero errno both give state -1 with a null list.
        if (result == null || result.optInt("errno", -1) != 0) {
            return Pair.create(-1, null);
        }
        ArrayList<ChatMsg> messages = new ArrayList<>();
        JSONArray rows = result.optJSONArray("messages");
        // A missing messages array gives state 0 with an empty list.
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            // Rows of type 8 become SignleGraphicTextMsg objects and every other type a plain
            // ChatMsg; both are filled with the same fields.
            ChatMsg msg = row.optInt("type") == 8 ? new SignleGraphicTextMsg() : new ChatMsg();
            msg.setMsgId(row.optLong("msg_id"));
            msg.setMsgTime(row.optLong("time"));
            msg.setMsgType(row.optInt("type"));
            msg.setMsgContent(row.optString("content"));
            msg.setFromUser(row.optLong("from"));
            messages.add(msg);
        }
        return Pair.create(0, messages);
    }

    /** Posts a form to the IM server; its JSON answer, or null when the server can't be reached. */
    static JSONObject post(String path, String form) {
        try {
            // Blocking network I/O on the calling thread, which on Android must not be the main
            // thread.
            HttpURLConnection conn = (HttpURLConnection) new URL(sServer + path).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream and, for a non-empty buffer, never 0, so
            // the loop stops only at the end.
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            // The whole body is parsed as one JSON object; a top-level array fails and gives null.
            return new JSONObject(body.toString("UTF-8"));
        } catch (Exception e) {
            // Any failure gives null: a malformed URL, a timeout, a status of 400 or above
            // (getInputStream throws), or a body that is not JSON.
            return null;
        }
    }
}
