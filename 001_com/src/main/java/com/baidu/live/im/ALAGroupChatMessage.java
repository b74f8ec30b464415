package com.baidu.live.im;

import com.baidu.live.im.data.ChatMessage;

/**
 * A message of a live room's group chat, as recorded for replay.
 */
public class ALAGroupChatMessage extends ChatMessage {
}
