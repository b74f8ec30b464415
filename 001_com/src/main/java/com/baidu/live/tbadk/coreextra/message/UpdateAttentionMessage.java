/*
 * Wraps an UpdateAttentionData as a custom responded message with the fixed command CMD, so
 * listeners registered for that command receive the follow-status change.
 */
package com.baidu.live.tbadk.coreextra.message;

import com.baidu.live.adp.framework.message.CustomResponsedMessage;
import com.baidu.live.adp.framework.message.Message;

/**
 * Notice on the bus (cmd 2001115) that a follow status changed: who, whether followed, and
 * whether the change succeeded (else why not); the original message is the follow request, whose
 * tag tells the page that sent it.
 */
public class UpdateAttentionMessage extends CustomResponsedMessage<UpdateAttentionMessage.UpdateAttentionData> {
    public static final int CMD = 2001115;

    public UpdateAttentionMessage(UpdateAttentionData data) {
        super(CMD, data);
    }

    /**
     * Only forwards to the inherited getOrginalMessage.
     */
    public Message<?> getmOrginalMessage() {
        return getOrginalMessage();
    }

    public static class UpdateAttentionData {
        /**
         * Public fields with only Java's defaults, null strings and false flags, until the sender
         * fills them.
         */
        public String toUid;
        public boolean isAttention;
        public boolean isSucc;
        public String errorString;
    }
}
