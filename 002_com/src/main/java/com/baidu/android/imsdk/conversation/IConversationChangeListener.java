/*
 * Declares a single callback, with no arguments, for any change to the conversation list.
 */
package com.baidu.android.imsdk.conversation;

/**
 * Told when the list of conversations changed (loaded, a message sent, one deleted).
 */
public interface IConversationChangeListener {
    void onConversationChange();
}
