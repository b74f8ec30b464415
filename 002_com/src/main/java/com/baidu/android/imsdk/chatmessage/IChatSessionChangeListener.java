/*
 * Declares the two callbacks that ChatMsgManager calls on every registered listener: one per
 * session change and one per record deletion.
 */
package com.baidu.android.imsdk.chatmessage;

/**
 * Told when one conversation's session changed (bAll false) or the whole list was reloaded (bAll
 * true), and when a conversation's messages were deleted.
 */
public interface IChatSessionChangeListener {
    void onChatSessionUpdate(ChatSession chatSession, boolean bAll);

    void onChatRecordDelete(int chatType, long contactId);
}
