/*
 * Wraps one IM ChatSession in a holder whose session can be reassigned.
 */
package com.baidu.minivideo.im.entity

import com.baidu.android.imsdk.chatmessage.ChatSession

class ChatSessionEntity(var chatSession: ChatSession)
