/*
 * Holds a process-wide list of session listeners and passes each session change or record deletion
 * to every one of them in registration order, on the thread that calls notify.
 */
package com.baidu.android.imsdk.chatmessage;

import android.content.Context;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the listeners of session changes and tells them what the IM SDK changed.
 */
public class ChatMsgManager {
    /**
     * A copy-on-write list, so a listener may register or unregister from inside a callback
     * without disturbing the loop in progress.
     */
    private static final List<IChatSessionChangeListener> LISTENERS = new CopyOnWriteArrayList<>();

    public static void registerChatSessionListener(Context context, IChatSessionChangeListener listener) {
        // Null and an already registered listener are ignored.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void unregisterChatSessionListener(Context context, IChatSessionChangeListener listener) {
        LISTENERS.remove(listener);
    }

    public static void notifySessionUpdate(ChatSession session, boolean all) {
        for (IChatSessionChangeListener listener : LISTENERS) {
            listener.onChatSessionUpdate(session, all);
        }
    }

    public static void notifyRecordDelete(int chatType, long contactId) {
        for (IChatSessionChangeListener listener : LISTENERS) {
            listener.onChatRecordDelete(chatType, contactId);
        }
    }
}
